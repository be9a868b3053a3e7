/*
 * Stand-in for the speaker maker's SDK (com.actions.ibluz), which no registry serves: the
 * listeners the app implements and the track entry the speaker reports.
 */
package com.actions.ibluz.manager;

public class BluzManagerData {

	public interface OnManagerReadyListener {
		void onReady();
	}

	public interface OnMessageListener {
		void onToast(int resId);
		void onDialog(int title, int message, CallbackListener listener);
		void onCancel();
	}

	/** The app's answer to a speaker dialog. */
	public interface CallbackListener {
		void onReceive(int which);
	}

	public interface OnGlobalUIChangedListener {
		void onVolumeChanged(int volume, boolean updateMusic);
		void onModeChanged(int mode);
		void onEQChanged(int eq);
		void onBatteryChanged(int percentage, boolean charging);
	}

	public interface OnDAEChangedListener {
		void onDAEModeChanged(int mode);
		void onDAEOptionChanged(int option);
	}

	public interface OnCustomCommandListener {
		void onReady(int key, int arg1, int arg2, byte[] data);
	}

	public interface OnMusicUIChangedListener {
		/** 1 playing, 2 paused. */
		void onStateChanged(int state);
		void onLoopChanged(int loop);
	}

	public interface OnMusicEntryChangedListener {
		void onChanged(MusicEntry entry);
	}

	public interface OnLyricEntryReadyListener {
		void onReady(byte[] buffer);
	}

	/** A track of the card: name is its file name, index its 1-based card index (-1: none). */
	public static class MusicEntry {
		public String title, album, artist, genre, name;
		public int index = -1;
		public boolean lyric;
	}
}
