/*
 * Stand-in for the speaker maker's SDK (com.actions.ibluz), which no registry serves: the app's
 * manager of the connected speaker. Commands change the shared Speaker's state and every report
 * is computed from it. A speaker that is not connected neither takes commands nor answers.
 * After release() nothing more reaches this manager's listeners, not even reports already posted.
 */
package com.actions.ibluz.manager;

import android.content.Context;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.factory.Speaker;

public class BluzManager implements IBluzManager, IGlobalManager {
	private static final int KEY_LOVELY = buildKey(3, 136);
	private static final int KEY_GET_MESSAGE = buildKey(4, 148);
	/** Sleep, head, back and sound detection: their last arg1 is the get-message reply. */
	private static final int[] KEYS_SETTINGS = {buildKey(4, 137), buildKey(4, 144),
			buildKey(4, 145), buildKey(4, 147)};

	private final Speaker mSpeaker = Speaker.get();
	private boolean mReleased;
	private BluzManagerData.OnGlobalUIChangedListener mGlobalListener;
	private BluzManagerData.OnMessageListener mMessageListener;
	private BluzManagerData.OnCustomCommandListener mCommandListener;
	private CardPlayer mCardPlayer;

	public BluzManager(Context context, IBluzDevice device,
			BluzManagerData.OnManagerReadyListener listener) {
		post(listener::onReady);
	}

	/** type in the high 16 bits, cmd in the low 16 bits (Speaker.typeOf / commandOf unpack). */
	public static int buildKey(int type, int cmd) {
		return (type << 16) | (cmd & 0xFFFF);
	}

	@Override
	public IMusicManager getMusicManager(BluzManagerData.OnManagerReadyListener listener) {
		if (mCardPlayer == null) {
			mCardPlayer = new CardPlayer();
		}
		post(listener::onReady);
		return mCardPlayer;
	}

	public void setSystemTime() {
		if (mSpeaker.isConnected()) {
			mSpeaker.setSystemTime();
		}
	}

	public void setForeground(boolean foreground) {
		if (mSpeaker.isConnected()) {
			mSpeaker.setForeground(foreground);
		}
	}

	/** A new listener gets the speaker's volume, mode and EQ. */
	public void setOnGlobalUIChangedListener(final BluzManagerData.OnGlobalUIChangedListener l) {
		mGlobalListener = l;
		if (l != null && mSpeaker.isConnected()) {
			final int volume = mSpeaker.getVolume(), mode = mSpeaker.getMode(), eq = mSpeaker.getEq();
			post(() -> {
				l.onVolumeChanged(volume, true);
				l.onModeChanged(mode);
				l.onEQChanged(eq);
			});
		}
	}

	public void setMode(final int mode) {
		if (mSpeaker.isConnected()) {
			mSpeaker.setMode(mode);
			post(() -> { if (mGlobalListener != null) mGlobalListener.onModeChanged(mode); });
		}
	}

	public void setVolume(final int volume) {
		if (mSpeaker.isConnected()) {
			mSpeaker.setVolume(volume);
			post(() -> { if (mGlobalListener != null) mGlobalListener.onVolumeChanged(volume, true); });
		}
	}

	/** A new listener gets the speaker's DAE mode and option. */
	public void setOnDAEChangedListener(final BluzManagerData.OnDAEChangedListener l) {
		if (l != null && mSpeaker.isConnected()) {
			final int mode = mSpeaker.getDaeMode(), option = mSpeaker.getDaeOption();
			post(() -> {
				l.onDAEModeChanged(mode);
				l.onDAEOptionChanged(option);
			});
		}
	}

	/** Kept by the speaker, which raises its toasts and dialogs through it. */
	public void setOnMessageListener(BluzManagerData.OnMessageListener l) {
		mMessageListener = l;
		mSpeaker.setMessageListener(l);
	}

	/** Replies go to the listener set last. */
	public void setOnCustomCommandListener(BluzManagerData.OnCustomCommandListener l) {
		mCommandListener = l;
	}

	/**
	 * The speaker records (key, arg1, arg2). It answers the lovely query with its volume and the
	 * get-message command with one byte per setting, the last arg1 it received for each.
	 */
	public void sendCustomCommand(int key, int arg1, int arg2, byte[] data) {
		if (!mSpeaker.isConnected()) {
			return;
		}
		mSpeaker.receive(key, arg1, arg2);
		if (key == KEY_LOVELY) {
			reply(key, mSpeaker.getVolume(), 0, new byte[0]);
		} else if (key == KEY_GET_MESSAGE) {
			byte[] settings = new byte[KEYS_SETTINGS.length];
			for (int i = 0; i < settings.length; i++) {
				settings[i] = (byte) mSpeaker.lastArg1(KEYS_SETTINGS[i]);
			}
			reply(key, 0, 1, settings);
		}
	}

	/** Stops all reporting: listeners are dropped and pending reports are not delivered. */
	public void release() {
		mReleased = true;
		mGlobalListener = null;
		mCommandListener = null;
		if (mMessageListener != null && mSpeaker.getMessageListener() == mMessageListener) {
			mSpeaker.setMessageListener(null);
		}
		mMessageListener = null;
		if (mCardPlayer != null) {
			mCardPlayer.mUiListener = null;
			mCardPlayer.mEntryListener = null;
		}
	}

	private void reply(final int key, final int arg1, final int arg2, final byte[] data) {
		post(() -> { if (mCommandListener != null) mCommandListener.onReady(key, arg1, arg2, data); });
	}

	/** Posts r to the main looper; it does not run once this manager is released. */
	private void post(final Runnable r) {
		Speaker.post(() -> {
			if (!mReleased) {
				r.run();
			}
		});
	}

	/** The player of the speaker's card, one per manager. */
	private class CardPlayer implements IMusicManager {
		private BluzManagerData.OnMusicUIChangedListener mUiListener;
		private BluzManagerData.OnMusicEntryChangedListener mEntryListener;

		@Override
		public void setOnMusicUIChangedListener(final BluzManagerData.OnMusicUIChangedListener l) {
			mUiListener = l;
			if (l != null && mSpeaker.isConnected()) {
				final int state = mSpeaker.getPlayState(), loop = mSpeaker.getLoop();
				post(() -> {
					l.onStateChanged(state);
					l.onLoopChanged(loop);
				});
			}
		}

		@Override
		public void setOnMusicEntryChangedListener(final BluzManagerData.OnMusicEntryChangedListener l) {
			mEntryListener = l;
			final BluzManagerData.MusicEntry entry = mSpeaker.getEntry();
			if (l != null && entry != null && mSpeaker.isConnected()) {
				post(() -> l.onChanged(entry));
			}
		}

		@Override
		public int getCurrentPosition() {
			return mSpeaker.getPosition();
		}

		@Override
		public int getDuration() {
			return mSpeaker.getDuration();
		}

		@Override
		public void getLyric(final BluzManagerData.OnLyricEntryReadyListener l) {
			if (mSpeaker.isConnected()) {
				final byte[] lyric = mSpeaker.getLyric();
				post(() -> l.onReady(lyric));
			}
		}

		@Override
		public void select(int index) {
			if (mSpeaker.isConnected() && mSpeaker.select(index)) {
				reportTrack();
			}
		}

		@Override
		public void next() {
			if (mSpeaker.isConnected() && mSpeaker.next()) {
				reportTrack();
			}
		}

		@Override
		public void previous() {
			if (mSpeaker.isConnected() && mSpeaker.previous()) {
				reportTrack();
			}
		}

		/** Without a current track this starts track 1 (nothing on an empty card). */
		@Override
		public void play() {
			if (mSpeaker.isConnected() && mSpeaker.getIndex() == 0) {
				select(1);
			} else if (mSpeaker.isConnected()) {
				mSpeaker.play();
				reportState();
			}
		}

		@Override
		public void pause() {
			if (mSpeaker.isConnected()) {
				mSpeaker.pause();
				reportState();
			}
		}

		@Override
		public void setLoopMode(final int loop) {
			if (mSpeaker.isConnected()) {
				mSpeaker.setLoop(loop);
				post(() -> { if (mUiListener != null) mUiListener.onLoopChanged(loop); });
			}
		}

		private void reportTrack() {
			final BluzManagerData.MusicEntry entry = mSpeaker.getEntry();
			post(() -> { if (mEntryListener != null) mEntryListener.onChanged(entry); });
			reportState();
		}

		private void reportState() {
			final int state = mSpeaker.getPlayState();
			post(() -> { if (mUiListener != null) mUiListener.onStateChanged(state); });
		}
	}
}
