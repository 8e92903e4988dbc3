package com.e1c.langtool.history.db.pagination;

import java.util.Iterator;

/**
 * Iterate over a data store page-by-page rather than record-by-record.
 *
 * @param <T>
 *          - a page's record type.
 */
public interface IPageIterable<T> extends Iterable<T> {

  /**
   * Start an iteration on the page numbered specified.
   *
   * @param number
   *          - a first page's number.
   * @return a page's record iterator page-by-page.
   */
  Iterator<T> iterator(int number);
}
