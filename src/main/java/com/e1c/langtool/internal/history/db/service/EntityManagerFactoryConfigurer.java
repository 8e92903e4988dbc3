package com.e1c.langtool.internal.history.db.service;

import com.e1c.langtool.internal.history.db.HistoryDatabasePlugin;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.persistence.jpa.PersistenceProvider;

/**
 * It represents a factory for creating the instances of JPA Entity manager
 * with the defined configuration.
 *
 */
public final class EntityManagerFactoryConfigurer {

	/**
	 * Also the persistence unit name passed to createEntityManagerFactory.
	 */
	public static final String DB_NAME = "trans-db";
	
	public static final String DB_PATH;
	
	static {
		// Runs at class load, so the plugin must already be started before this class is touched.
		// The file lives under the bundle's state location.
		IPath path = Platform.getStateLocation(HistoryDatabasePlugin.getDefault().getBundle());
		DB_PATH = path.append(DB_NAME).toString();
	}
	
	/**
	 * Returns the default configured entity manager for the database of project translations.
	 * 
	 * @return the configured entity manager.
	 */
	public static EntityManagerFactory create() {
		Map<Object, Object> map = new HashMap<>();
		// The entity and persistence classes come from this bundle's class loader. In OSGi,
		// EclipseLink cannot see them through its own loader.
		map.put("eclipselink.classloader", EntityManagerFactoryConfigurer.class.getClassLoader());
		// Embedded H2 file URL. The options after the semicolons are H2 connection settings.
		String dbUrl = "jdbc:h2:" + DB_PATH + ";MVCC=FALSE;MULTI_THREADED=1";
		map.put("javax.persistence.jdbc.url", dbUrl);
		map.put("javax.persistence.jdbc.driver", "org.h2.Driver");
		PersistenceProvider persistenceProvider = new PersistenceProvider();
		// Each call creates a new factory, and the caller owns it and must close it.
		return persistenceProvider.createEntityManagerFactory(DB_NAME, map);
	}
	
	private EntityManagerFactoryConfigurer() {
		throw new IllegalStateException("Utility class");
	}
}
