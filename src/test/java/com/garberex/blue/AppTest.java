package com.garberex.blue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.actions.ibluz.factory.Speaker;
import com.actions.ibluz.manager.BluzManager;
import com.example.yaribluz.R;
import com.garberex.blue.activity.A2DPMusicFragment;
import com.garberex.blue.activity.MainActivity;
import com.garberex.blue.data.DeviceManager;
import com.garberex.blue.util.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Shared start of the app tests: a fresh speaker, a fresh DeviceManager and local music list (they
 * are static and outlive a test), the /data/data folder DBManager copies the catalogue into, and
 * the app started and connected as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String ADDRESS = "00:11:22:33:44:55";
	protected Speaker speaker = Speaker.get();
	protected ActivityController<MainActivity> controller;

	@Before
	public void freshApp() throws Exception {
		speaker.reset();
		Field field = DeviceManager.class.getDeclaredField("mDeviceManager");
		field.setAccessible(true);
		field.set(null, null);
		new A2DPMusicFragment().release();
		Constant.MusicPlayData.myMusicList.clear();
		File data = new File("/data/data/com.example.yaribluz");
		data.mkdirs();
		new File(data, "julong.db").delete();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static int key(int type, int command) {
		return BluzManager.buildKey(type, command);
	}

	/** Puts count tracks on the speaker's card, named in the app's fixed layout. */
	protected void cardTracks(int count) {
		for (int i = 1; i <= count; i++) {
			speaker.addTrack(String.format("A130%05d歌曲%d.mp3", i, i), "歌曲" + i, "歌手" + i, 60000 * i, null);
		}
	}

	/** Starts MainActivity as the launcher does; it opens on the settings tab. */
	protected MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller.get();
	}

	/** Starts the app, lets the phone report the speaker and taps it in the settings list. */
	protected MainActivity connect() {
		return connect(start());
	}

	/** The phone reports the speaker and it is tapped in the settings list of this activity. */
	protected static MainActivity connect(MainActivity activity) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(device).setName("Speaker");
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
		idle();
		ListView list = activity.findViewById(R.id.setting_device_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		return activity;
	}

	protected static void click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}
}
