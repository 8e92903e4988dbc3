package com.e1c.langtool.history.db.pagination;

/**
 * A page's configuration for a data store.
 *
 */
public interface IPageable {

  /**
   * Only-required unique number of the current page.
   *
   * @return a unique page's number.
   */
  int getNumber();

  /**
   * Maximal number of records per one page. Not less then zero.
   *
   * @return a maximal record's number of the current page.
   */
  int getSize();

  /**
   * Return a next page configuration. WARNING! Does not take into account the
   * total size of the items - for the data amount checking use an
   * {@link IPage#getTotalSize()} method.
   *
   * @return A page configuration with the next number.
   */
  IPageable getNext();

  /**
   * Return a previous page configuration. WARNING! Does not take into account
   * the total size of the items - for the data amount checking use an
   * {@link IPage#getTotalSize()} method.
   *
   * @return a page configuration with the previous number.
   */
  IPageable getPrevious();
}
