package com.e1c.langtool.common;

/**
 * String helpers of the Language Tool.
 *
 */
public final class StringUtils {

	/**
	 * Turns an identifier into its text: each capital letter that follows a
	 * small one starts a new word in lower case, so "MainCurrency" gives
	 * "Main currency", and a text such as "Main currency" stays as it is.
	 *
	 * @param name an identifier or a text.
	 * @return the text of the name.
	 */
	public static String nameToText(String name) {
		StringBuilder text = new StringBuilder(name.length() + 8);
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (i > 0 && Character.isUpperCase(c) && Character.isLowerCase(name.charAt(i - 1))) {
				text.append(' ').append(Character.toLowerCase(c));
			} else {
				text.append(c);
			}
		}
		return text.toString();
	}

	private StringUtils() {
		throw new IllegalStateException("Utility class");
	}
}
