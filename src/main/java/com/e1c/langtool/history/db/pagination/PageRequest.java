/*
 * Immutable 1-based page configuration, created through first or of. Both factories reject a page
 * number below 1 and a size below 1.
 */
package com.e1c.langtool.history.db.pagination;

/**
 * A default implementation for the {@link IPageable} configuration.
 *
 */
public final class PageRequest implements IPageable {

  private final int number;
  private final int size;

  public static PageRequest first(int size) {
    return new PageRequest(1, size);
  }

  public static PageRequest of(int number, int size) {
    return new PageRequest(number, size);
  }

  private PageRequest(int number, int size) {
    if (number < 1) {
      throw new IllegalArgumentException("The page number must not be less then one");
    }
    if (size < 1) {
      throw new IllegalArgumentException("The page size must be posittive");
    }
    this.number = number;
    this.size = size;
  }

  @Override
  public int getNumber() {
    return number;
  }

  @Override
  public int getSize() {
    return size;
  }

  /**
   * Has no upper bound, so callers must compare against a total size themselves.
   */
  @Override
  public IPageable getNext() {
    return new PageRequest(number + 1, size);
  }

  @Override
  public IPageable getPrevious() {
    // Clamps at the first page by returning this same instance rather than a new one.
    if (number == 1) {
      return this;
    }
    return new PageRequest(number - 1, size);
  }
}
