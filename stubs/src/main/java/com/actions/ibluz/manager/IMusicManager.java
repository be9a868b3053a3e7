/*
 * Stand-in for the speaker maker's SDK (com.actions.ibluz), which no registry serves: the player
 * of the speaker's card. Tracks have 1-based indexes.
 */
package com.actions.ibluz.manager;

public interface IMusicManager {
	/** Reports the current play state and loop mode, then every change. */
	void setOnMusicUIChangedListener(BluzManagerData.OnMusicUIChangedListener listener);
	/** Reports the current track (when there is one), then every change. */
	void setOnMusicEntryChangedListener(BluzManagerData.OnMusicEntryChangedListener listener);
	/** Time played of the current track, ms. */
	int getCurrentPosition();
	/** Duration of the current track, ms (0 without one). */
	int getDuration();
	/** Posts the current track's lyric text, UTF-8. */
	void getLyric(BluzManagerData.OnLyricEntryReadyListener listener);
	void select(int index);
	void next();
	void previous();
	void play();
	void pause();
	void setLoopMode(int loop);
}
