package com.e1c.langtool.history.db;

import com._1c.g5.wiring.IManagedService;
import com.e1c.langtool.history.db.pagination.IPage;
import com.e1c.langtool.history.db.pagination.IPageable;
import com.e1c.langtool.history.db.query.IExpression;

import java.util.List;
import java.util.function.Predicate;

/**
 * Translation history storage. Throws custom platform runtime exception
 * derived from {@link RuntimeException} only.
 *
 */
public interface IProjectTranslationStorage extends IManagedService {

  /**
   * Additional model for the grouped translations of the query results.
   *
   */
  public interface IGroupedTranslation {
    /**
     * The text which is grouped.
     *
     * @return the text which is grouped.
     */
    String getValue();

    /**
     * A translation count of the text value.
     *
     * @return a translation count of the text value.
     */
    long getCount();
  }

  /**
   * A loading the submitted Language Tool's translations with filter query as
   * the simple select statement.
   *
   * @param query
   *          a selection query.
   * @return the queried translations.
   */
  List<IProjectTranslation> getTranslations(IExpression query);

  /**
   * A loading a page by page the submitted Language Tool's translations with
   * filter query as the simple select statement.
   *
   * @param query
   *          a selection query.
   * @param pagination
   *          a paging configuration.
   * @return a page of items.
   */
  IPage<IProjectTranslation> getTranslations(IExpression query, IPageable pagination);

  /**
   * A loading the grouped translations of the query with filter query as the
   * grouping select statement.
   *
   * @param query
   *          - a selection query.
   * @return the grouped translations.
   */
  List<IGroupedTranslation> getGroupedTranslations(IExpression query);

  /**
   * Store the submitted translation of the Language Tool.
   *
   * @param translation
   *          - a historical translation.
   */
  void addTranslation(IProjectTranslation translation);

  /**
   * Delete the submitted Language Tool's translations.
   *
   * @param query
   *          a translation removing query.
   * @param predicate
   *          a predicate of the removing pipeline.
   */
  void deleteTranslations(IExpression query, Predicate<? super IProjectTranslation> predicate);

  /**
   * Delete the submitted Language Tool's translations.
   *
   * @param query
   *          the translation removing query.
   */
  void deleteTranslations(IExpression query);

  /**
   * Delete the opened project with its context translations.
   *
   * @param projectName
   *          a name of the project with translations for removing.
   */
  void deleteByProject(String projectName);

  /**
   * Retrieve all unique language codes.
   * @return list of language codes
   */
  List<String> getLanguages();
  
}
