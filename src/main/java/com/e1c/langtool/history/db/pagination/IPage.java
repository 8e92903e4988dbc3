package com.e1c.langtool.history.db.pagination;

import java.util.List;

/**
 * A page with records. Limit accessing to data from the current page or between
 * a page by page.
 *
 * @param <T>
 *          - a page's record type.
 */
public interface IPage<T> extends Iterable<T> {

  /**
   * Maximal number of records on the current page. Not less then zero.
   *
   * @return a maximal record's number of the current page.
   */
  int getSize();

  /**
   * Only-required unique number of the current page.
   *
   * @return a unique page's number.
   */
  int getNumber();

  /**
   * Actual number of records on the current page. Not greater then maximal.
   *
   * @return the actual number of the returned page's items.
   */
  int getContentSize();

  /**
   * A value of the fullness size over all pages. Not less than zero.
   *
   * @return a page's total items number.
   */
  long getTotalSize();

  /**
   * Getting the content page's items as a list.
   *
   * @return the current page's content.
   */
  List<T> getContent();

  /**
   * Return the configuration of the current page.
   *
   * @return the current page's configuration.
   */
  IPageable getPageable();
}
