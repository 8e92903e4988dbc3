/*
 * Lazily walks a data store page by page. Each next() loads the current configuration through the
 * loader and then moves to getNext(). The total is fixed at construction, and iteration ends once
 * a page's first record offset reaches it.
 */
package com.e1c.langtool.history.db.pagination;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A default implementation for iterating pages by pages.
 *
 * @param <T>
 *          - a record type of the pages.
 */
public class PageIterator<T> implements Iterator<IPage<T>> {

  private final IPageLoader<T> pageLoader;
  private final long totalSize;
  private IPageable pageable;

  public PageIterator(IPageLoader<T> pageLoader, IPageable pageable, long totalSize) {
    this.pageLoader = pageLoader;
    this.pageable = pageable;
    this.totalSize = totalSize;
  }

  @Override
  public boolean hasNext() {
    // The first record offset is size*(number-1). With size 10 and total 25, pages 1 to 3 (offsets
    // 0, 10, 20) are produced and page 4 (offset 30) stops the loop. A total of 0 yields no pages.
    if (pageable.getSize() * (pageable.getNumber() - 1) < totalSize) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public IPage<T> next() {
    if (pageable.getSize() * (pageable.getNumber() - 1) >= totalSize) {
      throw new NoSuchElementException();
    }
    IPage<T> page = pageLoader.load(pageable);
    pageable = pageable.getNext();
    return page;
  }
}
