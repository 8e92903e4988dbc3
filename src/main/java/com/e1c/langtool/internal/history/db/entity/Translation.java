/*
 * A persisted translation record: the source value, its translation and a normalized form, plus
 * where it came from (context, resource, feature) and links to its language, storage and project.
 * Each field is set through its setter before the entity is saved.
 */
package com.e1c.langtool.internal.history.db.entity;

import com.e1c.langtool.history.db.Context;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A submitted translation of the Language Tool.
 *
 */
@Entity
public class Translation {

	@Id
	@GeneratedValue
	private long id;

	private Context context;
	private String resourceId;
	private String featureKey;
	private String featureName;
	private String value;
	private String translatedValue;
	/**
	 * Has no getter, so it is only written through setNormalizedValue; JPA persists it by field
	 * access under this field's name.
	 */
	private String normalizedvalue;

	/**
	 * Many translations share one Language row, which is stored separately and only referenced
	 * here.
	 */
	@ManyToOne
	private Language language;

	@ManyToOne
	private Storage storage;

	/**
	 * Owning side of Project.translations: deleting the project cascades to this record, but
	 * deleting this record leaves the project in place.
	 */
	@ManyToOne
	private Project project;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getFeatureKey() {
		return featureKey;
	}

	public void setFeatureKey(String featureKey) {
		this.featureKey = featureKey;
	}

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTranslatedValue() {
		return translatedValue;
	}

	public void setTranslatedValue(String translatedValue) {
		this.translatedValue = translatedValue;
	}

	/**
	 * The setter name differs in case from the field it sets.
	 */
	public void setNormalizedValue(String normalizedValue) {
		this.normalizedvalue = normalizedValue;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public Storage getStorage() {
		return storage;
	}

	public void setStorage(Storage storage) {
		this.storage = storage;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
