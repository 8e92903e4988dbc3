/*
 * Binds IProjectTranslationStorage to ProjectTranslationStorage as a Guice singleton, so every
 * injection from this injector receives the same storage instance.
 */
package com.e1c.langtool.internal.history.db;

import com.e1c.langtool.history.db.IProjectTranslationStorage;
import com.e1c.langtool.internal.history.db.service.ProjectTranslationStorage;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/**
 * Configures the injector of the module.
 *
 */
public class ServiceModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(IProjectTranslationStorage.class).to(ProjectTranslationStorage.class).in(Singleton.class);
	}
}
