/*
 * Turns an IExpression tree into a single JPA Predicate over Translation rows and their project,
 * language and storage joins. The visitor walks the tree depth first, and each visit stores its
 * result in the shared predicate field, which the parent operation reads back before it visits its
 * next branch. Context creates the query root and each join lazily and at most once, so criteria
 * on the same table reuse one join. Call getPredicate only after accept has run on the root
 * expression.
 */
package com.e1c.langtool.internal.history.db.service;

import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.history.db.HistoryDataBaseException;
import com.e1c.langtool.history.db.query.ICriteria;
import com.e1c.langtool.history.db.query.IExpression;
import com.e1c.langtool.history.db.query.IExpressionVisitor;
import com.e1c.langtool.history.db.query.IOperation;
import com.e1c.langtool.internal.history.db.entity.Language;
import com.e1c.langtool.internal.history.db.entity.Project;
import com.e1c.langtool.internal.history.db.entity.Storage;
import com.e1c.langtool.internal.history.db.entity.Translation;

import java.util.function.Function;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * A visitor class for defined {@code IExpression} which will be transformed
 * into JPA queries.
 * 
 *
 */
public final class ExpressionToPredicateVisitor implements IExpressionVisitor {

	private IContext context;
	/**
	 * Holds the result of the most recent visit; every visitCriteria and visitOperation call
	 * overwrites it.
	 */
	private Predicate predicate;
	
	/**
	 * Creates new visitor which will process a boolean operation.
	 * The operation may contain several criterias and another operation.
	 * 
	 * @param context a query context.
	 * @see IOperation
	 */
	public ExpressionToPredicateVisitor(IContext context) {
		this.context = context;
	}
	
	@Override
	public void visitCriteria(ICriteria expression) {
		predicate = createPredicate(expression, context);
	}

	@Override
	public void visitOperation(IOperation operation) {
		// A node without a right branch cannot be translated, so it fails with
		// HistoryDataBaseException.
		IExpression rightExp = operation.getRight().orElseThrow(
				() -> new HistoryDataBaseException("The right expression of the operation must be presenet"));
		var cb = context.getCriteriaBuilder();
		// A missing left branch marks a NOT node, built as Operation(null, NOT, e), and the result
		// is the negated predicate of e.
		if (!operation.getLeft().isPresent()) {
			rightExp.accept(this);
			predicate = cb.not(predicate);
		} else {
			IExpression leftExp = operation.getLeft().get();
			leftExp.accept(this);
			// The left result is copied to a local variable before the right visit overwrites the
			// shared field. For example, where(a).and(b) builds Operation(b, AND, a), and this
			// gives cb.and(pb, pa).
			var leftPredicate = predicate;
			rightExp.accept(this);
			var rightPredicate = predicate;
			// Only AND maps to cb.and; any other operator on a node with both branches maps to
			// cb.or.
			if (operation.getOperator() == IOperation.BoolOp.AND) {
				predicate = cb.and(leftPredicate, rightPredicate);
			} else {
				predicate = cb.or(leftPredicate, rightPredicate);
			}
		}
	}
	
	/**
	 * It should be the last called method for retrieving resutls of the visitor.
	 * 
	 * @return a built predicate which can be used in JPA criteria builder.
	 * @see CriteriaBuilder
	 * @see Predicate
	 */
	public Predicate getPredicate() {
		return predicate;
	}
	
	private Predicate createPredicate(ICriteria criteria, IContext context) {
		// The criteria field selects the entity attribute to compare. Each case asks only for the
		// root or join it needs, so joins that no criteria uses are never added to the query.
		Path<String> path;
		switch (criteria.getField()) {
		case PROJECT_NAME:
			path = context.getProject().get("name");
			break;
		case STORAGE_ID:
			path = context.getStorage().get("storageId");
			break;
		case OWNER:
			path = context.getTranslationRoot().get("resourceId");
			break;
		case FEATURE_KEY:
			path = context.getTranslationRoot().get("featureKey");
			break;
		case FEATURE_NAME:
			path = context.getTranslationRoot().get("featureName");
			break;
		case CONTEXT:
			path = context.getTranslationRoot().get("context");
			break;
		case VALUE:
			// LIKE_IN_ANY_CASE compares against the normalizedvalue attribute rather than value.
			if (criteria.getOperator() == ICriteria.CompareOp.LIKE_IN_ANY_CASE) {
				path = context.getTranslationRoot().get("normalizedvalue");
			} else {
				path = context.getTranslationRoot().get("value");
			}
			break;
		case TRANSLATION:
			path = context.getTranslationRoot().get("translatedValue");
			break;
		case LANGUAGE:
			path = context.getLanguage().get("code");
			break;
		default:
			throw new HistoryDataBaseException("Service doesn't support " + criteria.getField() + " field");
		}
		
		Function<Path<String>, Predicate> function;
		switch (criteria.getOperator()) {
		case LIKE:
			// LIKE casts the value to String, so a criteria built with a non-String value, such as
			// a Context, throws ClassCastException here.
			function = p -> context.getCriteriaBuilder().like(p, (String) criteria.getValue());
			break;
		case EQUAL:
			function = p -> context.getCriteriaBuilder().equal(p, criteria.getValue());
			break;
		// This is an equality test, not a LIKE: the value is passed through StringUtils.nameToText
		// and then compared with the selected path.
		case LIKE_IN_ANY_CASE:
			function = p -> context.getCriteriaBuilder().equal(p,
					StringUtils.nameToText(criteria.getValue().toString()));
			break;
		default:
			throw new HistoryDataBaseException("Operation " + criteria.getOperator() + " is not supported.");
		}
		
		return function.apply(path);
	}
	
	public interface IContext {
		CriteriaBuilder getCriteriaBuilder();
		Root<Translation> getTranslationRoot();
		Join<Translation, Project> getProject();
		Join<Translation, Language> getLanguage();
		Join<Translation, Storage> getStorage();
	}
	
	/**
	 * Caches the root and the joins it creates on the given query, so repeated requests return the
	 * same objects.
	 */
	public static class Context implements IContext {
		private Root<Translation> translationRoot;
		private CriteriaQuery<?> translationQuery;
		private Join<Translation, Project> projects;
		private Join<Translation, Language> languages;
		private Join<Translation, Storage> storages;
		private CriteriaBuilder criteriaBuilder;
		
		public Context(CriteriaQuery<?> translationQuery, CriteriaBuilder criteriaBuilder) {
			this.translationQuery = translationQuery;
			this.criteriaBuilder = criteriaBuilder;
		}
		
		@Override
		public Root<Translation> getTranslationRoot() {
			if (translationRoot == null) {
				// The root is created on first use, because calling from() again would add a
				// second, separate root to the query.
				translationRoot = translationQuery.from(Translation.class);
			}
			
			return translationRoot;
		}

		@Override
		public Join<Translation, Project> getProject() {
			if (projects == null) {
				projects = join("project");
			}
			
			return projects;
		}

		@Override
		public Join<Translation, Language> getLanguage() {
			if (languages == null) {
				languages = join("language");
			}
			
			return languages;
		}

		@Override
		public Join<Translation, Storage> getStorage() {
			if (storages == null) {
				storages = join("storage");
			}
			
			return storages;
		}
		
		@Override
		public CriteriaBuilder getCriteriaBuilder() {
			return criteriaBuilder;
		}
		
		/**
		 * Every join starts from the cached root, so the root always exists before any join on the
		 * named Translation attribute is added.
		 */
		private <T> Join<Translation, T> join(String column) {
			return getTranslationRoot().join(column);
		}
	}
}
