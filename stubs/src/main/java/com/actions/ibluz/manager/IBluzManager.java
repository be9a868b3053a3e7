/*
 * Stand-in for the speaker maker's SDK (com.actions.ibluz), which no registry serves.
 */
package com.actions.ibluz.manager;

public interface IBluzManager {

	/** The speaker's card player; listener.onReady() is posted. */
	IMusicManager getMusicManager(BluzManagerData.OnManagerReadyListener listener);
}
