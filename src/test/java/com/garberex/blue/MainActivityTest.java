/*
 * Checks MainActivity's tabs, connection flow, speaker reports, log thread and key handling
 * against the test speaker. shown requires exactly one visible fragment, tabsEnabled checks all
 * five tab buttons together, and sent counts the commands with a given key, so a test can tell
 * whether a step sent a query again.
 */
package com.garberex.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;

import com.example.yaribluz.R;
import com.garberex.blue.activity.A2DPMusicFragment;
import com.garberex.blue.activity.DiyFragment;
import com.garberex.blue.activity.LovelyFragment;
import com.garberex.blue.activity.MainActivity;
import com.garberex.blue.activity.MusicFragment;
import com.garberex.blue.activity.SettingFragment;
import com.garberex.blue.data.DeviceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {
	private static final int[] TABS = {R.id.main_music_layout, R.id.main_A2DP_music_layout,
			R.id.main_diy_layout, R.id.main_lovely_layout, R.id.main_setting_layout};

	static Class<?> shown(MainActivity activity) {
		List<Class<?>> visible = new ArrayList<>();
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (f.isVisible()) {
				visible.add(f.getClass());
			}
		}
		// The failure message lists every visible fragment class, so two visible pages are easy to
		// tell apart.
		assertEquals(visible.toString(), 1, visible.size());
		return visible.get(0);
	}

	static void tabsEnabled(MainActivity activity, boolean enabled) {
		for (int id : TABS) {
			assertEquals(enabled, activity.findViewById(id).isEnabled());
		}
	}

	private int sent(int key) {
		int n = 0;
		for (int[] c : speaker.getCommands()) {
			// The first element of each recorded command is its key.
			n += c[0] == key ? 1 : 0;
		}
		return n;
	}

	@Test
	public void startsOnDisabledSettingsTab() {
		MainActivity activity = start();
		// Before any connection the settings page is shown and no tab can be used.
		assertEquals(SettingFragment.class, shown(activity));
		tabsEnabled(activity, false);
	}

	@Test
	public void withoutBluetoothSaysNotSupported() {
		// Without Bluetooth support, startup must show a dialog with the not-supported message.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		MainActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.notice_bluetooth_not_supported),
				shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void connectOpensTheSpeakersModeAndQueriesIt() {
		MainActivity activity = connect();
		assertEquals(MusicFragment.class, shown(activity));
		tabsEnabled(activity, true);
		// Connecting sends each of these two queries exactly once.
		assertEquals(1, sent(key(3, 136)));
		assertEquals(1, sent(key(4, 148)));
		assertTrue(speaker.isSystemTimeSet());
		// The connection also sets the speaker's clock and brings the app to the foreground on it.
		assertTrue(speaker.isForeground());
	}

	@Test
	public void tabsSendTheirModes() {
		// A speaker that reports mode 0 opens the local music tab on connect; the music tab
		// switches it to mode 1, and the DIY tab back to 0.
		speaker.setMode(0);
		MainActivity activity = connect();
		assertEquals(A2DPMusicFragment.class, shown(activity));
		click(activity, R.id.main_music_layout);
		assertEquals(1, speaker.getMode());
		assertEquals(MusicFragment.class, shown(activity));
		click(activity, R.id.main_diy_layout);
		assertEquals(0, speaker.getMode());
		assertEquals(DiyFragment.class, shown(activity));
		// Counts the queries so far, to see whether the next tap sends any.
		int queries = sent(key(3, 136));
		click(activity, R.id.main_A2DP_music_layout);
		assertEquals(A2DPMusicFragment.class, shown(activity));
		// the speaker is already in mode 0: no mode change, so no new queries
		assertEquals(queries, sent(key(3, 136)));
		click(activity, R.id.main_setting_layout);
		assertEquals(SettingFragment.class, shown(activity));
	}

	private static List<Fragment> pages(MainActivity activity, Class<?> type) {
		List<Fragment> pages = new ArrayList<>();
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				pages.add(f);
			}
		}
		return pages;
	}

	@Test
	public void tabTappedAgainReplacesItsPage() throws Exception {
		MainActivity activity = connect();
		Fragment old = pages(activity, MusicFragment.class).get(0);
		click(activity, R.id.main_music_layout);
		// Tapping the shown tab again leaves only one music page, not two.
		assertEquals(1, pages(activity, MusicFragment.class).size());
		Field field = MusicFragment.class.getDeclaredField("mHandler");
		field.setAccessible(true);
		// the removed page's 300 ms refresh loop has ended
		assertFalse(((Handler) field.get(old)).hasMessages(1));
		click(activity, R.id.main_lovely_layout);
		click(activity, R.id.lovely_iv_music);
		click(activity, R.id.main_lovely_layout);
		assertEquals(1, pages(activity, LovelyFragment.class).size());
		// the removed page's rows still slide in from its thread, with no activity
		Thread.sleep(300);
		idle();
		assertEquals(LovelyFragment.class, shown(activity));
	}

	@Test
	public void disconnectDialogOkDisconnects() {
		MainActivity activity = connect();
		click(activity, R.id.main_setting_layout);
		click(activity, R.id.setting_btn_disconnect);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog alone leaves the speaker connected; only its OK button disconnects.
		assertTrue(speaker.isConnected());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(speaker.isConnected());
		assertEquals(SettingFragment.class, shown(activity));
		// After disconnecting, the app returns to settings with every tab disabled.
		tabsEnabled(activity, false);
	}

	@Test
	public void speakerReportsAreStoredAndAnswered() {
		speaker.setVolume(9);
		speaker.setEq(3);
		speaker.setDae(2, 4);
		MainActivity activity = connect();
		// The volume the speaker reports goes into DeviceManager; EQ and DAE go into the
		// "preferences" file.
		assertEquals(9, DeviceManager.getInstance().getVolue());
		SharedPreferences prefs = activity.getSharedPreferences("preferences", 0);
		assertEquals(3, prefs.getInt("linein_equalizer_type", -1));
		assertEquals(2, prefs.getInt("key_dae_mode", -1));
		assertEquals(4, prefs.getInt("key_dae_type", -1));
		speaker.toast(R.string.ok);
		speaker.dialog(R.string.dialog_title_warning, R.string.ok);
		idle();
		// A toast from the speaker is shown with the same text.
		assertEquals(activity.getString(R.string.ok), ShadowToast.getTextOfLatestToast());
		// The app is expected to answer the speaker's dialog with 5.
		assertEquals(5, speaker.dialogAnswer());
	}

	@Test
	public void invalidEqAndDaeAreNotStored() {
		speaker.setEq(-1);
		speaker.setDae(-1, -1);
		SharedPreferences prefs = connect().getSharedPreferences("preferences", 0);
		// The -1 reports leave the preferences file empty.
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void logThreadWritesLogcatToTheLogFile() throws Exception {
		start();
		File log = new File(Environment.getExternalStorageDirectory(),
				"com.example.yaribluz/com.example.yaribluz.log");
		// Polls up to 50 times, every 100 ms, because the log is written from a background thread.
		for (int i = 0; i < 50 && !(log.exists() && Files.readString(log.toPath()).contains("logcat")); i++) {
			Thread.sleep(100);
		}
		assertTrue(Files.readString(log.toPath()).contains("logcat"));
	}

	@Test
	public void volumeKeysChangeTheMusicStream() {
		MainActivity activity = start();
		AudioManager audio = activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Volume keys are handled in onKeyDown and move the music stream one step from 5 in each
		// direction.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backTwiceQuits() {
		MainActivity activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(activity.isFinishing());
		// The first back only shows the fixed toast text and keeps the activity open.
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// A second back makes the activity finish.
		assertTrue(activity.isFinishing());
	}
}
