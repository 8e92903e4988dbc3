package com.e1c.langtool.history.db.query;

import com.e1c.langtool.history.db.Context;
import com.e1c.langtool.history.db.query.ICriteria.CompareOp;
import com.e1c.langtool.history.db.query.ICriteria.Field;

/**
 * A factory class for creating the criteria of search queries.
 * 
 * @see ICriteria
 *
 */
public class Criteries {

	/**
	 * Creates criteria to search project by name using like SQL operator.
	 *
	 * @param projectName a string which is used in a LIKE operator.
	 * 		It doesn't correspond to a particular project.
	 * @return a new Criteria.
	 */
	public static ICriteria projectLike(String projectName) {
		// The pattern is passed on unchanged, so callers supply their own % and _ wildcards. A
		// pattern with no wildcard matches like equality.
		return new Criteria(Field.PROJECT_NAME, projectName, CompareOp.LIKE);
	}
	
	/**
	 * Creates criteria to search storage by id using like SQL operator.
	 *
	 * @param id a string which is used in a LIKE operator.
	 * 		It doesn't correspond to a particular storage.
	 * @return a new Criteria.
	 */
	public static ICriteria storageIdLike(String id) {
		// Same LIKE rule as projectLike: wildcards come from the caller and are not escaped.
		return new Criteria(Field.STORAGE_ID, id, CompareOp.LIKE);
	}
	
	/**
	 * Creates criteria to search owner by name using like SQL operator.
	 * 
	 * @param owner a string which is used in a LIKE operator.
	 * It doesn't correspond to a particular owner.
	 * @return a new criteria.
	 */
	public static ICriteria ownerLike(String owner) {
		return new Criteria(Field.OWNER, owner, CompareOp.LIKE);
	}
	
	/**
	 * Creates criteria to search translation by featureKey using like SQL operator.
	 * 
	 * @param value a string which is used in a LIKE operator.
	 * It doesn't correspond to a particular string.
	 * @return a new criteria.
	 */
	public static ICriteria featureKeyLike(String value) {
		return new Criteria(Field.FEATURE_KEY, value, CompareOp.LIKE);
	}
	
	/**
	 * Creates criteria to search translation by featureName using like SQL operator.
	 * 
	 * @param value a string which is used in a LIKE operator.
	 * It doesn't correspond to a particular string.
	 * @return a new criteria.
	 */
	public static ICriteria featureNameLike(String value) {
		return new Criteria(Field.FEATURE_NAME, value, CompareOp.LIKE);
	}
	
	/**
	 * LIKE on the raw string value. Case-insensitive matching goes through valueLikeInAnyCase
	 * instead.
	 */
	public static ICriteria valueLike(String value) {
		return new Criteria(Field.VALUE, value, CompareOp.LIKE);
	}
	
	/**
	 * LIKE on the translated text; the caller supplies the wildcards.
	 */
	public static ICriteria translationLike(String trans) {
		return new Criteria(Field.TRANSLATION, trans, CompareOp.LIKE);
	}
	
	/**
	 * LIKE on the language code; the caller supplies the wildcards.
	 */
	public static ICriteria langLike(String value) {
		return new Criteria(Field.LANGUAGE, value, CompareOp.LIKE);
	}
	
	/**
	 * Creates criteria to search project by it's name withd strict equality.
	 * 
	 * @param projectName specifies the project name.
	 * @return a new Criteria.
	 */
	public static ICriteria projectEqual(String projectName) {
		return new Criteria(Field.PROJECT_NAME, projectName, CompareOp.EQUAL);
	}
	
	/**
	 * Creates criteria to search storage by it's id withd strict equality.
	 * 
	 * @param id specifies the storage id.
	 * @return a new Criteria.
	 */
	public static ICriteria storageIdEqual(String id) {
		return new Criteria(Field.STORAGE_ID, id, CompareOp.EQUAL);
	}
	
	/**
	 * Creates criteria to search a particular owner.
	 * 
	 * @param owner the owner to search.
	 * @return a new criteria.
	 */
	public static ICriteria ownerEqual(String owner) {
		return new Criteria(Field.OWNER, owner, CompareOp.EQUAL);
	}
	
	/**
	 * Creates criteria to search string with a particular featureKey.
	 * 
	 * @param value a string contains a featureKey.
	 * @return a new criteria.
	 */
	public static ICriteria featureKeyEqual(String value) {
		return new Criteria(Field.FEATURE_KEY, value, CompareOp.EQUAL);
	}
	
	/**
	 * Creates criteria to search string with a particular featureName.
	 * 
	 * @param value a string contains a featureName.
	 * @return a new criteria.
	 */
	public static ICriteria featureNameEqual(String value) {
		return new Criteria(Field.FEATURE_NAME, value, CompareOp.EQUAL);
	}
	
	
	/**
	 * Creates criteria to extract value with a particular text of string.
	 * 
	 * @param value a string contains a particular string value.
	 * @return a new criteria.
	 */
	public static ICriteria valueEqual(String value) {
		return new Criteria(Field.VALUE, value, CompareOp.EQUAL);
	}
	
	/**
	 * Creates criteria to match the normalized value of a string.
	 * 
	 * @param value a string value to be normalized and compared.
	 * @return a new criteria.
	 */
	public static ICriteria valueLikeInAnyCase(String value) {
		// Despite the name, this is an equality test. The visitor normalizes the argument and
		// compares it with the normalized column, so a null value fails there.
		return new Criteria(Field.VALUE, value, CompareOp.LIKE_IN_ANY_CASE);
	}
	
	/**
	 * Creates criteria to extract value of a a particular translation of string.
	 * 
	 * @param trans a string contains a particular translation value.
	 * @return a new criteria.
	 */
	public static ICriteria translationEqual(String trans) {
		return new Criteria(Field.TRANSLATION, trans, CompareOp.EQUAL);
	}
	
	/**
	 * Creates criteria to extract value of a string with a particular language.
	 * 
	 * @param value a string contains a particular language.
	 * @return a new criteria.
	 */
	public static ICriteria langEqual(String value) {
		return new Criteria(Field.LANGUAGE, value, CompareOp.EQUAL);
	}
	
	/**
	 * The only factory whose value is not a String. It pairs only with EQUAL, because the LIKE
	 * branch casts the value to String.
	 */
	public static ICriteria contextEqual(Context context) {
		return new Criteria(Field.CONTEXT, context, CompareOp.EQUAL);
	}
	
	/**
	 * Throwing here also blocks instantiation through reflection.
	 */
	private Criteries() {
		throw new IllegalStateException("Utility class");
	}
}
