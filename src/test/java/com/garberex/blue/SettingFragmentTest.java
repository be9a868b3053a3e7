/*
 * Checks the settings page. Each light, the brightness bar and each switch send a speaker command
 * that matches what they show. Settings reported by a connected speaker set the switches without
 * sending commands back. Choices made offline are kept when the activity restarts. The found
 * helper broadcasts a discovered device with its name and signal, and sent compares the latest
 * command.
 */
package com.garberex.blue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.example.yaribluz.R;
import com.garberex.blue.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.List;

public class SettingFragmentTest extends AppTest {
	private static final int[] LIGHTS = {R.id.setting_light1, R.id.setting_light2,
			R.id.setting_light3, R.id.setting_light4, R.id.setting_light5};

	private static void found(Activity activity, String address, String name, int rssi) {
		// The RSSI extra is put as a short, the type Bluetooth uses for it.
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi));
		idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static boolean on(Activity activity, int id) {
		return ((Switch) activity.findViewById(id)).isChecked();
	}

	private static int colour(Activity activity, int id) {
		// A light's colour is its background ColorDrawable colour, the value the commands carry.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	private static void stopTracking(SeekBar bar, int progress) {
		// setProgress alone does not call onStopTrackingTouch, so the listener is called by hand
		// to act as a finished drag.
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private void sent(int command, int arg1, int arg2) {
		List<int[]> commands = speaker.getCommands();
		// Compares only the last command sent, as {key(4, command), arg1, arg2}.
		assertArrayEquals(new int[] {key(4, command), arg1, arg2}, commands.get(commands.size() - 1));
	}

	@Test
	public void controlsSendWhatTheyShow() {
		MainActivity activity = connect();
		click(activity, R.id.main_setting_layout);
		for (int id : LIGHTS) {
			// Each light click shows a tick and sends command 132 with that light's colour and
			// brightness 200.
			click(activity, id);
			assertEquals("√", text(activity.getWindow().getDecorView(), id));
			sent(132, colour(activity, id), 200);
		}
		SeekBar bar = activity.findViewById(R.id.setting_seekbar_light);
		// The bar sends the selected light's colour, light 5's, with the new brightness 120.
		stopTracking(bar, 120);
		sent(132, colour(activity, R.id.setting_light5), 120);
		// Power off sends 134 with 0, 0; flashing then sends 134 with 0, 1; seven colour sends 133
		// with 1 and 250.
		click(activity, R.id.setting_sw_power);
		sent(134, 0, 0);
		click(activity, R.id.setting_sw_flashing);
		sent(134, 0, 1);
		click(activity, R.id.setting_sw_seven);
		sent(133, 1, 250);
		// light 1 shows its own brightness, flashing and seven-colour and sends only its colour
		click(activity, R.id.setting_light1);
		assertEquals(200, bar.getProgress());
		assertFalse(on(activity, R.id.setting_sw_flashing) || on(activity, R.id.setting_sw_seven));
		sent(132, colour(activity, R.id.setting_light1), 200);
		click(activity, R.id.setting_light5);
		assertTrue(on(activity, R.id.setting_sw_flashing) && on(activity, R.id.setting_sw_seven));
		sent(132, colour(activity, R.id.setting_light5), 120);
		int[][] modes = {{R.id.setting_sw_sleep, 137}, {R.id.setting_sw_head, 144},
				{R.id.setting_sw_back, 145}, {R.id.setting_sw_sound, 147}};
		// Each mode switch sends its own command with 1 and 0.
		for (int[] mode : modes) {
			click(activity, mode[0]);
			sent(mode[1], 1, 0);
		}
	}

	@Test
	public void settingsMessageSetsTheSwitchesWithoutSendingBack() {
		MainActivity activity = connect();
		click(activity, R.id.main_setting_layout);
		click(activity, R.id.setting_sw_sleep);
		click(activity, R.id.setting_light2);
		click(activity, R.id.setting_sw_seven);
		click(activity, R.id.setting_btn_disconnect);
		// Confirms the disconnect in the dialog. The sleep switch clears, while the light and
		// seven-colour choices stay.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(on(activity, R.id.setting_sw_sleep));
		// the page that replaces the old one shows the lights chosen there
		assertEquals("√", text(activity.getWindow().getDecorView(), R.id.setting_light2));
		assertTrue(on(activity, R.id.setting_sw_seven));
		found(activity, ADDRESS, "Speaker", -60);
		ListView list = activity.findViewById(R.id.setting_device_list);
		// Reconnecting through the list: the speaker's settings turn sleep back on and leave the
		// other modes off.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		assertTrue(speaker.isConnected());
		assertTrue(on(activity, R.id.setting_sw_sleep));
		assertFalse(on(activity, R.id.setting_sw_head) || on(activity, R.id.setting_sw_back)
				|| on(activity, R.id.setting_sw_sound));
		int sleeps = 0;
		// Exactly one sleep command in all, the one from the first click, so applying the reported
		// settings sent nothing.
		for (int[] c : speaker.getCommands()) {
			sleeps += c[0] == key(4, 137) ? 1 : 0;
		}
		assertEquals(1, sleeps);
		controller.pause().stop();
		// The rebuilt activity shows the light and seven-colour choices made before.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertEquals("√", text(again.getWindow().getDecorView(), R.id.setting_light2));
		assertTrue(on(again, R.id.setting_sw_seven));
	}

	@Test
	public void offlineChoicesAreListedAndKeptOverARestart() {
		MainActivity activity = start();
		found(activity, ADDRESS, "Speaker", -60);
		// The same address found twice makes one row, so the list has two rows in all.
		found(activity, ADDRESS, "Speaker", -70);
		found(activity, "00:11:22:33:44:66", "Other", -80);
		ListView list = activity.findViewById(R.id.setting_device_list);
		assertEquals(2, list.getCount());
		View row = list.getChildAt(1);
		assertEquals("Other", text(row, R.id.device_name));
		assertEquals("00:11:22:33:44:66", text(row, R.id.device_address));
		// The signal is shown with a dBm suffix.
		assertEquals("-80 dBm", text(row, R.id.device_rssi));
		click(activity, R.id.setting_light3);
		stopTracking(activity.findViewById(R.id.setting_seekbar_light), 77);
		click(activity, R.id.setting_sw_power);
		click(activity, R.id.setting_sw_flashing);
		click(activity, R.id.setting_sw_seven);
		// Nothing is sent while no speaker is connected.
		assertTrue(speaker.getCommands().isEmpty());
		controller.pause().stop();
		// After the restart, every offline choice shows: light 3, brightness 77, power off, and
		// flashing and seven colour on.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		View root = again.getWindow().getDecorView();
		assertEquals("", text(root, R.id.setting_light1));
		assertEquals("√", text(root, R.id.setting_light3));
		assertEquals(77, ((SeekBar) again.findViewById(R.id.setting_seekbar_light)).getProgress());
		assertFalse(on(again, R.id.setting_sw_power));
		assertTrue(on(again, R.id.setting_sw_flashing) && on(again, R.id.setting_sw_seven));
	}
}
