/*
 * Drives the DIY tab through its sound grid and checks the SoundPool the fragment plays from. Grid
 * taps choose sounds, the private pool field is read by reflection, and ShadowSoundPool records
 * each play with its volume and loop count. A volume change must leave the fragment with a new
 * pool that plays every chosen sound again.
 */
package com.garberex.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.example.yaribluz.R;
import com.garberex.blue.activity.DiyFragment;
import com.garberex.blue.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

public class DiyFragmentTest extends AppTest {
	private static final int[] SOUNDS = {R.raw.diy1, R.raw.diy2, R.raw.diy3, R.raw.diy4, R.raw.diy5, R.raw.diy6};

	/** The fragment's current pool, after the speaker side finished loading its last sound. */
	private static SoundPool loaded(MainActivity activity, int lastSound) throws Exception {
		Field field = DiyFragment.class.getDeclaredField("pool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(activity.getFragmentManager().findFragmentById(R.id.content));
		// Fires the pool's load callback for the last sound; the playbacks are checked only after
		// this point.
		shadowOf(pool).notifyResourceLoaded(lastSound, true);
		return pool;
	}

	private static void assertPlays(SoundPool pool, int sound, float volume) {
		List<ShadowSoundPool.Playback> plays = shadowOf(pool).getResourcePlaybacks(sound);
		assertEquals(1, plays.size());
		assertEquals(volume, plays.get(0).leftVolume, 1e-6f);
		// A loop value of -1 makes SoundPool repeat the sound until it is stopped.
		assertEquals(-1, plays.get(0).loop);
	}

	@Test
	public void playsUpToFiveSoundsAtTheirVolume() throws Exception {
		MainActivity activity = connect();
		click(activity, R.id.main_diy_layout);
		GridView grid = activity.findViewById(R.id.diy_grid);
		// Five choices fill the grid (4, 0, 1, 2, 3), and the sixth tap on 5 has to drop one of
		// them.
		for (int p : new int[] {4, 0, 1, 2, 3, 5}) {
			grid.performItemClick(grid.getChildAt(p), p, 0);
			idle();
		}
		// the sixth drops the lowest index (0), not the first chosen (4)
		for (int p = 0; p < 7; p++) {
			// Row 6 is checked as well, so an unchosen row beyond the six sounds must also show no
			// icon.
			assertEquals(p >= 1 && p <= 5, grid.getChildAt(p).findViewById(R.id.iv_icon).getVisibility() == View.VISIBLE);
		}
		SoundPool pool = loaded(activity, R.raw.diy6);
		assertEquals(0, shadowOf(pool).getResourcePlaybacks(R.raw.diy1).size());
		for (int p = 1; p <= 5; p++) {
			// Sounds that are chosen but not yet adjusted play at 0.7.
			assertPlays(pool, SOUNDS[p], 0.7f);
		}
		SeekBar volume = grid.getChildAt(2).findViewById(R.id.diy_seekbar_volue);
		volume.setProgress(2);
		// setProgress alone does not reach the fragment, so the stop callback is called directly,
		// as a user's release would call it.
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		idle();
		SoundPool restarted = loaded(activity, R.raw.diy6);
		assertNotSame(pool, restarted);
		for (int p = 1; p <= 5; p++) {
			// Progress 2 on row 2 gives that sound 0.3, while the other four keep 0.7.
			assertPlays(restarted, SOUNDS[p], p == 2 ? 0.3f : 0.7f);
		}
	}
}
