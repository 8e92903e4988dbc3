/*
 * Hands every test the same storage: the first get() starts one platform in a fresh temporary
 * folder and creates the storage through the extension factory, and later calls return that
 * instance. translation() builds rows that share fixed defaults, so tests vary only the project,
 * language, value and translation.
 */
package com.e1c.langtool.history.db;

import com.e1c.langtool.history.db.example.EclipseHost;
import com.e1c.langtool.internal.history.db.ExecutableExtensionFactory;

import java.nio.file.Files;

/**
 * The storage as a consumer plug-in gets it, from the one platform that the
 * test JVM starts in a new work folder.
 *
 */
final class RunningStorage {

	private static IProjectTranslationStorage storage;

	static synchronized IProjectTranslationStorage get() throws Exception {
		if (storage == null) {
			EclipseHost.start(Files.createTempDirectory("langtool-history"));
			storage = create();
		}
		return storage;
	}

	static IProjectTranslationStorage create() throws Exception {
		ExecutableExtensionFactory factory = new ExecutableExtensionFactory();
		// Passes the interface's name as the data the extension registry would give the factory;
		// no configuration element is needed.
		factory.setInitializationData(null, "class", IProjectTranslationStorage.class.getName());
		return (IProjectTranslationStorage) factory.create();
	}

	static ProjectTranslation translation(String project, String lang, String value, String translation) {
		return new ProjectTranslation.Builder(value, translation, lang).projectName(project).storageId("Catalog.Currencies")
				.resourceId("Synonym").featureKey("synonym").featureName("Synonym").context(Context.MODEL).build();
	}

	private RunningStorage() {
	}
}
