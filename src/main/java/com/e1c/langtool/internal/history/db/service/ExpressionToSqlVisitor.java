/*
 * Walks a query expression tree and builds a native SQL statement that counts stored translations
 * per translated text. The visit methods append predicate text to a shared buffer. While doing so
 * they record in a QueryContext which tables must be joined and which value drives the full-text
 * search. getQuery reads that context after the visit to wrap the predicate in FROM and WHERE
 * parts, and returns them as an ISqlQuery whose toString is the whole statement.
 */
package com.e1c.langtool.internal.history.db.service;

import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.history.db.Context;
import com.e1c.langtool.history.db.HistoryDataBaseException;
import com.e1c.langtool.history.db.query.ICriteria;
import com.e1c.langtool.history.db.query.IExpression;
import com.e1c.langtool.history.db.query.IExpressionVisitor;
import com.e1c.langtool.history.db.query.IOperation;

/**
 * A visitor that translates an expression to a SQL query.
 */
public class ExpressionToSqlVisitor implements IExpressionVisitor {

	/**
	 * Both fields are filled during the visit and never reset, so an instance accumulates
	 * everything visited through it.
	 */
	private QueryContext queryContext = new QueryContext();
	private StringBuilder sb = new StringBuilder();

	@Override
	public void visitCriteria(ICriteria expression) {
		sb.append(createPredicate(expression, queryContext));
	}

	@Override
	public void visitOperation(IOperation operation) {

		IExpression rightExp = operation.getRight()
				.orElseThrow(() -> new HistoryDataBaseException("The right expression of the operation must be presenet"));

		// An operation without a left side is treated as negation of the right side, giving NOT
		// (right).
		if (!operation.getLeft().isPresent()) {
			addSubExpression("NOT (", () -> rightExp.accept(this), ")");
		} else {
			IExpression leftExp = operation.getLeft().get();
			
			// Emits the right branch, then the operator's enum name verbatim as the SQL keyword,
			// then the left branch, giving (right) AND (left) for an operator named AND.
			addSubExpression("(", () -> rightExp.accept(this), ")");
			sb.append(" ").append(operation.getOperator().name()).append(" "); //$NON-NLS-1$ //$NON-NLS-2$
			addSubExpression("(", () -> leftExp.accept(this), ")");
		}
	}


	/**
	 * Must run after the expression has accepted this visitor, because the joins and the full-text
	 * source depend on what createPredicate recorded.
	 */
	public ISqlQuery getQuery() {
		String predicate = sb.toString();

		String select = "trans.translatedValue, count(trans.id)"; //$NON-NLS-1$
		
		StringBuilder from = new StringBuilder();
		StringBuilder where = new StringBuilder();
		
		String transFrom, transWhere;
		
		String value = ""; //$NON-NLS-1$
		// After a VALUE criterion, rows come from the full-text search joined to Translation by
		// its first key. Otherwise the neutral (TRUE) keeps the following AND well formed.
		if (this.queryContext.getTranslatingValue() != null) {
			value = StringUtils.nameToText(this.queryContext.getTranslatingValue());
			transFrom = String.format("FT_SEARCH_DATA('%s', 0, 0) ft, Translation trans", value); //$NON-NLS-1$
			transWhere = "ft.table = 'TRANSLATION' AND trans.id=ft.keys[0]"; //$NON-NLS-1$
		} else {
			transFrom = "Translation trans"; //$NON-NLS-1$
			transWhere = "(TRUE)"; //$NON-NLS-1$
		}

		from.append(transFrom);
		where.append(transWhere);
		
		if (this.queryContext.isProjectUsed()) {
			from.append(" JOIN Project proj on (trans.project_id = proj.id)"); //$NON-NLS-1$
		}
		if (this.queryContext.isLanguageUsed()) {
			from.append(" JOIN Language lang on (trans.language_id = lang.id)"); //$NON-NLS-1$
		}
		if (this.queryContext.isStorageUsed()) {
			from.append(" JOIN Storage stor on (trans.storage_id = stor.id)"); //$NON-NLS-1$
		}
		
		where.append(" AND ").append(predicate).append(" GROUP BY trans.translatedValue"); //$NON-NLS-1$ //$NON-NLS-2$

		return new SqlQuery(select, from.toString(), where.toString());
	}

	/**
	 * Escape all quotes to prevent SQL injection.
	 * @param text - the given text
	 * @return the text with escaped quotes
	 */
	private String escapeSymbols(String text) {
		// Doubling each quote keeps it inside a SQL string literal: it's becomes it''s.
		return text.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Comparing the buffer length before and after the branch runs rejects a branch that wrote
	 * nothing, which would otherwise leave empty parentheses.
	 */
	private void addSubExpression(String prefix, Runnable branchCreator, String postfix) {
		sb.append(prefix);

		int len = sb.length();
		branchCreator.run();

		if (len == sb.length()) {
			throw new IllegalArgumentException(
					"Any expression branch can't be empty. Check that all nodes of the given expression call a visitor in accept() method."); //$NON-NLS-1$
		}

		sb.append(postfix);
	}

	private String createPredicate(ICriteria criteria, QueryContext context) {
		
		String path;
		
		// Maps each field to a column under its table alias and, for fields outside Translation,
		// marks that table for a join in getQuery.
		switch(criteria.getField()) {
		case PROJECT_NAME:
			path = "proj.name"; //$NON-NLS-1$
			context.setProjectUsed();
			break;
		case STORAGE_ID:
			path = "stor.storageId"; //$NON-NLS-1$
			context.setStorageUsed();
			break;
		case OWNER:
			path = "trans.resourceId"; //$NON-NLS-1$
			break;
		case FEATURE_KEY:
			path = "trans.featureKey"; //$NON-NLS-1$
			break;
		case FEATURE_NAME:
			path = "trans.featureName"; //$NON-NLS-1$
			break;
		case CONTEXT:
			path = "trans.context"; //$NON-NLS-1$
			break;
		case VALUE:
			if (criteria.getOperator() != ICriteria.CompareOp.LIKE_IN_ANY_CASE) {
				path = "trans.value"; //$NON-NLS-1$
			} else {
				path = "trans.normalizedvalue"; //$NON-NLS-1$
			}
			// Stored for the full-text search; if several VALUE criteria are visited, the last one
			// wins.
			context.setTranslatingValue(escapeSymbols(criteria.getValue().toString()));
			break;
		case TRANSLATION:
			path = "trans.translatedValue"; //$NON-NLS-1$
			break;
		case LANGUAGE:
			path = "lang.code"; //$NON-NLS-1$
			context.setLanguageUsed();
			break;
		default:
			throw new HistoryDataBaseException("Service doesn't support " + criteria.getField() + " field");
		}
		
		if (criteria.getField() == ICriteria.Field.VALUE) {
			// For VALUE with LIKE, the filtering is left to the full-text search in the FROM part,
			// so the predicate is just TRUE.
			if (criteria.getOperator() == ICriteria.CompareOp.LIKE) {
				return "TRUE"; //$NON-NLS-1$
			}
			// EQUAL lowercases the raw text, so Foo gives LOWER(trans.value) = 'foo'. Other
			// operators convert the text with nameToText before lowercasing.
			if (criteria.getOperator() == ICriteria.CompareOp.EQUAL) {
				String val = escapeSymbols(criteria.getValue().toString().toLowerCase());
				return String.format("LOWER(%s) = '%s'", path, val); //$NON-NLS-1$
			} else {
				String val = escapeSymbols(StringUtils.nameToText(criteria.getValue().toString()).toLowerCase());
				return String.format("LOWER(%s) = '%s'", path, val); //$NON-NLS-1$
			}
		} else {

			String op;
			switch(criteria.getOperator()) {
			case LIKE:
				op = "LIKE"; //$NON-NLS-1$
				break;
			case EQUAL:
				op = "="; //$NON-NLS-1$
				break;
			default:
				throw new HistoryDataBaseException("Service doesn't support " + criteria.getOperator() + " operation");
			}		
			
			String val;
			// Context values are compared by enum ordinal and left unquoted. Anything else becomes
			// a quoted, escaped literal, e.g. PROJECT_NAME LIKE a'b% gives proj.name LIKE 'a''b%'.
			if (criteria.getValue() instanceof Context) {
				Context ctxt = (Context)criteria.getValue();
				val = String.valueOf(ctxt.ordinal());
			} else {
				val = "'" + escapeSymbols(String.valueOf(criteria.getValue())) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			} 
			
			return String.format("%s %s %s", path, op, val); //$NON-NLS-1$
		}
	}

	
	/**
	 * Immutable holder of the three clauses; toString joins them into the statement run as a
	 * native query.
	 */
	private static final class SqlQuery implements ISqlQuery {
		
		private final String select;
		private final String from;
		private final String where;

		public SqlQuery(String select, String from, String where) {
			this.select = select;
			this.from = from;
			this.where = where;
		}

		@Override
		public String getSelectStatement() {
			return select;
		}

		@Override
		public String getFromStatement() {
			return from;
		}

		@Override
		public String getWhereStatement() {
			return where;
		}

		@Override
		public String toString() {
			return String.format("SELECT %s FROM %s WHERE %s;", select, from, where); //$NON-NLS-1$
		}
	}
	
	/**
	 * Flags only ever change from false to true, so a join, once requested by any criterion, stays
	 * in the query.
	 */
	private static final class QueryContext {
		
		private boolean isLangUsed = false;
		private boolean isProjUsed = false;
		private boolean isStorUsed = false;
		private String translatingValue;
		
		public QueryContext() {
		}
		
		public void setLanguageUsed() {
			isLangUsed = true;
		}
		
		public void setProjectUsed() {
			isProjUsed = true;
		}
		
		public void setStorageUsed() {
			isStorUsed = true;
		}
		
		public boolean isProjectUsed() {
			return isProjUsed;
		}

		public boolean isStorageUsed() {
			return isStorUsed;
		}
		
		public boolean isLanguageUsed() {
			return isLangUsed;
		}
		
		public void setTranslatingValue(String value) {
			translatingValue = value;
		}
		
		public String getTranslatingValue() {
			return translatingValue;
		}
	}
	
	public static interface ISqlQuery {
		
		String getSelectStatement();
		
		String getFromStatement();
		
		String getWhereStatement();
	}
}
