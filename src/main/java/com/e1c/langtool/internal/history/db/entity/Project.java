/*
 * A persisted project, identified by its name, that owns its stored translations.
 */
package com.e1c.langtool.internal.history.db.entity;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;

/**
 * A project of the stored translations, which are removed with it.
 *
 */
@Entity
public class Project {

	@Id
	@GeneratedValue
	private long id;

	private String name;

	/**
	 * The foreign key lives in Translation.project; removing a Project through the entity manager
	 * also removes every translation in this list.
	 */
	@OneToMany(mappedBy = "project", cascade = CascadeType.REMOVE)
	private List<Translation> translations;

	protected Project() {
	}

	public Project(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
