/*
 * Starts a platform in target/example and gets the storage through the extension factory, the way
 * a consumer would. It adds four translations, prints a query, a page, grouped counts and the
 * stored languages, then deletes the project. The finally block stops the platform even when a
 * step fails.
 */
package com.e1c.langtool.history.db.example;

import com.e1c.langtool.history.db.Context;
import com.e1c.langtool.history.db.IProjectTranslationStorage;
import com.e1c.langtool.history.db.IProjectTranslationStorage.IGroupedTranslation;
import com.e1c.langtool.history.db.ProjectTranslation;
import com.e1c.langtool.history.db.pagination.PageRequest;
import com.e1c.langtool.history.db.query.Criteries;
import com.e1c.langtool.history.db.query.ExpressionBuilder;
import com.e1c.langtool.history.db.query.IExpression;
import com.e1c.langtool.internal.history.db.ExecutableExtensionFactory;

import java.nio.file.Path;

/**
 * Plays the consumer plug-in: gets the storage as the extension registry would
 * and runs its jobs on a few translations.
 *
 */
public final class Example {

	public static void main(String[] args) throws Exception {
		EclipseHost.start(Path.of("target", "example"));
		try {
			ExecutableExtensionFactory factory = new ExecutableExtensionFactory();
			factory.setInitializationData(null, "class", IProjectTranslationStorage.class.getName());
			IProjectTranslationStorage storage = (IProjectTranslationStorage) factory.create();

			String project = "ExampleProject";
			// Each row is value, translation and language, in the Builder's argument order.
			String[][] rows = { { "MainCurrency", "Hauptwährung", "de" }, { "MainCurrency", "Devise principale", "fr" },
					{ "Main currency", "Hauptwährung", "de" }, { "Exchange rate", "Wechselkurs", "de" } };
			for (String[] row : rows) {
				storage.addTranslation(new ProjectTranslation.Builder(row[0], row[1], row[2]).projectName(project)
						.storageId("Catalog.Currencies").resourceId("Synonym").featureKey("synonym")
						.featureName("Synonym").context(Context.MODEL).build());
			}

			IExpression german = ExpressionBuilder.where(Criteries.projectEqual(project))
					.and(Criteries.langEqual("de")).build();
			System.out.println("German translations: " + storage.getTranslations(german));
			// There are three German rows, so page 2 of size 2 holds only the third one.
			System.out.println("Page 2, two a page: " + storage.getTranslations(german, PageRequest.of(2, 2)).getContent());
			// This matches both "MainCurrency" and "Main currency", so it should print
			// Hauptwährung with 2 and Devise principale with 1, in whatever order the storage
			// returns them.
			for (IGroupedTranslation grouped : storage.getGroupedTranslations(ExpressionBuilder
					.where(Criteries.projectEqual(project)).and(Criteries.valueLikeInAnyCase("MainCurrency")).build())) {
				System.out.println("\"Main currency\" translated as " + grouped.getValue() + ": " + grouped.getCount());
			}
			System.out.println("Languages: " + storage.getLanguages());

			storage.deleteByProject(project);
			// After deleteByProject the same query should print an empty list.
			System.out.println("After the project is deleted: " + storage.getTranslations(Criteries.projectEqual(project)));
		} finally {
			EclipseHost.stop();
		}
	}

	private Example() {
	}
}
