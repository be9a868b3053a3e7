/*
 * Checks how DeviceManager loads and saves its fifteen settings in the "device" preferences file.
 * fresh reruns AppTest's setup, which drops the singleton, so each getInstance and init reads the
 * file anew, as a restarted app would. values lists the settings in one fixed order so a whole
 * state can be compared in one assertion.
 */
package com.garberex.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.garberex.blue.data.DeviceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class DeviceManagerTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("device", Context.MODE_PRIVATE);

	private DeviceManager fresh() throws Exception {
		freshApp();
		DeviceManager dm = DeviceManager.getInstance();
		dm.init(app);
		return dm;
	}

	private static List<Integer> values(DeviceManager dm) {
		return Arrays.asList(dm.getColot1(), dm.getColot2(), dm.getColot3(), dm.getColot4(), dm.getColot5(),
				dm.getSeekbar1(), dm.getSeekbar2(), dm.getSeekbar3(), dm.getSeekbar4(), dm.getSeekbar5(),
				dm.getVolue(), dm.getIsclosed(), dm.getLovelyType(), dm.getLovelyMusic(), dm.getIsCheckMusic());
	}

	@Test
	public void withoutMarkerInitKeepsDefaults() throws Exception {
		// These keys must not be loaded: the expected list holds the built-in defaults, such as
		// volume 50 instead of 7, colot1 green instead of 3 and isclosed 1 instead of 0.
		prefs.edit().putInt("volue", 7).putInt("colot1", 3).putInt("isclosed", 0).putString("devicecode", "x").commit();
		assertEquals(Arrays.asList(Color.rgb(80, 255, 6), Color.rgb(1, 253, 254), Color.rgb(0, 10, 252),
				Color.rgb(255, 0, 255), Color.rgb(255, 9, 0), 200, 200, 200, 200, 200, 50, 1, 1, 1, -1), values(fresh()));
	}

	@Test
	public void savedValuesLoadIntoFreshInstanceAndOtherKeysGo() throws Exception {
		// A key that DeviceManager does not own, used to show that saving rewrites the file.
		prefs.edit().putString("other", "x").commit();
		DeviceManager dm = fresh();
		dm.setColot1(1); dm.setColot2(2); dm.setColot3(3); dm.setColot4(4); dm.setColot5(5);
		dm.setSeekbar1(6); dm.setSeekbar2(7); dm.setSeekbar3(8); dm.setSeekbar4(9); dm.setSeekbar5(10);
		dm.setVolue(11); dm.setIsclosed(0); dm.setLovelyType(3); dm.setLovelyMusic(4); dm.setIsCheckMusic(1);
		dm.saveDeviceData();
		// saveDeviceData leaves only its own keys, so the foreign key is gone.
		assertFalse(prefs.contains("other"));
		// The second fresh instance reads back exactly the fifteen values that were set, in the
		// same order.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 3, 4, 1), values(fresh()));
	}
}
