/*
 * Immutable value object for one submitted translation, created only through the nested Builder,
 * which can start empty or copy another IProjectTranslation. build hands the builder to the
 * private constructor, which copies every field once. equals and hashCode compare all nine fields
 * with null-safe checks, so instances can serve as set elements or map keys. toString prints only
 * four of those fields.
 */
package com.e1c.langtool.history.db;

/**
 * A default implementation of the {@link IProjectTranslation} translation.
 *
 */
public final class ProjectTranslation implements IProjectTranslation {

  private final String language;
  private final String storageId;
  private final String resourceId;
  private final String featureKey;
  private final String featureName;
  private final String value;
  private final String translation;
  private final String projectName;
  private final Context context;

  /**
   * This is the only way to create an instance. It takes a snapshot of the builder, so setting the
   * builder again after build does not change objects already built.
   */
  private ProjectTranslation(Builder builder) {
    this.language = builder.language;
    this.storageId = builder.storageId;
    this.resourceId = builder.resourceId;
    this.featureKey = builder.featureKey;
    this.featureName = builder.featureName;
    this.value = builder.value;
    this.translation = builder.translation;
    this.projectName = builder.projectName;
    this.context = builder.context;
  }

  @Override
  public String getLanguage() {
    return language;
  }

  @Override
  public String getStorageId() {
    return storageId;
  }

  @Override
  public String getResourceId() {
    return resourceId;
  }

  @Override
  public String getFeatureKey() {
    return featureKey;
  }

  @Override
  public String getFeatureName() {
    return featureName;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public String getProjectName() {
    return projectName;
  }

  @Override
  public String getTranslation() {
    return translation;
  }

  /**
   * Mixes the same nine fields that equals compares, with null contributing 0. Any field added to
   * equals must be added here too. The Context enum's hash is identity-based and can differ
   * between JVM runs, so the result should not be persisted.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((context == null) ? 0 : context.hashCode());
    result = prime * result + ((featureKey == null) ? 0 : featureKey.hashCode());
    result = prime * result + ((featureName == null) ? 0 : featureName.hashCode());
    result = prime * result + ((language == null) ? 0 : language.hashCode());
    result = prime * result + ((resourceId == null) ? 0 : resourceId.hashCode());
    result = prime * result + ((projectName == null) ? 0 : projectName.hashCode());
    result = prime * result + ((storageId == null) ? 0 : storageId.hashCode());
    result = prime * result + ((translation == null) ? 0 : translation.hashCode());
    result = prime * result + ((value == null) ? 0 : value.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class match rather than instanceof. Another IProjectTranslation implementation holding
    // identical values is never equal to a ProjectTranslation.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ProjectTranslation other = (ProjectTranslation) obj;
    // Reference comparison is enough because enum constants are singletons. Two null contexts
    // count as equal.
    if (context != other.context) {
      return false;
    }
    if (featureKey == null) {
      if (other.featureKey != null) {
        return false;
      }
    } else if (!featureKey.equals(other.featureKey)) {
      return false;
    }
    if (featureName == null) {
      if (other.featureName != null) {
        return false;
      }
    } else if (!featureName.equals(other.featureName)) {
      return false;
    }
    if (language == null) {
      if (other.language != null) {
        return false;
      }
    } else if (!language.equals(other.language)) {
      return false;
    }
    if (resourceId == null) {
      if (other.resourceId != null) {
        return false;
      }
    } else if (!resourceId.equals(other.resourceId)) {
      return false;
    }
    if (projectName == null) {
      if (other.projectName != null) {
        return false;
      }
    } else if (!projectName.equals(other.projectName)) {
      return false;
    }
    if (storageId == null) {
      if (other.storageId != null) {
        return false;
      }
    } else if (!storageId.equals(other.storageId)) {
      return false;
    }
    if (translation == null) {
      if (other.translation != null) {
        return false;
      }
    } else if (!translation.equals(other.translation)) {
      return false;
    }
    if (value == null) {
      if (other.value != null) {
        return false;
      }
    } else if (!value.equals(other.value)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // Leaves out storageId, featureKey, featureName, projectName and context. Two unequal
    // translations can therefore print identically.
    return "ProjectTranslation [value=" + value + ", translation=" + translation + ", language="
        + language + ", resourceId=" + resourceId + "]";
  }

  /**
   * Mutable builder. Value, translation and language are set through the constructor. The other
   * six fields stay null unless their setter is called. Each setter returns this for chaining, and
   * build can be called repeatedly to produce independent instances.
   */
  public static final class Builder {
    private String language;
    private String storageId;
    private String resourceId;
    private String featureKey;
    private String featureName;
    private String value;
    private String translation;
    private String projectName;
    private Context context;

    /**
     * Copies all nine getters of trans, so the returned builder can derive a variant. For example,
     * of(t).context(Context.INTERFACE).build() differs from t only in context. A null trans fails
     * on the first getter call.
     */
    public static Builder of(IProjectTranslation trans) {
      return new Builder(trans.getValue(), trans.getTranslation(), trans.getLanguage())
          .resourceId(trans.getResourceId())
          .storageId(trans.getStorageId())
          .featureKey(trans.getFeatureKey())
          .featureName(trans.getFeatureName())
          .projectName(trans.getProjectName())
          .context(trans.getContext());
    }

    /**
     * Argument order is source text, translated text, language code. This differs from the field
     * declaration order, and because all three are Strings, swapped arguments still compile.
     */
    public Builder(String sourceValue, String translatedValue, String lang) {
      value = sourceValue;
      translation = translatedValue;
      language = lang;
    }

    public Builder resourceId(String val) {
      resourceId = val;
      return this;
    }

    public Builder storageId(String val) {
      storageId = val;
      return this;
    }

    public Builder featureKey(String val) {
      featureKey = val;
      return this;
    }

    public Builder featureName(String val) {
      featureName = val;
      return this;
    }

    public Builder projectName(String val) {
      projectName = val;
      return this;
    }

    public Builder context(Context val) {
      context = val;
      return this;
    }

    public ProjectTranslation build() {
      return new ProjectTranslation(this);
    }
  }
}
