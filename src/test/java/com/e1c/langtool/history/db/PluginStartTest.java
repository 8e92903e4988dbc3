/*
 * Checks that the storage, got through the extension factory in a started platform, is the one the
 * plug-in's injector hands out, that it stores and finds a translation, and that its database file
 * lies in the bundle's state location.
 */
package com.e1c.langtool.history.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.langtool.history.db.query.Criteries;
import com.e1c.langtool.internal.history.db.HistoryDatabasePlugin;
import com.e1c.langtool.internal.history.db.service.EntityManagerFactoryConfigurer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

class PluginStartTest {

	@Test
	void startsInThePlatformAndHandsOutTheInjectorsStorage() throws Exception {
		// This must come first: it starts the platform, and getDefault() stays null until the
		// platform has run the plug-in's start().
		IProjectTranslationStorage storage = RunningStorage.get();
		HistoryDatabasePlugin plugin = HistoryDatabasePlugin.getDefault();
		// The factory and the injector must give the very same object, so every consumer shares
		// one storage.
		assertSame(plugin.getInjector().getInstance(IProjectTranslationStorage.class), storage);

		ProjectTranslation translation = RunningStorage.translation("StartProject", "de", "Currency", "Währung");
		storage.addTranslation(translation);
		assertEquals(List.of(translation), storage.getTranslations(Criteries.projectEqual("StartProject")));

		Path database = Path.of(EntityManagerFactoryConfigurer.DB_PATH);
		// The database path must lie inside the bundle's own state folder under the platform's
		// instance area.
		assertTrue(database.startsWith(Platform.getStateLocation(plugin.getBundle()).toFile().toPath()));
		assertTrue(Files.exists(Path.of(database + ".mv.db")));
	}
}
