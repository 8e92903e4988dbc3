/*
 * Holds one translated value together with a count of how many times it occurs, as handed back by
 * the translation storage for grouped results; both parts are fixed at construction.
 */
package com.e1c.langtool.history.db;

import com.e1c.langtool.history.db.IProjectTranslationStorage.IGroupedTranslation;

/**
 * A default implementation of the {@link IGroupedTranslation} grouped translation.
 *
 */
public final class GroupedTranslation implements IGroupedTranslation {

  /**
   * Neither field is checked, so a null value or any count passes through unchanged.
   */
  private final String value;
  private final long count;

  public GroupedTranslation(String value, long count) {
    this.value = value;
    this.count = count;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public long getCount() {
    return count;
  }
}
