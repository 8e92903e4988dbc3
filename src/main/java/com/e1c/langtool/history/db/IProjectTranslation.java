package com.e1c.langtool.history.db;

/**
 * Represents one submitted translation of Language Tool.
 *
 */
public interface IProjectTranslation {

  /**
   * A language's code of the translation.
   *
   * @return a language's code.
   */
  String getLanguage();

  /**
   * A storage's id of the configuration with the translatable column.
   *
   * @return a configuration's id.
   */
  String getStorageId();

  /**
   * A resource's id of the translatable column which is in the platform's model.
   *
   * @return a resource's id.
   */
  String getResourceId();

  /**
   * A feature's key of the translatable column.
   *
   * @return a feature's key.
   */
  String getFeatureKey();

  /**
   * A feature's name of the translatable column.
   *
   * @return a feature's name.
   */
  String getFeatureName();

  /**
   * The text to be translated.
   *
   * @return the text to be translated.
   */
  String getValue();

  /**
   * A translated text of the translation.
   *
   * @return the translated text.
   */
  String getTranslation();

  /**
   * A context of the translation.
   *
   * @return a context of the translation.
   */
  Context getContext();

  /**
   * A project name of the translation.
   *
   * @return a project name of the translation.
   */
  String getProjectName();
}
