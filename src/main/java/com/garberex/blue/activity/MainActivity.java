/*
 * Hosts a bottom tab bar of five fragments and links the app to a Bluetooth speaker through the
 * ibluz library. onCreate picks a log file location, starts a LogcatThread, registers storage and
 * music-command receivers, and attaches a connection listener to the device returned by
 * BluzDeviceFactory. On connect a BluzManager is built; once it reports ready, its mode callback
 * picks the tab and sends query commands, while the volume, EQ and DAE callbacks save values
 * through DeviceManager and Preferences. On disconnect the manager is released and the settings
 * tab is rebuilt with every tab disabled. The send methods wrap custom commands and need
 * mBluzManager to be non-null.
 */
package com.garberex.blue.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IBluzManager;
import com.actions.ibluz.manager.IGlobalManager;
import com.garberex.blue.bean.LogcatThread;
import com.garberex.blue.data.DeviceManager;
import com.garberex.blue.radio.BluetoothBoxControl;
import com.garberex.blue.util.Constant;
import com.garberex.blue.util.Preferences;
import com.garberex.blue.util.Utils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.example.yaribluz.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks on the five tab layouts and audio focus changes for music playback.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		AudioManager.OnAudioFocusChangeListener {

	private static final String TAG = "MainActivity";
	/**
	 * Full log file path, set once in onCreate and reused by onResume when the log thread is
	 * restarted.
	 */
	private String data = null;

	private RelativeLayout layrel_music, layrel_diy, layrel_lovely,
			layrel_setting, A2DP_layrel_music;
	private ImageView music_iv, lovely_iv, setting_iv, diy_iv, A2DP_music_iv;
	private TextView tv_music, tv_lovely, tv_setting, tv_diy, A2DP_tv_music;

	private LogcatThread mLogcatThread;
	private FragmentManager fragmentManager;
	private MusicFragment musicFragment;
	private A2DPMusicFragment a2dpMusicFragment;
	private LovelyFragment lovelyFragment;
	private SettingFragment settingFragment;
	private DiyFragment diyFragment;

	/**
	 * Null until a device connects and createBluzManager runs. It is released and nulled on
	 * disconnect and on teardown, so every send method and setMode depend on a live connection.
	 */
	public BluzManager mBluzManager;
	private DeviceManager dm;
	private ComponentName mBluetoothBoxControl;
	private IBluzDevice mBluzConnector;
	private Context mContext;

	public LinearLayout bottom;

	/**
	 * mCanQuit and mTimer implement double back to exit. The first back press sets mCanQuit and
	 * schedules a reset 2000 ms later; a second press before then finishes the activity.
	 */
	private boolean mCanQuit;
	private Timer mTimer;
	/**
	 * Set to false by a media eject and back to true by a mount. onResume restarts the log thread
	 * only while this is true.
	 */
	public boolean mMediaFree = true;
	/**
	 * Log directory, a folder named after the package under the chosen storage root.
	 */
	private File mFile;

	private SystemBarTintManager tintManager;
	private AudioManager mAudioManager;
	private boolean mForeground = false;
	/**
	 * Last mode reported by the device through onModeChanged, -1 until the first report. setMode
	 * compares against it to skip a request for the mode already active.
	 */
	private int mMode = -1;
	/**
	 * localMusic records which tab asked for mode 0 (1 for the A2DP music tab, 2 for the diy tab),
	 * so onModeChanged can open that same tab when the device confirms mode 0.
	 */
	public int mEQMode = 0, localMusic = 1;
	/**
	 * Tab index chosen in onModeChanged and passed to setTabSelection.
	 */
	private int modes;
	private boolean mFragmentStacked = false;
	/**
	 * True only when playback was paused by a transient focus loss while playing, so a later focus
	 * gain resumes just in that case.
	 */
	private boolean mPausedByTransientLossOfFocus = false;

	/**
	 * Attached at the end of onCreate. A connect builds the manager and takes audio focus; a
	 * disconnect tears the session down.
	 */
	private IBluzDevice.OnConnectionListener mOnConnectionListener = new IBluzDevice.OnConnectionListener() {
		@Override
		public void onConnected(BluetoothDevice device) {
			Log.v(TAG, "onConnected");
			setBluzDeviceChanged();
			stopBackgroundMusic();
		}

		@Override
		public void onDisconnected(BluetoothDevice device) {
			Log.v(TAG, "onDisconnected");
			setBluzDeviceDisconnected();
		}
	};

	/**
	 * Registered in avrcpSetup. It reads only the "command" extra and maps it to a playback call.
	 * An intent without the extra, or with a command not listed here, does nothing.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String cmd = intent.getStringExtra("command");
			A2DPMusicFragment a2dpMusicFragment = new A2DPMusicFragment();
			if (a2dpMusicFragment != null && cmd != null) {
				Log.v("zk", "cmd = " + cmd);
				// Three command strings, "play-pause", "pause" and "play", all reach
				// controlPauseResume.
				if (cmd.equals("next")) {
					a2dpMusicFragment.playNextMusic();
				} else if (cmd.equals("pre")) {
					a2dpMusicFragment.playPreviousMusic();
				} else if (cmd.equals("play-pause")
						|| cmd.equals("pause")
						|| cmd.equals("play")) {
					a2dpMusicFragment.controlPauseResume();
				} else if (cmd.equals("fastforward")) {
					a2dpMusicFragment.doFastForward();
				} else if (cmd.equals("rewind")) {
					a2dpMusicFragment.doRewind();
				}

			}
		}
	};

	/**
	 * Eject stops logging and empties the music list. Mount waits and then reloads the list. A
	 * finished media scan also reloads it.
	 */
	private BroadcastReceiver mUnmountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actions = intent.getAction();
			Log.e(TAG, "actions :" + actions);
			if (actions.equals(Intent.ACTION_MEDIA_EJECT)) {
				// State 0 is the value onResume checks through getThreadState() to decide whether
				// a new log thread is needed.
				if (mLogcatThread.isAlive()) {
					mLogcatThread.setState(0);
				}
				mMediaFree = false;
				A2DPMusicFragment a2dpMusicFragment = new A2DPMusicFragment();
				if (a2dpMusicFragment != null) {
					a2dpMusicFragment.doPauseResume();
					a2dpMusicFragment.release();
					Constant.MusicPlayData.myMusicList.clear();
					a2dpMusicFragment.initTextShow();
					a2dpMusicFragment.updateListView();
				}
			} else if (actions.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				mMediaFree = true;
				A2DPMusicFragment a2dpMusicFragment = new A2DPMusicFragment();
				if (a2dpMusicFragment != null) {
					try {
						// This blocks the thread that delivers the broadcast for two seconds. For
						// a receiver registered without a handler, that is the main thread.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					a2dpMusicFragment.updateList();
				}
			} else if (actions.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
				A2DPMusicFragment a2dpMusicFragment = new A2DPMusicFragment();

				if (a2dpMusicFragment != null)
					a2dpMusicFragment.updateList();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		Log.v(TAG, "density=" + displayMetrics.density + ", densityDpi=" + displayMetrics.densityDpi);
		// On API 19 and above the status bar is made translucent and tinted blue through
		// SystemBarTintManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);
		}
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setContentView(R.layout.activity_main);

		// DeviceManager is set up before the views and before any manager callback that reads or
		// writes dm.
		dm = DeviceManager.getInstance();
		dm.init(this);
		initView();
		mContext = this;
		// May be null when the factory supplies no device. In that case the not-supported dialog
		// is shown below and no connection listener is attached.
		mBluzConnector = getBluzConnector();
		File file = Environment.getExternalStorageDirectory();
		mLogcatThread = new LogcatThread();
		// When primary external storage is not writable, the hidden volume list is queried and a
		// writable volume other than the primary one is used. Otherwise the primary storage root
		// is used.
		if (!file.canWrite()) {
			try {
				String mountpath = null;
				StorageManager mStorageManager = (StorageManager) mContext
						.getSystemService(Context.STORAGE_SERVICE);
				// getVolumePaths is hidden, so it is looked up by reflection
				Method getVolumePathsMethod = mStorageManager.getClass().getMethod(
						"getVolumePaths", (Class<?>[]) null);
				Object invoke = getVolumePathsMethod
						.invoke(mStorageManager, (Object[]) null);

				String path = Environment.getExternalStorageDirectory()
						.getPath();
				// Every writable secondary volume overwrites mountpath, so the last writable one
				// in the returned order wins.
				for (int i = 0; i < ((String[]) invoke).length; i++) {
					String savePath = ((String[]) invoke)[i];
					if (!savePath.equals(path)) {
						File mFile = new File(savePath);
						if (mFile.canWrite()) {
							mountpath = savePath;
							Log.i(TAG, "extsdcard:" + mountpath);
						}
					}

				}

				// For example, a mountpath of /storage/sdcard1 gives
				// /storage/sdcard1/<pkg>/<pkg>.log, and mFile becomes /storage/sdcard1/<pkg>.
				data = mountpath + "/" + getPackageName().toString() + "/"
						+ getPackageName().toString() + ".log";
				mFile = new File(mountpath + "/" + getPackageName().toString());
				mLogcatThread.setLogFilePath(data);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				data = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ getPackageName().toString()
						+ "/"
						+ getPackageName().toString() + ".log";
				mFile = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + getPackageName().toString());
				mLogcatThread.setLogFilePath(data);
			}
		} else {
			data = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + getPackageName().toString() + "/"
					+ getPackageName().toString() + ".log";
			mFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + getPackageName().toString());
			mLogcatThread.setLogFilePath(data);
		}
		Log.i(TAG, "data:" + data);
		// mkdir creates only the last path level, so the storage root must already exist.
		if (!mFile.isDirectory()) {
			mFile.mkdir();
		}
		if (mBluzConnector == null) {
			showNotSupportedDialog();
		}
		// The logger starts only when the directory is both readable and writable.
		if ((mFile.canWrite()) && (mFile.canRead())) {
			mLogcatThread.start();
		}
		Utils.setContext(mContext);
		mForeground = false;
		// Opens the settings tab first. The tabs stay disabled from initView until the device
		// reports a mode.
		setTabSelection(5);
		registerExternalStorageListener();
		avrcpSetup();
		// The listener is attached last, after the views, receivers and audio setup exist, so
		// connection callbacks find them ready.
		if (mBluzConnector != null) {
			mBluzConnector.setOnConnectionListener(mOnConnectionListener);
		}
	}

	private void registerExternalStorageListener() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		localIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		localIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media mount and eject intents carry a file: URI, and a filter without this data scheme
		// would not match them.
		localIntentFilter.addDataScheme("file");
		registerReceiver(mUnmountReceiver, localIntentFilter);
	}

	private void avrcpSetup() {
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		IntentFilter commandFilter = new IntentFilter();
		// The receiver only inspects the "command" extra, so these actions decide delivery, not
		// behaviour.
		commandFilter.addAction("com.bluetooth.music.musicservicecommand");
		commandFilter.addAction("com.bluetooth.music.togglepause");
		commandFilter.addAction("com.bluetooth.music.pause");
		commandFilter.addAction("com.bluetooth.music.next");
		commandFilter.addAction("com.bluetooth.music.previous");
		this.registerReceiver(mIntentReceiver, commandFilter);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bit;
		} else {
			winParams.flags &= ~bit;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
		// Audio focus and the media button receiver are requested again on every resume.
		stopBackgroundMusic();
		// A new thread is made only if the previous one was stopped with state 0 (for example
		// after an eject), the directory is accessible and media is mounted. setAppend makes it
		// continue the same log file.
		if ((mLogcatThread != null) && (mLogcatThread.getThreadState() == 0)
				&& (mFile.canWrite()) && (mFile.canRead()) && (mMediaFree)) {
			mLogcatThread = null;
			mLogcatThread = new LogcatThread();
			mLogcatThread.setAppend();
			mLogcatThread.setLogFilePath(data);
			mLogcatThread.start();
		}
		mForeground = true;
		setBluzManagerForeground();
	}

	@Override
	public void onStop() {
		super.onStop();
		// settingFragment is created in onCreate and recreated by setTabSelection(5) whenever
		// disconnect nulls it, so it is set here in normal flow.
		settingFragment.storage_database();
	}

	/**
	 * onReady also pushes mForeground, so a manager created later still gets the current state.
	 */
	private void setBluzManagerForeground() {
		if (mBluzManager != null) {
			mBluzManager.setForeground(mForeground);
		}
	}

	private void initView() {
		fragmentManager = getFragmentManager();

		diy_iv = (ImageView) findViewById(R.id.main_diy_image);
		music_iv = (ImageView) findViewById(R.id.main_music_image);
		lovely_iv = (ImageView) findViewById(R.id.main_lovely_image);
		setting_iv = (ImageView) findViewById(R.id.main_setting_image);
		A2DP_music_iv = (ImageView) findViewById(R.id.main_A2DP_music_image);

		layrel_diy = (RelativeLayout) findViewById(R.id.main_diy_layout);
		layrel_music = (RelativeLayout) findViewById(R.id.main_music_layout);
		layrel_lovely = (RelativeLayout) findViewById(R.id.main_lovely_layout);
		layrel_setting = (RelativeLayout) findViewById(R.id.main_setting_layout);
		A2DP_layrel_music = (RelativeLayout) findViewById(R.id.main_A2DP_music_layout);

		tv_diy = (TextView) findViewById(R.id.main_diy_text);
		tv_music = (TextView) findViewById(R.id.main_music_text);
		tv_lovely = (TextView) findViewById(R.id.main_lovely_text);
		tv_setting = (TextView) findViewById(R.id.main_setting_text);
		A2DP_tv_music = (TextView) findViewById(R.id.main_A2DP_music_text);

		bottom = (LinearLayout) findViewById(R.id.bottom_lin);

		layrel_music.setOnClickListener(this);
		layrel_lovely.setOnClickListener(this);
		layrel_setting.setOnClickListener(this);
		A2DP_layrel_music.setOnClickListener(this);
		layrel_diy.setOnClickListener(this);

		// Tabs stay disabled until onModeChanged enables them.
		enable(false);
	}

	private String mFragmentTag;

	public String getFragmentTag() {
		return mFragmentTag;
	}

	/**
	 * Both getters return the same BluzManager through different interfaces, and both return null
	 * while no device is connected.
	 */
	public IBluzManager getIBluzManager() {
		return mBluzManager;
	}

	public IGlobalManager getIGlobalManager() {
		return mBluzManager;
	}

	public int getCurrentMode() {
		return mMode;
	}

	/**
	 * A refused focus request is only logged. The media button receiver is registered either way.
	 */
	private void stopBackgroundMusic() {
		int result = mAudioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			Log.i(TAG, "Audio focus request failed!");
		}
		mBluetoothBoxControl = new ComponentName(getPackageName(),
				BluetoothBoxControl.class.getName());
		mAudioManager.registerMediaButtonEventReceiver(mBluetoothBoxControl);
	}

	public void setBluzDeviceChanged() {
		Log.i(TAG, "setBluzDeviceChanged");
		createBluzManager();
	}

	/**
	 * Order matters here. The old settings page stores its lights, is removed and its reference
	 * dropped before setTabSelection(5), so that call builds a new SettingFragment, which reads
	 * those lights, instead of showing the old one.
	 */
	private void setBluzDeviceDisconnected() {
		Log.i(TAG, "setBluzDeviceDisconnected");
		// Playback stops and the manager is released before the settings page is saved and
		// rebuilt.
		stopMusicPlayer();
		releaseManager();
		if (settingFragment != null) {
			settingFragment.storage_database();
			fragmentManager.beginTransaction().remove(settingFragment).commit();
			settingFragment = null;
		}
		if (diyFragment != null) {
			diyFragment.stop();
		}
		setTabSelection(5);
		enable(false);
	}

	private void stopMusicPlayer() {
		A2DPMusicFragment a2dpMusicFragment = new A2DPMusicFragment();
		if (a2dpMusicFragment != null)
			a2dpMusicFragment.release();
	}

	/**
	 * With no connector, mBluzManager stays null. Listeners are installed only inside onReady,
	 * after the manager signals readiness.
	 */
	private void createBluzManager() {
		if (mBluzConnector == null) {
			mBluzManager = null;
		} else {
			mBluzManager = new BluzManager(mContext, mBluzConnector,
					new BluzManagerData.OnManagerReadyListener() {
						@Override
						public void onReady() {
							// The device clock and foreground state are synced before the message,
							// UI and DAE listeners are set.
							mBluzManager.setSystemTime();
							mBluzManager.setForeground(mForeground);

							mBluzManager
									.setOnMessageListener(new BluzManagerData.OnMessageListener() {
										@Override
										public void onToast(int resId) {
											Toast.makeText(
													mContext,
													resId,
													Toast.LENGTH_LONG).show();
										}

										@Override
										public void onDialog(int title,
												int message,
												BluzManagerData.CallbackListener l) {
											Log.v(TAG, "onDialog show");
											// No dialog is shown; the callback is answered
											// directly with the value 5.
											l.onReceive(5);
										}

										@Override
										public void onCancel() {
											Log.v(TAG, "onCancel");
										}
									});

							mBluzManager
									.setOnGlobalUIChangedListener(new BluzManagerData.OnGlobalUIChangedListener() {
										@Override
										public void onVolumeChanged(int volume,
												boolean updateMusic) {
											// A device volume change is stored in DeviceManager
											// and saved at once.
											dm.setVolue(volume);
											dm.saveDeviceData();
										}

										@Override
										public void onModeChanged(int mode) {
											mMode = mode;
											Log.v(TAG, "onModeChanged = " + mode);

											// Mode 0 opens tab 2 when localMusic is 1, otherwise
											// tab 3. Mode 1 and any other mode open tab 1 with the
											// bottom bar visible. For example, tapping diy sets
											// localMusic to 2 and requests mode 0; when the device
											// reports 0, modes becomes 3 and the diy tab opens.
											switch (mode) {
											case 0:
												if (localMusic == 1) {
													modes = 2;
												} else {
													modes = 3;
												}
												enable(true);
												break;
											// default comes before case 1, but mode 1 still
											// matches case 1, and both branches do the same thing.
											default:
												modes = 1;
												bottom.setVisibility(View.VISIBLE);
												enable(true);
												break;
											case 1:
												Log.v(TAG, "CARD ");
												modes = 1;
												bottom.setVisibility(View.VISIBLE);
												enable(true);
												break;
											}
											Log.v(TAG, "modes = " + modes);
											setTabSelection(modes);
											// After each mode change the device is queried. The
											// reply listener sends the result to the lovely or
											// settings fragment.
											sendQueryData(0, 0);
											sendGetMessage(0, 0);

										}

										@Override
										public void onEQChanged(int mode) {
											// A value of -1 is ignored. Other EQ modes are kept in
											// mEQMode and saved under "linein_equalizer_type".
											if (mode != -1) {
												mEQMode = mode;
												Preferences
														.setPreferences(
																mContext,
																"linein_equalizer_type",
																mEQMode);
											}

										}

										// Battery updates are received but not used.
										@Override
										public void onBatteryChanged(
												int percentage, boolean charging) {

										}
									});

							mBluzManager
									.setOnDAEChangedListener(new BluzManagerData.OnDAEChangedListener() {
										@Override
										public void onDAEModeChanged(int mode) {
											// DAE mode and option values are saved unless they are
											// -1.
											if (mode != -1) {
												Preferences
														.setPreferences(
																mContext,
																"key_dae_mode",
																mode);
											}

										}

										@Override
										public void onDAEOptionChanged(
												int option) {
											if (option != -1) {
												Preferences
														.setPreferences(
																mContext,
																"key_dae_type",
																option);
											}

										}
									});
						}
					});
		}
	}

	/**
	 * All five tab layouts are enabled or disabled together.
	 */
	public void enable(boolean enabled) {
		layrel_diy.setEnabled(enabled);
		layrel_music.setEnabled(enabled);
		layrel_lovely.setEnabled(enabled);
		layrel_setting.setEnabled(enabled);
		A2DP_layrel_music.setEnabled(enabled);
	}

	private void showNotSupportedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_title_warning);
		builder.setMessage(R.string.notice_bluetooth_not_supported);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Ends the whole process, because the app cannot run without a Bluetooth
						// device.
						System.exit(0);
					}
				});
		builder.create().show();
	}

	public void showDisconnectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_title_warning);
		builder.setMessage(getResources().getString(
				R.string.dialog_message_disconncect));
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Requires mBluzConnector to be non-null; it disconnects the device the
						// connector currently reports as connected.
						mBluzConnector.disconnect(mBluzConnector
								.getConnectedDevice());
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Fetched from the factory on first call and cached after that. It stays null if the factory
	 * returns null.
	 */
	public IBluzDevice getBluzConnector() {
		if (mBluzConnector == null) {

			mBluzConnector = BluzDeviceFactory.getDevice(this);
		}
		return mBluzConnector;
	}

	/**
	 * Resets every tab's icon and text colour, hides every existing fragment in one transaction,
	 * then highlights the chosen tab and shows or creates its fragment. Tabs 1 and 4 are always
	 * rebuilt as new instances, while tabs 2, 3 and 5 reuse their fragment. An index outside 1 to
	 * 5 leaves every fragment hidden.
	 */
	public void setTabSelection(int index) {
		Log.v("zk", "index = " + index);
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 1:
			music_iv.setImageResource(R.drawable.tab_ico_edu_s2x);
			tv_music.setTextColor(getResources().getColor(R.color.blue));
			if (musicFragment == null) {
				// 如果MusicFragment为空，则创建一个并添加到界面上
				musicFragment = new MusicFragment();
				transaction.add(R.id.content, musicFragment);
			} else {
				// The old instance is removed and a new one added in the same transaction, so the
				// tab always starts fresh.
				transaction.remove(musicFragment);
				musicFragment = null;
				musicFragment = new MusicFragment();
				transaction.add(R.id.content, musicFragment);
			}
			break;
		case 2:
			A2DP_music_iv.setImageResource(R.drawable.tab_ico_music_s2x);
			A2DP_tv_music.setTextColor(getResources().getColor(R.color.blue));
			if (a2dpMusicFragment == null) {
				// 如果A2DPMusicFragment为空，则创建一个并添加到界面上
				a2dpMusicFragment = new A2DPMusicFragment();
				transaction.add(R.id.content, a2dpMusicFragment);
			} else {
				// 如果A2DPMusicFragment不为空，则直接将它显示出来
				transaction.show(a2dpMusicFragment);
				// A reused A2DP fragment is shown and then paused.
				a2dpMusicFragment.doPause();
			}
			break;
		case 3:
			diy_iv.setImageResource(R.drawable.icon_songs3x);
			tv_diy.setTextColor(getResources().getColor(R.color.blue));
			if (diyFragment == null) {
				// 如果DiyFragment为空，则创建一个并添加到界面上
				diyFragment = new DiyFragment();
				transaction.add(R.id.content, diyFragment);
			} else {
				// 如果DiyFragment不为空，则直接将它显示出来
				transaction.show(diyFragment);
			}
			break;
		case 4:
			// The saved lovely type and music are sent to the device before the tab is shown,
			// which requires a connected manager.
			sendLovelyModelData(dm.getLovelyType(), dm.getLovelyMusic());
			lovely_iv.setImageResource(R.drawable.tab_ico_cute_s2x);
			tv_lovely.setTextColor(getResources().getColor(R.color.blue));
			if (lovelyFragment == null) {
				// 如果LovelyFragment为空，则创建一个并添加到界面上
				lovelyFragment = new LovelyFragment();
				transaction.add(R.id.content, lovelyFragment);
			} else {
				transaction.remove(lovelyFragment);
				lovelyFragment = null;
				lovelyFragment = new LovelyFragment();
				transaction.add(R.id.content, lovelyFragment);
			}
			break;

		case 5:
			setting_iv.setImageResource(R.drawable.tab_ico_me_s2x);
			tv_setting.setTextColor(getResources().getColor(R.color.blue));
			if (settingFragment == null) {
				// 如果SettingFragment为空，则创建一个并添加到界面上
				settingFragment = new SettingFragment();
				transaction.add(R.id.content, settingFragment);
			} else {
				// 如果SettingFragment不为空，则直接将它显示出来
				transaction.show(settingFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void clearSelection() {

		// Gives every tab its unselected icon and font colour before setTabSelection highlights
		// one.
		diy_iv.setImageResource(R.drawable.icon_songp3x);
		music_iv.setImageResource(R.drawable.tab_ico_edu_n2x);
		lovely_iv.setImageResource(R.drawable.tab_ico_cute_n2x);
		setting_iv.setImageResource(R.drawable.tab_ico_me_n2x);
		A2DP_music_iv.setImageResource(R.drawable.tab_ico_music_n2x);

		tv_diy.setTextColor(getResources().getColor(R.color.font_color));
		tv_lovely.setTextColor(getResources().getColor(R.color.font_color));
		tv_music.setTextColor(getResources().getColor(R.color.font_color));
		tv_setting.setTextColor(getResources().getColor(R.color.font_color));
		A2DP_tv_music.setTextColor(getResources().getColor(R.color.font_color));
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (musicFragment != null) {
			transaction.hide(musicFragment);
		}
		if (lovelyFragment != null) {
			transaction.hide(lovelyFragment);
		}
		if (diyFragment != null) {
			transaction.hide(diyFragment);
		}
		if (settingFragment != null) {
			transaction.hide(settingFragment);
		}
		if (a2dpMusicFragment != null) {
			transaction.hide(a2dpMusicFragment);
		}
	}

	/**
	 * When the mode is already active, only mFragmentStacked is cleared. Otherwise the device is
	 * asked to switch, and the tab change follows later from onModeChanged.
	 */
	public void setMode(int mode) {
		if (mode == mMode) {
			if (mFragmentStacked) {
				mFragmentStacked = false;
			}
		} else {
			mBluzManager.setMode(mode);
		}
	}

	public void sendColorData(int r, int g) {
		// Each send method differs only in the command code passed to BluzManager.buildKey; r and
		// g go out as the command's two int arguments.
		int mode = BluzManager.buildKey(4, 132);
		mBluzManager.sendCustomCommand(mode, r, g, null);
	}

	public void sendSevenColorData(int r, int g) {
		int mode = BluzManager.buildKey(4, 133);
		mBluzManager.sendCustomCommand(mode, r, g, null);
	}

	public void sendColorModelData(int r, int g) {
		int mode = BluzManager.buildKey(4, 134);
		mBluzManager.sendCustomCommand(mode, r, g, null);
	}

	public void sendLovelyModelData(int r, int g) {

		int mode = BluzManager.buildKey(4, 135);
		mBluzManager.sendCustomCommand(mode, r, g, null);

	}

	/**
	 * A reply listener is installed before the query is sent. A reply with arg2 of 0 starts the
	 * lovely fragment with arg1; any other reply passes its buffer to the settings fragment.
	 */
	public void sendQueryData(int r, int g) {
		int mode = BluzManager.buildKey(3, 136);
		mBluzManager
				.setOnCustomCommandListener(new BluzManagerData.OnCustomCommandListener() {

					@Override
					public void onReady(int what, int arg1, int arg2,
							byte[] buffer) {

						String buf = "buflen:" + buffer.length;
						for (int i = 0; i < buffer.length; i++) { 
							// Masking with 0xFF turns a byte into its unsigned value, so byte -1
							// logs as "ff" and not "ffffffff".
							buf = buf + " "
									+ Integer.toHexString(buffer[i] & 0xFF);
						}
						Log.i(TAG, " recbuf  = " + buf);

						if (arg2 == 0) {

							if (lovelyFragment != null) {
								lovelyFragment.start(arg1);
							}
						} else {
							settingFragment.getSettingMessage(buffer);
						}

					}
				});
		mBluzManager.sendCustomCommand(mode, r, g, null);

	}

	public void sendSleepModelData(int r, int g) {

		int mode = BluzManager.buildKey(4, 137);
		mBluzManager.sendCustomCommand(mode, r, g, null);

	}

	public void sendHeadModelData(int r, int g) {

		int mode = BluzManager.buildKey(4, 144);
		mBluzManager.sendCustomCommand(mode, r, g, null);

	}

	public void sendBackModelData(int r, int g) {

		int mode = BluzManager.buildKey(4, 145);
		mBluzManager.sendCustomCommand(mode, r, g, null);

	}

	public void sendMusicSleepData(int r, int g) {
		int mode = BluzManager.buildKey(4, 146);
		mBluzManager.sendCustomCommand(mode, r, g, null);
	}

	public void sendSoundDetectionData(int r, int g) {
		int mode = BluzManager.buildKey(4, 147);
		mBluzManager.sendCustomCommand(mode, r, g, null);
	}

	public void sendGetMessage(int r, int g) {
		int mode = BluzManager.buildKey(4, 148);
		mBluzManager.sendCustomCommand(mode, r, g, null);
	}

	/**
	 * The music tab requests mode 1. The A2DP and diy tabs set localMusic and request mode 0. The
	 * lovely and settings tabs only switch the visible tab.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_music_layout:
			setMode(1);
			setTabSelection(1);
			break;
		case R.id.main_A2DP_music_layout:
			localMusic = 1;
			setMode(0);
			setTabSelection(2);
			break;
		case R.id.main_diy_layout:
			localMusic = 2;
			setMode(0);
			setTabSelection(3);
			break;
		case R.id.main_lovely_layout:
			setTabSelection(4);
			break;
		case R.id.main_setting_layout:
			setTabSelection(5);
			break;
		default:
			break;
		}

	}

	/**
	 * For example, if music is playing and a transient loss arrives, the flag becomes true and
	 * playback pauses. On gain, playback is not running and the flag is set, so the flag clears
	 * and doPauseResume resumes it.
	 */
	public void onAudioFocusChange(final int focusChange) {
		Log.v(TAG, " onAudioFocusChange: " + focusChange);
		A2DPMusicFragment a2dpMusicFragment = new A2DPMusicFragment();
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if (a2dpMusicFragment != null) {
				if (a2dpMusicFragment.isPlaying()) {
					mPausedByTransientLossOfFocus = true;
				}
				a2dpMusicFragment.pause();
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (a2dpMusicFragment != null) {
				if (a2dpMusicFragment.isPlaying()) {
					mPausedByTransientLossOfFocus = true;
				}
				a2dpMusicFragment.pause();
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			Log.v(TAG, "AudioFocus: received AUDIOFOCUS_LOSS");
			if (a2dpMusicFragment != null) {
				if (a2dpMusicFragment.isPlaying()) {
					// A permanent loss clears the flag, so the next focus gain does not resume
					// playback.
					mPausedByTransientLossOfFocus = false;
				}
				a2dpMusicFragment.pause();
			}
			break;
		case AudioManager.AUDIOFOCUS_GAIN:
			Log.v(TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
			if (a2dpMusicFragment != null && !a2dpMusicFragment.isPlaying()
					&& mPausedByTransientLossOfFocus) {
				mPausedByTransientLossOfFocus = false;
				a2dpMusicFragment.doPauseResume();
			}
			break;
		default:
			Log.e(TAG, "Unknown audio focus change code");
		}

	}

	/**
	 * finish releases everything. onDestroy releases only when the activity is not finishing, so a
	 * finish followed by onDestroy releases just once.
	 */
	@Override
	public void finish() {
		super.finish();
		Log.v(TAG, "finish");
		releaseAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "onDestroy");
		if (!isFinishing()) {
			Log.i(TAG, "not isFinishing");
			releaseAll();
		}
	}

	private void releaseAll() {
		// Receivers go first, then the manager, then the device connection.
		releaseReceiver();
		releaseManager();
		releaseDevice();
	}

	private void releaseReceiver() {
		mAudioManager.abandonAudioFocus(this);
		mAudioManager.unregisterMediaButtonEventReceiver(mBluetoothBoxControl);
		unregisterReceiver(mIntentReceiver);
		unregisterReceiver(mUnmountReceiver);
	}

	private void releaseDevice() {
		if (mBluzConnector != null) {
			// The listener is cleared before release so no connection callback reaches this
			// activity afterwards.
			mBluzConnector.setOnConnectionListener(null);
			mBluzConnector.release();
			mBluzConnector = null;
		}
	}

	private void releaseManager() {
		if (mBluzManager != null) {
			// The UI listener is cleared before release so no mode or volume callback touches
			// views after teardown.
			mBluzManager.setOnGlobalUIChangedListener(null);
			mBluzManager.release();
			mBluzManager = null;
		}
	}

	/**
	 * Volume keys change the phone's music stream and show the volume UI. Back leaves the music
	 * fragment's inner view when isInside is 1; otherwise it needs two presses within 2000 ms to
	 * exit. Any other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;

		case KeyEvent.KEYCODE_BACK:
			if (musicFragment != null && musicFragment.isInside == 1) {
				musicFragment.isInside = 0;
				musicFragment.isInside(0);
			} else {
				if (!mCanQuit) {
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mCanQuit = true;
					if (mTimer == null) {
						mTimer = new Timer();
					}
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Runs on the Timer's thread and only ends the 2000 ms window.
							mCanQuit = false;
						}
					}, 2000);
				} else {

					// The timer is cancelled so no pending reset runs after finish.
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					finish();

				}
			}

			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}
