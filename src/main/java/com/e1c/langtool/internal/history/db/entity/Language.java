/*
 * A persisted language, identified by its code, that stored translations refer to.
 */
package com.e1c.langtool.internal.history.db.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * A language of the stored translations.
 *
 */
@Entity
public class Language {

	@Id
	@GeneratedValue
	private long id;

	private String code;

	/**
	 * No-argument constructor for JPA to create instances when loading rows.
	 */
	protected Language() {
	}

	public Language(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
