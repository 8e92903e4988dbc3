/*
 * Stand-in for 1C's com._1c.g5.wiring.IManagedService, which no registry serves:
 * written from how this plug-in calls it.
 */
package com._1c.g5.wiring;

/**
 * A service with a lifecycle that its owner plug-in manages.
 *
 */
public interface IManagedService {

	/**
	 * Called before the service is first used.
	 */
	void activate();

	/**
	 * Called when the service's plug-in stops.
	 */
	void deactivate();
}
