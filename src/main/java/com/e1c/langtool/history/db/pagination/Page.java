/*
 * One page of records together with the page configuration that produced it and the total record
 * count across all pages. The constructor validates the configuration against the total and copies
 * at most getSize() items from the given list. Number and size are read from the stored pageable
 * rather than kept separately.
 */
package com.e1c.langtool.history.db.pagination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A default implementation for the {@link IPage} page.
 *
 * @param <T>
 *          - a record's type of the page.
 */
public final class Page<T> implements IPage<T> {

  private final long total;
  private final IPageable pageable;
  /**
   * Owned copy of the records, so later changes to the list passed in are not seen. getContent
   * exposes it only as a read-only view.
   */
  private final List<T> content = new ArrayList<>();

  public Page(List<T> content, IPageable pageable, long total) {
    // Zero is allowed for both the size and the total.
    if (pageable.getSize() < 0 || total < 0) {
      throw new IllegalArgumentException("Pageable size and total size must be positive.");
    }
    // Rejects pages that start past the end. For example, with size 10 and total 15, page 3 starts
    // at offset 20 and is rejected. With total 20, page 3 is accepted as an empty page exactly at
    // the end.
    if (pageable.getSize() * (pageable.getNumber() - 1) > total) {
      throw new IllegalArgumentException("Pageable size must be no more than total size");
    }
    // Longer input is truncated to the page size: 25 records with size 10 keep only the first 10.
    // Shorter input is kept whole.
    try {
      this.content.addAll(content.subList(0, Math.min(content.size(), pageable.getSize())));
    } catch (IndexOutOfBoundsException e) {
      throw new IllegalArgumentException("Content must have size no less then pageable size.");
    }
    this.pageable = pageable;
    this.total = total;
  }

  @Override
  public Iterator<T> iterator() {
    return content.iterator();
  }

  @Override
  public int getSize() {
    return pageable.getSize();
  }

  @Override
  public int getNumber() {
    return pageable.getNumber();
  }

  @Override
  public int getContentSize() {
    return content.size();
  }

  @Override
  public long getTotalSize() {
    return total;
  }

  @Override
  public List<T> getContent() {
    return Collections.unmodifiableList(content);
  }

  @Override
  public IPageable getPageable() {
    return pageable;
  }

  /**
   * Equality depends on pageable.equals. PageRequest does not override it, so two pages built from
   * different PageRequest instances with the same number and size compare unequal.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((content == null) ? 0 : content.hashCode());
    result = prime * result + ((pageable == null) ? 0 : pageable.hashCode());
    result = prime * result + (int) (total ^ (total >>> 32));
    return result;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    Page other = (Page) obj;
    if (content == null) {
      if (other.content != null) {
        return false;
      }
    } else if (!content.equals(other.content)) {
      return false;
    }
    if (pageable == null) {
      if (other.pageable != null) {
        return false;
      }
    } else if (!pageable.equals(other.pageable)) {
      return false;
    }
    if (total != other.total) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "Page [total=" + total + ", pageable=" + pageable + ", content=" + content + "]";
  }
}
