package com.garberex.blue.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers. setContext must be called first; the toast and the private file helpers use
 * that context and do nothing (or return false) without it. Private files live in
 * getExternalFilesDir(null).
 */
public class Utils {
	private static final String TAG = "Utils";
	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Milliseconds as "mm:ss", e.g. 65000 gives "01:05". Negative values show as "00:00".
	 */
	public static String showTime(int ms) {
		int seconds = Math.max(ms, 0) / 1000;
		int minute = seconds / 60;
		int second = seconds % 60;
		return (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second;
	}

	public static void displayToast(int resId) {
		if (mContext != null) {
			Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns {available, writeable}: both true when mounted, only available when mounted read
	 * only, both false otherwise.
	 */
	public static boolean[] checkExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return new boolean[] { true, true };
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return new boolean[] { true, false };
		}
		return new boolean[] { false, false };
	}

	public static boolean hasExternalStoragePrivateFile(String name) {
		File dir = getPrivateDir();
		return dir != null && new File(dir, name).exists();
	}

	/**
	 * Writes data to the named file, replacing it. Errors are only logged.
	 */
	public static void createExternalStoragePrivateFile(String name, byte[] data) {
		File dir = getPrivateDir();
		if (dir == null || data == null) {
			return;
		}
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(new File(dir, name));
			os.write(data);
		} catch (IOException e) {
			Log.w(TAG, "Error writing " + name, e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static File getPrivateDir() {
		return mContext == null ? null : mContext.getExternalFilesDir(null);
	}
}
