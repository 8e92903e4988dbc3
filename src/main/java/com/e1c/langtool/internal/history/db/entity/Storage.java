package com.e1c.langtool.internal.history.db.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * A storage of the configuration with the translatable columns.
 *
 */
@Entity
public class Storage {

	@Id
	@GeneratedValue
	private long id;

	private String storageId;

	protected Storage() {
	}

	public Storage(String storageId) {
		this.storageId = storageId;
	}

	public String getStorageId() {
		return storageId;
	}
}
