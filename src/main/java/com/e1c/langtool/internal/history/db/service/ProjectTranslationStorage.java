/*
 * Stores and queries translation history through JPA. Each storage operation does its database
 * work inside safeGet or safeExec. These open a new EntityManager and close it afterwards, roll
 * back a still-active transaction on failure and rethrow as HistoryDataBaseException. Reads and
 * deletions turn the expression into a criteria predicate with ExpressionToPredicateVisitor, while
 * grouped counts run native SQL built by ExpressionToSqlVisitor. Writes begin and commit their own
 * transaction, and addTranslation locks the Language, Storage and Project tables before reusing or
 * creating the rows it links to. The EntityManagerFactory is created on first use and closed by
 * deactivate.
 */
package com.e1c.langtool.internal.history.db.service;

import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.history.db.GroupedTranslation;
import com.e1c.langtool.history.db.HistoryDataBaseException;
import com.e1c.langtool.history.db.IProjectTranslation;
import com.e1c.langtool.history.db.IProjectTranslationStorage;
import com.e1c.langtool.history.db.ProjectTranslation;
import com.e1c.langtool.history.db.pagination.IPage;
import com.e1c.langtool.history.db.pagination.IPageable;
import com.e1c.langtool.history.db.pagination.Page;
import com.e1c.langtool.history.db.query.IExpression;
import com.e1c.langtool.internal.history.db.entity.Language;
import com.e1c.langtool.internal.history.db.entity.Project;
import com.e1c.langtool.internal.history.db.entity.Storage;
import com.e1c.langtool.internal.history.db.entity.Translation;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;

/**
 * The standard implementation of {@link IProjectTranslationStorage}.
 *
 */
public final class ProjectTranslationStorage implements IProjectTranslationStorage {
	
	/**
	 * volatile so that the double-checked creation in getEntityManager makes the factory visible
	 * to other threads only once it is fully built.
	 */
	private volatile EntityManagerFactory emf;

    public void activate() {
    }

    /**
     * Closes the factory only if one was created and is still open.
     */
    public void deactivate() {
    	if (emf != null && emf.isOpen()) {
    		emf.close();
    	}
    }
    
	@Override
	public List<IProjectTranslation> getTranslations(IExpression expression) {
		// Matching entities are converted inside the lambda, while the EntityManager is still
		// open, because convertFrom reads their associations.
		return safeGet((em, tx) -> {
			CriteriaBuilder cb = em.getCriteriaBuilder();

			CriteriaQuery<Translation> query = cb.createQuery(Translation.class);

			ExpressionToPredicateVisitor.IContext context = new ExpressionToPredicateVisitor.Context(query, cb);
			ExpressionToPredicateVisitor visitor = new ExpressionToPredicateVisitor(context);
			expression.accept(visitor);
			Predicate predicate = visitor.getPredicate();
			TypedQuery<Translation> typedQuery = em.createQuery(query.select(context.getTranslationRoot()).where(predicate));

			return typedQuery.getResultList().stream().map(this::convertFrom).collect(Collectors.toList());
		});
	}

	@Override
	public IPage<IProjectTranslation> getTranslations(IExpression expression, IPageable pageRequest) {
		return safeGet((em, tx) -> {
			CriteriaBuilder cb = em.getCriteriaBuilder();

			CriteriaQuery<Translation> query = cb.createQuery(Translation.class);

			ExpressionToPredicateVisitor.IContext context = new ExpressionToPredicateVisitor.Context(query, cb);
			ExpressionToPredicateVisitor visitor = new ExpressionToPredicateVisitor(context);
			expression.accept(visitor);
			Predicate predicate = visitor.getPredicate();
			TypedQuery<Translation> typedQuery = em.createQuery(query.select(context.getTranslationRoot()).where(predicate));

			// Page numbers start at 1
			int offset = pageRequest.getSize() * (pageRequest.getNumber() - 1);
			int limit = pageRequest.getSize();

			// With size 20 and page 3, the offset is 20 * (3 - 1) = 40, so rows 41 to 60 are
			// fetched.
			typedQuery.setFirstResult(offset);
			typedQuery.setMaxResults(limit);

			List<IProjectTranslation> res = typedQuery.getResultList().stream().map(this::convertFrom).collect(Collectors.toList());

			// The count reuses the same root and predicate without paging, so the page carries the
			// total number of matches.
			CriteriaQuery<Long> countQuery = cb.createQuery(Long.class);
			countQuery.select(cb.count(context.getTranslationRoot().get("id"))).where(predicate); //$NON-NLS-1$

			Long totalCount = em.createQuery(countQuery).getSingleResult();

			return new Page<IProjectTranslation>(res, pageRequest, totalCount);
		});
	}

	@Override
	public List<IGroupedTranslation> getGroupedTranslations(IExpression expression) {
		
		// The SQL is built outside safeGet, so exceptions from the visitor reach the caller
		// without being wrapped.
		ExpressionToSqlVisitor visitor = new ExpressionToSqlVisitor();
		expression.accept(visitor);
		String select = visitor.getQuery().toString();
		
		return safeGet((em, tx) -> {
			Query groupQuery = em.createNativeQuery(select);
			List<Object[]> rows = groupQuery.getResultList();
			// Columns follow the select list built by ExpressionToSqlVisitor: the translated
			// value, then its count.
			return rows.stream().map(cols -> new GroupedTranslation((String)cols[0], (Long)cols[1])).collect(Collectors.toList());
		});
	}

	@Override
	public void addTranslation(IProjectTranslation translation) {

		safeExec((em, tx) -> {
			// The transaction starts before the lookups, so the table locks they take are held
			// until commit, and any new rows commit together with the translation.
			tx.begin();

			Storage storage = getOrCreateStorage(em, translation.getStorageId());
			Project project = getOrCreateProject(em, translation.getProjectName());
			Language language = getOrCreateLanguage(em, translation.getLanguage());

			Translation entity = new Translation();
			entity.setContext(translation.getContext());
			entity.setResourceId(translation.getResourceId());
			entity.setFeatureKey(translation.getFeatureKey());
			entity.setFeatureName(translation.getFeatureName());
			entity.setValue(translation.getValue());
			entity.setTranslatedValue(translation.getTranslation());
			entity.setLanguage(language);
			entity.setStorage(storage);
			entity.setProject(project);
			// The nameToText form is stored so that LIKE_IN_ANY_CASE queries against
			// trans.normalizedvalue can match it.
			entity.setNormalizedValue(StringUtils.nameToText(translation.getValue()));

			em.persist(entity);

			tx.commit();
		});
	}
	
	@Override
	public void deleteTranslations(IExpression expression,
			java.util.function.Predicate<? super IProjectTranslation> filter) {
		safeExec((em, tx) -> {
			tx.begin();
			
			CriteriaBuilder cb = em.getCriteriaBuilder();
			
			CriteriaQuery<Translation> query = cb.createQuery(Translation.class);
			
			ExpressionToPredicateVisitor.IContext context = new ExpressionToPredicateVisitor.Context(query, cb);
			ExpressionToPredicateVisitor visitor = new ExpressionToPredicateVisitor(context);
			expression.accept(visitor);
			Predicate predicate = visitor.getPredicate();
			TypedQuery<Translation> typedQuery = em.createQuery(query.select(context.getTranslationRoot()).where(predicate));
			
			// Every match is loaded and converted, and only those the filter accepts are removed,
			// all in one transaction.
			typedQuery.getResultList().forEach(trans -> {
				if (filter.test(this.convertFrom(trans))) {
					em.remove(trans);
				}
			});
			
			tx.commit();
		});
	}

	@Override
	public void deleteTranslations(IExpression expression) {	
		safeExec((em, tx) -> {
			tx.begin();
		
			CriteriaBuilder cb = em.getCriteriaBuilder();
			
			CriteriaQuery<Translation> query = cb.createQuery(Translation.class);
			
			ExpressionToPredicateVisitor.IContext context = new ExpressionToPredicateVisitor.Context(query, cb);
			ExpressionToPredicateVisitor visitor = new ExpressionToPredicateVisitor(context);
			expression.accept(visitor);
			Predicate predicate = visitor.getPredicate();
			TypedQuery<Translation> typedQuery = em.createQuery(query.select(context.getTranslationRoot()).where(predicate));
			
			typedQuery.getResultList().forEach(em::remove);
			
			tx.commit();
		});	
	}

	@Override
	public void deleteByProject(String projectName) {
		safeExec((em, tx) -> {
			tx.begin();

			TypedQuery<Project> query = em.createQuery("select p from Project p where p.name = :name", Project.class); //$NON-NLS-1$
			query.setParameter("name", projectName); //$NON-NLS-1$
			// Removes at most the first project with that name; no match leaves the database
			// unchanged.
			query.getResultList().stream().findFirst().ifPresent(em::remove);

			tx.commit();
		});
	}
	
	@Override
	public List<String> getLanguages() {
		return safeGet((em, tx) -> {
			TypedQuery<Language> query = em.createQuery("SELECT lang FROM Language lang", Language.class); //$NON-NLS-1$
            return query.getResultList().stream().map(e -> e.getCode()).collect(Collectors.toList());
		});
	}
	
	/**
	 * The second null check inside the lock keeps concurrent first calls from building two
	 * factories. Each call returns a new EntityManager that the caller must close.
	 */
	protected EntityManager getEntityManager() {
		if (emf == null) {
			synchronized (this) {
				if (emf == null) {
					emf = EntityManagerFactoryConfigurer.create();
				}
			}
		}
		return emf.createEntityManager();
	}

	private void safeExec(BiConsumer<EntityManager, EntityTransaction> executor) {
		// Adapts a void action to safeGet, so both share the same rollback and close handling.
		safeGet((em, tx) -> {
			executor.accept(em, tx);
			return null;
		});
	}

	/**
	 * A failure before tx.begin leaves no active transaction, so rollback is skipped. Any
	 * exception is wrapped, and the EntityManager is closed in every case, so results must be
	 * fully built inside the executor.
	 */
	private <T> T safeGet(BiFunction<EntityManager, EntityTransaction, T> executor) {
		EntityManager em = getEntityManager();
		EntityTransaction tx = em.getTransaction();
		try {
			return executor.apply(em, tx);
		} catch (Exception e) {
			if (tx.isActive()) {
				tx.rollback();
			}
			throw new HistoryDataBaseException(e);
		} finally {
			em.close();
		}
	}

	/**
	 * Locking the table first keeps another transaction from inserting the same code between the
	 * lookup and the persist.
	 */
	private Language getOrCreateLanguage(EntityManager em, String language) {
		exclusiveLockTable(em, "Language");

		TypedQuery<Language> query = em.createQuery("SELECT lng FROM Language lng WHERE lng.code = :code", Language.class); //$NON-NLS-1$
		query.setParameter("code", language); //$NON-NLS-1$

		return query.getResultList().stream().findFirst().orElseGet(() -> {
			Language lang = new Language(language);
			em.persist(lang);
			return lang;
		});
	}

	private Storage getOrCreateStorage(EntityManager em, String storageId) {
		exclusiveLockTable(em, "Storage");

		TypedQuery<Storage> query = em.createQuery("SELECT s FROM Storage s WHERE s.storageId = :storageId", Storage.class); //$NON-NLS-1$
		query.setParameter("storageId", storageId); //$NON-NLS-1$
		return query.getResultList().stream().findFirst().orElseGet(() -> {
			Storage storage = new Storage(storageId);
			em.persist(storage);
			return storage;
		});
	}

	private Project getOrCreateProject(EntityManager em, String projectName) {
		exclusiveLockTable(em, "Project");

		TypedQuery<Project> query = em.createQuery("SELECT p FROM Project p WHERE p.name = :name", Project.class); //$NON-NLS-1$
		query.setParameter("name", projectName); //$NON-NLS-1$
		return query.getResultList().stream().findFirst().orElseGet(() -> {
			Project project = new Project(projectName);
			em.persist(project);
			return project;
		});
	}

	// A no-op update that takes a write lock on the whole table
	private void exclusiveLockTable(EntityManager em, String table) {
		// WHERE 1=0 matches no rows, so no data changes, but the update still takes the table's
		// write lock for the rest of the transaction. The name is inserted as is, and the callers
		// pass fixed table names.
		Query lock = em.createNativeQuery(String.format("UPDATE %s SET ID=0 WHERE 1=0", table)); //$NON-NLS-1$
		lock.executeUpdate();
	}

	/**
	 * Reads the language, storage and project associations, so each Translation needs all three,
	 * as addTranslation sets them.
	 */
	private ProjectTranslation convertFrom(Translation trans) {
		return new ProjectTranslation.Builder(trans.getValue(), trans.getTranslatedValue(), trans.getLanguage().getCode())
				.featureKey(trans.getFeatureKey())
		        .featureName(trans.getFeatureName())
		        .context(trans.getContext())
		        .resourceId(trans.getResourceId())
		        .storageId(trans.getStorage().getStorageId())
		        .projectName(trans.getProject().getName())
		        .build();
	}

}
