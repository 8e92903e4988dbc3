package com.e1c.langtool.history.db.pagination;

/**
 * Load a data store page-by-page rather than record-by-record.
 *
 * @param <T>
 *          - a page's record type.
 */
public interface IPageLoader<T> {

  /**
   * Load a page configured by the parameter.
   *
   * @param pagination
   *          a page configuration.
   * @return a loaded page.
   */
  IPage<T> load(IPageable pagination);
}
