package com.e1c.langtool.history.db.example;

import java.nio.file.Path;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Starts a real Eclipse platform for the plug-in, in place of its host 1C:EDT:
 * an Equinox framework with every bundle on the class path started.
 *
 */
public final class EclipseHost {

	private static Framework framework;

	/**
	 * Starts the platform with its instance area and OSGi storage in the work folder.
	 *
	 * @param workFolder the folder of the platform's files.
	 */
	public static synchronized void start(Path workFolder) throws Exception {
		// Atomos runs the class path's bundles in place. The clean flag wipes the osgi folder on
		// first init only; the workspace is kept.
		framework = Atomos.newAtomos().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, workFolder.resolve("osgi").toString(),
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
				"osgi.instance.area", workFolder.resolve("workspace").toUri().toString()));
		framework.start();
	}

	/**
	 * Stops the platform with its bundles.
	 */
	public static synchronized void stop() throws Exception {
		framework.stop();
		// Waits with no time limit until every bundle has stopped. stop must follow start, or
		// framework is null.
		framework.waitForStop(0);
		framework = null;
	}

	private EclipseHost() {
	}
}
