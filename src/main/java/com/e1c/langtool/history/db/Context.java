package com.e1c.langtool.history.db;

/**
 * Context of translation.
 *
 */
public enum Context {
	/**
	 * The translation represents a model value.
	 */
	MODEL,
	/**
	 * The translation represents an interface value.
	 */
	INTERFACE;

	/**
	 * Calculate context from the current {@code isInterface} flag value.
	 *
	 * @param isInterface
	 *            a {@code true} value for interface context,
	 *            a {@code false} value for model context.
	 * @return a calculated context.
	 */
	public static Context valueOf(boolean isInterface) {
		// Any false flag maps to MODEL; the boolean alone decides the context, with no third
		// state.
		return isInterface ? INTERFACE : MODEL;
	}
}
