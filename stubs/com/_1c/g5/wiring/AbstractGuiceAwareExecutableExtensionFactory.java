/*
 * Stand-in for 1C's com._1c.g5.wiring.AbstractGuiceAwareExecutableExtensionFactory,
 * which no registry serves: written from how this plug-in calls it.
 */
package com._1c.g5.wiring;

import com.google.inject.Injector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * An extension factory for {@code class="Factory:some.Type"}: the extension
 * registry passes the type's name as data, and {@link #create()} returns the
 * injector's instance of that type.
 *
 */
public abstract class AbstractGuiceAwareExecutableExtensionFactory
		implements IExecutableExtensionFactory, IExecutableExtension {

	private String typeName;

	protected abstract Bundle getBundle();

	protected abstract Injector getInjector();

	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		typeName = (String) data;
	}

	@Override
	public Object create() throws CoreException {
		try {
			return getInjector().getInstance(getBundle().loadClass(typeName));
		} catch (ClassNotFoundException e) {
			throw new CoreException(new Status(IStatus.ERROR, getBundle().getSymbolicName(), e.getMessage(), e));
		}
	}
}
