package com.e1c.langtool.internal.history.db;

import com._1c.g5.wiring.IManagedService;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.matcher.Matchers;
import com.google.inject.spi.ProvisionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the translation history database bundle. It owns the
 * injector of the bundle's services and manages their lifecycle.
 *
 */
public class HistoryDatabasePlugin extends Plugin {

	private static HistoryDatabasePlugin plugin;

	private final List<IManagedService> services = new CopyOnWriteArrayList<>();
	private Injector injector;

	/**
	 * Returns the shared instance of the started plug-in.
	 *
	 * @return the plug-in instance.
	 */
	public static HistoryDatabasePlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		services.forEach(IManagedService::deactivate);
		services.clear();
		injector = null;
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the injector of the bundle's services. A managed service is
	 * activated when the injector first hands it out, and deactivated when the
	 * bundle stops.
	 *
	 * @return the injector.
	 */
	public synchronized Injector getInjector() {
		if (injector == null) {
			ProvisionListener activator = new ProvisionListener() {
				@Override
				public <T> void onProvision(ProvisionInvocation<T> provision) {
					T service = provision.provision();
					if (service instanceof IManagedService) {
						((IManagedService) service).activate();
						services.add((IManagedService) service);
					}
				}
			};
			injector = Guice.createInjector(new ServiceModule(), binder -> binder.bindListener(Matchers.any(), activator));
		}
		return injector;
	}
}
