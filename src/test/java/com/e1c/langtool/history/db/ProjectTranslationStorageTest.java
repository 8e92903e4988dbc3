/*
 * Runs each storage operation against the one database that all tests share through
 * RunningStorage. Nothing is cleared between tests, so each test works in a project of its own and
 * asserts only on that project's rows. The add and query helpers keep the checks short: add stores
 * rows in order and returns them for reference by index, and query compares results without regard
 * to their order.
 */
package com.e1c.langtool.history.db;

import static com.e1c.langtool.history.db.RunningStorage.translation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.langtool.history.db.IProjectTranslationStorage.IGroupedTranslation;
import com.e1c.langtool.history.db.pagination.IPage;
import com.e1c.langtool.history.db.pagination.PageIterator;
import com.e1c.langtool.history.db.pagination.PageRequest;
import com.e1c.langtool.history.db.query.Criteries;
import com.e1c.langtool.history.db.query.ExpressionBuilder;
import com.e1c.langtool.history.db.query.IExpression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ProjectTranslationStorageTest {

	/**
	 * The field's initializer can throw a checked exception, so Java requires the constructor
	 * below to declare it.
	 */
	private final IProjectTranslationStorage storage = RunningStorage.get();

	ProjectTranslationStorageTest() throws Exception {
	}

	private List<ProjectTranslation> add(ProjectTranslation... translations) {
		List.of(translations).forEach(storage::addTranslation);
		return List.of(translations);
	}

	/**
	 * Set.copyOf drops the storage's order, so the checks hold whatever order the query returns
	 * rows in.
	 */
	private Set<IProjectTranslation> query(IExpression expression) {
		return Set.copyOf(storage.getTranslations(expression));
	}

	@Test
	void addTranslationStoresEveryFieldAndReusesItsRows() {
		// Sets every optional field to a value other than RunningStorage's defaults, so the
		// equality check proves that each field survives the round trip.
		ProjectTranslation first = ProjectTranslation.Builder.of(translation("AddProject", "eo", "Currency", "Valuto"))
				.context(Context.INTERFACE).featureKey("comment").featureName("Comment").resourceId("Catalog").build();
		ProjectTranslation second = translation("AddProject", "eo", "Exchange rate", "Kurzo");
		add(first, second);
		assertEquals(Set.of(first, second), query(Criteries.projectEqual("AddProject")));
		// Both rows use "eo", yet the language must be listed once, so a language row is shared
		// rather than added per translation.
		assertEquals(1, Collections.frequency(storage.getLanguages(), "eo"));
		storage.deleteByProject("AddProject");
		assertEquals(Set.of(), query(Criteries.projectEqual("AddProject")));
	}

	@Test
	void getTranslationsByExpression() {
		String project = "QueryProject";
		ProjectTranslation name = translation(project, "de", "MainCurrency", "Hauptwährung");
		ProjectTranslation text = ProjectTranslation.Builder.of(translation(project, "fr", "Main currency", "Devise principale"))
				.context(Context.INTERFACE).featureKey("comment").build();
		ProjectTranslation rate = translation(project, "de", "Exchange rate", "Wechselkurs");
		add(name, text, rate);
		IExpression inProject = Criteries.projectEqual(project);

		// name and rate are the two German rows.
		assertEquals(Set.of(name, rate), query(ExpressionBuilder.where(inProject).and(Criteries.langEqual("de")).build()));
		// Only text has the INTERFACE context; the helper gives the others MODEL.
		assertEquals(Set.of(text), query(ExpressionBuilder.where(inProject).and(Criteries.contextEqual(Context.INTERFACE)).build()));
		// The identifier "MainCurrency" must match both itself and its spaced text "Main
		// currency", but not "Exchange rate".
		assertEquals(Set.of(name, text), query(ExpressionBuilder.where(inProject).and(Criteries.valueLikeInAnyCase("MainCurrency")).build()));
		// where(p).andNot(de) keeps the project's rows that are not German, which is only the
		// French text.
		assertEquals(Set.of(text), query(ExpressionBuilder.where(inProject).andNot(Criteries.langEqual("de")).build()));
		// "Exchange%" matches rate, and featureKey "comment" matches text; name matches neither.
		assertEquals(Set.of(text, rate), query(ExpressionBuilder.and(inProject,
				ExpressionBuilder.where(Criteries.valueLike("Exchange%")).or(Criteries.featureKeyEqual("comment")).build())));
		// text passes by its feature key and name passes because it does not end in "rate"; rate
		// fails both.
		assertEquals(Set.of(name, text), query(ExpressionBuilder.and(inProject,
				ExpressionBuilder.where(Criteries.featureKeyEqual("comment")).orNot(Criteries.valueLike("%rate")).build())));
	}

	@Test
	void getTranslationsPageByPage() {
		IExpression query = Criteries.projectEqual("PageProject");
		for (int i = 1; i <= 5; i++) {
			add(translation("PageProject", "de", "Value " + i, "Wert " + i));
		}
		// The whole list is the reference for the pages, so the test relies on the storage
		// returning the same order on each call.
		List<IProjectTranslation> all = storage.getTranslations(query);

		// Pages are numbered from 1: page 2 of size 2 holds items 3 and 4, which are indexes 2 to
		// 3.
		IPage<IProjectTranslation> middle = storage.getTranslations(query, PageRequest.of(2, 2));
		assertEquals(all.subList(2, 4), middle.getContent());
		assertEquals(5, middle.getTotalSize());
		// Page 3 of size 2 starts at index 4 and holds the one remaining item, while the total
		// stays at 5.
		IPage<IProjectTranslation> last = storage.getTranslations(query, PageRequest.of(3, 2));
		assertEquals(all.subList(4, 5), last.getContent());
		assertEquals(5, last.getTotalSize());

		// With a first page of size 2 and a total of 5, the iterator yields three pages. After
		// that, next() must throw.
		PageIterator<IProjectTranslation> pages = new PageIterator<>(p -> storage.getTranslations(query, p),
				PageRequest.first(2), 5);
		List<IProjectTranslation> walked = new ArrayList<>();
		while (pages.hasNext()) {
			walked.addAll(pages.next().getContent());
		}
		assertEquals(all, walked);
		assertThrows(NoSuchElementException.class, pages::next);
	}

	@Test
	void getGroupedTranslationsOfAText() {
		String project = "GroupProject";
		add(translation(project, "de", "MainCurrency", "Hauptwährung"), translation(project, "de", "Main currency", "Hauptwährung"),
				translation(project, "fr", "MainCurrency", "Devise principale"), translation(project, "de", "Currency", "Währung"));
		IExpression inProject = Criteries.projectEqual(project);

		// valueEqual matches the exact identifier only, so the German "Main currency" row does not
		// count and Hauptwährung has 1.
		assertEquals(Map.of("Hauptwährung", 1L), grouped(ExpressionBuilder.where(inProject)
				.and(Criteries.valueEqual("MainCurrency")).and(Criteries.langEqual("de")).build()));
		// "currency" without a wildcard still matches all four values. Hauptwährung counts 2
		// because two German source values share it.
		assertEquals(Map.of("Hauptwährung", 2L, "Devise principale", 1L, "Währung", 1L),
				grouped(ExpressionBuilder.and(inProject, Criteries.valueLike("currency"))));
	}

	/**
	 * Collectors.toMap throws on a repeated key, so this also expects each translated value to
	 * appear just once among the groups.
	 */
	private Map<String, Long> grouped(IExpression expression) {
		return storage.getGroupedTranslations(expression).stream()
				.collect(Collectors.toMap(IGroupedTranslation::getValue, IGroupedTranslation::getCount));
	}

	@Test
	void deleteTranslationsByQuery() {
		List<ProjectTranslation> added = add(translation("DeleteProject", "de", "Currency", "Währung"),
				translation("DeleteProject", "fr", "Currency", "Devise"));
		// Only the French row falls under both criteria, so the German one must remain.
		storage.deleteTranslations(ExpressionBuilder.and(Criteries.projectEqual("DeleteProject"), Criteries.langEqual("fr")));
		assertEquals(Set.of(added.get(0)), query(Criteries.projectEqual("DeleteProject")));
	}

	@Test
	void deleteTranslationsByQueryAndPredicate() {
		List<ProjectTranslation> added = add(translation("FilterProject", "de", "Currency", "Währung"),
				translation("FilterProject", "de", "Exchange rate", "Wechselkurs"), translation("FilterProject", "fr", "Exchange rate", "Taux"));
		// The query selects the two German rows, and the predicate then keeps for deletion only
		// the one whose source value starts with "Exchange". The French "Exchange rate" stays
		// because the query never selects it.
		storage.deleteTranslations(ExpressionBuilder.and(Criteries.projectEqual("FilterProject"), Criteries.langEqual("de")),
				t -> t.getValue().startsWith("Exchange"));
		assertEquals(Set.of(added.get(0), added.get(2)), query(Criteries.projectEqual("FilterProject")));
	}

	@Test
	void deleteByProjectRemovesItsTranslations() {
		// The two names differ only in '-' against '_'. In a LIKE pattern '_' matches any one
		// character, so deleting "Removed_Project" must leave the other project whole.
		List<ProjectTranslation> kept = add(translation("Removed-Project", "de", "Currency", "Währung"));
		add(translation("Removed_Project", "de", "Currency", "Währung"));
		storage.deleteByProject("Removed_Project");
		assertEquals(Set.of(), query(Criteries.projectEqual("Removed_Project")));
		assertEquals(Set.copyOf(kept), query(Criteries.projectEqual("Removed-Project")));
	}

	@Test
	void getLanguagesOfTheStoredTranslations() {
		add(translation("LanguageProject", "ja", "Currency", "通貨"), translation("LanguageProject", "ko", "Currency", "통화"));
		// containsAll rather than equality, because other tests add their own languages to the
		// shared database.
		assertTrue(storage.getLanguages().containsAll(List.of("ja", "ko")));
	}
}
