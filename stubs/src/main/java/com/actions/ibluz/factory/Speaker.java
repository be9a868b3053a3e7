/*
 * Stand-in for the speaker maker's SDK (com.actions.ibluz), which no registry serves: the
 * speaker's own side. The one shared Speaker holds all device state; the connector, BluzManager
 * and its card player read and change it, and a run or a test plays the speaker through it: put
 * tracks on its card, set its mode, volume and EQ/DAE, read the commands it received and its
 * state, raise a toast or a dialog. Everything runs on the main thread.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.actions.ibluz.manager.BluzManagerData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Speaker {
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;

	private static final Speaker sSpeaker = new Speaker();

	private static class Track {
		String fileName, title, artist, lyric;
		int duration;

		Track(String fileName, String title, String artist, int duration, String lyric) {
			this.fileName = fileName;
			this.title = title;
			this.artist = artist;
			this.duration = duration;
			this.lyric = lyric;
		}
	}

	private final List<Track> mCard = new ArrayList<>();
	private final List<int[]> mCommands = new ArrayList<>();
	private BluetoothDevice mDevice;
	private int mMode, mVolume, mEq, mDaeMode, mDaeOption;
	private int mIndex, mState, mLoop;
	private long mPlayed, mStartedAt;
	private boolean mForeground, mTimeSet;
	private BluzManagerData.OnMessageListener mMessageListener;
	private int mDialogAnswer;

	private Speaker() { reset(); }

	public static Speaker get() { return sSpeaker; }

	/** Every callback of the stand-in goes this way: posted to the main looper. */
	public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

	/** Back to a fresh speaker: not connected, empty card, mode 1 (card), volume 15, paused. */
	public void reset() {
		mCard.clear();
		mCommands.clear();
		mDevice = null;
		mMode = 1;
		mVolume = 15;
		mEq = mDaeMode = mDaeOption = 0;
		mIndex = 0;
		mState = STATE_PAUSED;
		mLoop = 0;
		mPlayed = mStartedAt = 0;
		mForeground = mTimeSet = false;
		mMessageListener = null;
		mDialogAnswer = -1;
	}

	// The card

	/** Adds a track at index getTrackCount() + 1. lyric may be null (the track has none). */
	public void addTrack(String fileName, String title, String artist, int durationMs, String lyric) {
		mCard.add(new Track(fileName, title, artist, durationMs, lyric));
	}

	public int getTrackCount() { return mCard.size(); }

	/** 1-based index of the current track, 0 when none. */
	public int getIndex() { return mIndex; }
	public int getPlayState() { return mState; }
	public int getLoop() { return mLoop; }
	public void setLoop(int loop) { mLoop = loop; }

	/** Makes track index current and plays it from 0; false (nothing changes) when no such track. */
	public boolean select(int index) {
		if (index < 1 || index > mCard.size()) {
			return false;
		}
		mIndex = index;
		mPlayed = 0;
		mStartedAt = SystemClock.uptimeMillis();
		mState = STATE_PLAYING;
		return true;
	}

	/** The next track, wrapping to 1 after the last. */
	public boolean next() {
		int n = mCard.size();
		return n > 0 && select(mIndex % n + 1);
	}

	/** The previous track, wrapping to the last before 1. */
	public boolean previous() {
		int n = mCard.size();
		return n > 0 && select(mIndex <= 1 ? n : mIndex - 1);
	}

	public void play() {
		if (mState != STATE_PLAYING) {
			mStartedAt = SystemClock.uptimeMillis();
			mState = STATE_PLAYING;
		}
	}

	public void pause() {
		mPlayed = getPosition();
		mState = STATE_PAUSED;
	}

	/** Time played of the current track in ms, capped at its duration. */
	public int getPosition() {
		long played = mPlayed;
		if (mState == STATE_PLAYING) {
			played += SystemClock.uptimeMillis() - mStartedAt;
		}
		return (int) Math.min(played, getDuration());
	}

	public int getDuration() {
		Track t = current();
		return t == null ? 0 : t.duration;
	}

	/** The current track's lyric text as UTF-8, empty when it has none. */
	public byte[] getLyric() {
		Track t = current();
		return t == null || t.lyric == null ? new byte[0] : t.lyric.getBytes(StandardCharsets.UTF_8);
	}

	/** The entry the speaker reports for its current track, null when none. */
	public BluzManagerData.MusicEntry getEntry() {
		Track t = current();
		if (t == null) {
			return null;
		}
		BluzManagerData.MusicEntry e = new BluzManagerData.MusicEntry();
		e.name = t.fileName;
		e.title = t.title;
		e.artist = t.artist;
		e.album = "";
		e.genre = "";
		e.index = mIndex;
		e.lyric = t.lyric != null;
		return e;
	}

	private Track current() { return mIndex == 0 ? null : mCard.get(mIndex - 1); }

	// Link, settings and flags

	public BluetoothDevice getConnectedDevice() { return mDevice; }
	public void setConnectedDevice(BluetoothDevice device) { mDevice = device; }
	public boolean isConnected() { return mDevice != null; }
	public int getMode() { return mMode; }
	public void setMode(int mode) { mMode = mode; }
	public int getVolume() { return mVolume; }
	public void setVolume(int volume) { mVolume = volume; }
	public int getEq() { return mEq; }
	public void setEq(int eq) { mEq = eq; }
	public int getDaeMode() { return mDaeMode; }
	public int getDaeOption() { return mDaeOption; }
	public void setDae(int mode, int option) { mDaeMode = mode; mDaeOption = option; }
	public boolean isForeground() { return mForeground; }
	public void setForeground(boolean foreground) { mForeground = foreground; }
	public boolean isSystemTimeSet() { return mTimeSet; }
	public void setSystemTime() { mTimeSet = true; }

	// Custom commands

	/** Records a custom command the speaker received. */
	public void receive(int key, int arg1, int arg2) {
		mCommands.add(new int[] {key, arg1, arg2});
	}

	/** The custom commands received, oldest first, each {key, arg1, arg2}. */
	public List<int[]> getCommands() { return new ArrayList<>(mCommands); }

	/** arg1 of the last command received with key, 0 when none. */
	public int lastArg1(int key) {
		for (int i = mCommands.size() - 1; i >= 0; i--) {
			if (mCommands.get(i)[0] == key) {
				return mCommands.get(i)[1];
			}
		}
		return 0;
	}

	/** The type and the command that BluzManager.buildKey packed into key. */
	public static int typeOf(int key) { return key >>> 16; }
	public static int commandOf(int key) { return key & 0xFFFF; }

	// Messages to the app

	/** Set by BluzManager.setOnMessageListener, cleared by its release. */
	public void setMessageListener(BluzManagerData.OnMessageListener l) { mMessageListener = l; }
	public BluzManagerData.OnMessageListener getMessageListener() { return mMessageListener; }

	/** Posts onToast(resId) to the app's message listener. */
	public void toast(final int resId) {
		post(() -> { if (mMessageListener != null) mMessageListener.onToast(resId); });
	}

	/** Posts onDialog(title, message, callback) to the app; the callback keeps the answer. */
	public void dialog(final int title, final int message) {
		mDialogAnswer = -1;
		post(() -> {
			if (mMessageListener != null) {
				mMessageListener.onDialog(title, message, which -> mDialogAnswer = which);
			}
		});
	}

	/** The app's answer to the last dialog, -1 before it answers. */
	public int dialogAnswer() { return mDialogAnswer; }
}
