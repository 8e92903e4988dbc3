/*
 * Unchecked exception for translation storage failures; each of its three constructors passes a
 * message, a cause, or both straight to RuntimeException, so callers need no throws clause.
 */
package com.e1c.langtool.history.db;

/**
 * The unchecked exception for the custom {@link IProjectTranslationStorage}
 * implementations.
 *
 */
public class HistoryDataBaseException extends RuntimeException {

  private static final long serialVersionUID = 123265505691129361L;

  public HistoryDataBaseException(String message, Throwable cause) {
    super(message, cause);
  }

  public HistoryDataBaseException(String message) {
    super(message);
  }

  public HistoryDataBaseException(Throwable cause) {
    super(cause);
  }
}
