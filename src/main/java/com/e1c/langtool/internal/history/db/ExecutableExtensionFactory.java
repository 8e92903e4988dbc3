package com.e1c.langtool.internal.history.db;

import com._1c.g5.wiring.AbstractGuiceAwareExecutableExtensionFactory;
import com.google.inject.Injector;

import org.osgi.framework.Bundle;

/**
 * A creating class for OSGi components that can get access to the dependency injection.
 * It returns the configured injector from the plugin to a caller.
 * 
 * @see org.eclipse.core.runtime.IExecutableExtensionFactory
 * 
 *
 */
public class ExecutableExtensionFactory extends AbstractGuiceAwareExecutableExtensionFactory {

	@Override
	protected Bundle getBundle() {
		// Needs the plugin to be active. getDefault() is dereferenced without a check.
		return HistoryDatabasePlugin.getDefault().getBundle();
	}
	
	@Override
	protected Injector getInjector() {
		// Extensions created by this factory are injected by the plugin's injector, which holds
		// the ServiceModule bindings.
		return HistoryDatabasePlugin.getDefault().getInjector();
	}

}
