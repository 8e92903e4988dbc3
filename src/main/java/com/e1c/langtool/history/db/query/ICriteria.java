package com.e1c.langtool.history.db.query;

/**
 * The criteria is a basic unit of a search query.
 * It contains information about the operation,
 * going to be performed in a database,
 * a matching field and expected value.
 *
 */
public interface ICriteria extends IExpression {

	/**
	 * A list of all supported SQL compare operators.
	 * 
	 *
	 */
	public enum CompareOp {
		/**
		 * SQL like operator.
		 */
		LIKE,
		/**
		 * SQL equal operator.
		 */
		EQUAL,
		/**
		 * Equality of the normalized string values.
		 */
		LIKE_IN_ANY_CASE
	}
	
	/**
	 * A list of all supported table fields.
	 * 
	 *
	 */
	public enum Field {
		/**
		 * A name of the project.
		 */
		PROJECT_NAME,
		/**
		 * An id of the storage.
		 */
		STORAGE_ID,
		
		/**
		 * In the visitor this maps to the translation's resourceId column, not to a column named
		 * owner.
		 */
		OWNER,
		/**
		 * A string feature key.
		 */
		FEATURE_KEY,
		/**
		 * A string feature name.
		 */
		FEATURE_NAME,
		
		/**
		 * A string context.
		 */
		CONTEXT,
		/**
		 * A value of the string.
		 */
		VALUE,
		/**
		 * A translated text.
		 */
		TRANSLATION,
		/**
		 * A language code of the translation.
		 */
		LANGUAGE
	}
	
	Field getField();
	
	/**
	 * A String for every factory in Criteries except contextEqual, which stores a Context.
	 */
	Object getValue();
	
	CompareOp getOperator();
}
