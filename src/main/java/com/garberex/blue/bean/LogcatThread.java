package com.garberex.blue.bean;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Runs the logcat command and copies its lines into the file given by setLogFilePath, one flush
 * per line. The file is overwritten unless setAppend was called before start. The state is 1 from
 * start until the thread ends and 0 otherwise; setState(0) stops it and destroys the process. A
 * command that cannot be started, or a file that cannot be opened, ends the thread at once.
 */
public class LogcatThread extends Thread {
	private static final String TAG = "LogcatThread";
	private String mLogFilePath;
	private boolean mAppend = false;
	private int mState = 0;
	private Process mProcess;

	public LogcatThread() {
		super("LogcatThread");
		setDaemon(true);
	}

	public void setLogFilePath(String path) {
		mLogFilePath = path;
	}

	public void setAppend() {
		mAppend = true;
	}

	/**
	 * Only 0 is meaningful: it ends the copy loop and destroys the logcat process.
	 */
	public synchronized void setState(int state) {
		mState = state;
		if (state == 0 && mProcess != null) {
			mProcess.destroy();
		}
	}

	public synchronized int getThreadState() {
		return mState;
	}

	/**
	 * The state is set here rather than in run, so a caller that checks it right after start
	 * already sees 1.
	 */
	@Override
	public synchronized void start() {
		mState = 1;
		super.start();
	}

	@Override
	public void run() {
		Writer writer = null;
		BufferedReader reader = null;
		try {
			if (mLogFilePath == null) {
				return;
			}
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(mLogFilePath, mAppend), "UTF-8"));
			synchronized (this) {
				if (mState != 1) {
					return;
				}
				mProcess = new ProcessBuilder("logcat", "-v", "time")
						.redirectErrorStream(true).start();
			}
			reader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
			String line;
			while (getThreadState() == 1 && (line = reader.readLine()) != null) {
				writer.write(line);
				writer.write('\n');
				writer.flush();
			}
		} catch (IOException e) {
			// Also reached when setState(0) closes the stream under a blocked read.
			if (getThreadState() == 1) {
				Log.w(TAG, "logcat stopped", e);
			}
		} finally {
			synchronized (this) {
				mState = 0;
				if (mProcess != null) {
					mProcess.destroy();
				}
			}
			close(reader);
			close(writer);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
