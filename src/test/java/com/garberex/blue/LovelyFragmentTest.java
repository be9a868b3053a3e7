/*
 * Checks the lovely tab: the type and music choice sent to the speaker, that the choice survives
 * an app restart through DeviceManager, and the note animations the fragment starts for a reported
 * level. The animations come from the fragment's own threads, so await sleeps and idles the main
 * looper until a condition holds. rise measures an animation's vertical travel, so a note's last
 * animation can be compared with the one loaded from the expected resource.
 */
package com.garberex.blue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.example.yaribluz.R;
import com.garberex.blue.activity.LovelyFragment;
import com.garberex.blue.activity.MainActivity;
import com.garberex.blue.data.DeviceManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

public class LovelyFragmentTest extends AppTest {
	private static final int[] NOTES = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7,
			R.id.iv8, R.id.iv9, R.id.iv10};
	private static final int[] RISES = {0, R.anim.push_up_out1, R.anim.push_up_out2, R.anim.push_up_out3,
			R.anim.push_up_out4, R.anim.push_up_out5, R.anim.push_up_out6, R.anim.push_up_out7};

	/** Lets the fragment's threads post their messages, idling until done (at most 2 s). */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 10 ms give about 2 s; if the condition never holds, await just returns and
		// the next assertion fails.
		for (int t = 0; t < 200 && !done.getAsBoolean(); t++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** The last type and music pair the speaker received. */
	private int[] lovely() {
		List<int[]> commands = speaker.getCommands();
		// Scans from the end, so the latest send with key (4, 135) wins; each command is read as
		// the key followed by type and music.
		for (int i = commands.size() - 1; i >= 0; i--) {
			if (commands.get(i)[0] == key(4, 135)) {
				return new int[] {commands.get(i)[1], commands.get(i)[2]};
			}
		}
		// With no such command the result is null, which fails the array assertions.
		return null;
	}

	/** The number of animations the note has been given. */
	private static int notes(View note) {
		return shadowOf(note).getAnimations().size();
	}

	/** How far the note's last animation lifts it in a 1000 px parent at its end. */
	private static float rise(View note) {
		List<Animation> all = shadowOf(note).getAnimations();
		return rise(all.get(all.size() - 1));
	}

	private static float rise(Animation animation) {
		// A 1000 px parent height turns parent-relative offsets into pixels out of 1000.
		animation.initialize(10, 10, 10, 1000);
		animation.setStartTime(0);
		Transformation t = new Transformation();
		// Sampled at 1200 ms after the start, which the test takes as the animation's end.
		animation.getTransformation(1200, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		// The Y translation of the resulting matrix is the rise.
		return values[Matrix.MTRANS_Y];
	}

	private static LovelyFragment lovelyTab(MainActivity activity) {
		click(activity, R.id.main_lovely_layout);
		return (LovelyFragment) activity.getFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void sendsAndKeepsTheChoiceAndAnimatesTheReply() throws Exception {
		speaker.setVolume(18);
		MainActivity activity = connect();
		View note = lovelyTab(activity).getView().findViewById(R.id.iv1);
		// The first send after connecting is type 1 and music 1, matching DeviceManager's
		// defaults.
		assertArrayEquals(new int[] {1, 1}, lovely());
		await(() -> notes(note) > 0);
		// A speaker volume of 18 falls in the band of levels 19 and 17, so the note rises as
		// push_up_out2 does.
		assertEquals(rise(AnimationUtils.loadAnimation(activity, R.anim.push_up_out2)), rise(note), 0.01f);
		click(activity, R.id.cute_btn_chiken);
		assertArrayEquals(new int[] {2, 1}, lovely());
		click(activity, R.id.lovely_iv_music);
		View last = activity.findViewById(R.id.lovely_layrel_music5);
		// The music rows appear one at a time from a thread, so the test waits for the fifth
		// before it taps the third.
		await(() -> last.getVisibility() == View.VISIBLE);
		click(activity, R.id.lovely_layrel_music3);
		assertArrayEquals(new int[] {2, 3}, lovely());

		// Destroys the activity, drops the singleton and resets the speaker, so only the saved
		// preferences can bring the choice back.
		controller.pause().stop().destroy();
		Field field = DeviceManager.class.getDeclaredField("mDeviceManager");
		field.setAccessible(true);
		field.set(null, null);
		speaker.reset();
		lovelyTab(connect());
		// The new activity sends type 2 and music 3 again, which shows the choice was saved and
		// loaded.
		assertArrayEquals(new int[] {2, 3}, lovely());
	}

	@Test
	public void levelsPickTheRiseBand() throws Exception {
		MainActivity activity = connect();
		LovelyFragment lovely = lovelyTab(activity);
		// Each band pairs two adjacent levels: 20 is band 1, 19 and 17 are band 2, and so on down
		// to 2 in band 7, while 1 gives no rise at all.
		int[] levels = {20, 19, 17, 16, 14, 13, 11, 10, 8, 7, 5, 4, 2, 1};
		int[] bands = {1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 0};
		await(() -> notes(lovely.getView().findViewById(R.id.iv1)) > 0);
		for (int i = 0; i < levels.length; i++) {
			// Each call is expected to animate the next note in turn, starting at iv2 because iv1
			// took the animation that came with connecting.
			View note = lovely.getView().findViewById(NOTES[(i + 1) % 10]);
			int before = notes(note);
			lovely.start(levels[i]);
			// Waits until the note has one more animation than before the call.
			await(() -> notes(note) > before);
			float expected = bands[i] == 0 ? 0 : rise(AnimationUtils.loadAnimation(activity, RISES[bands[i]]));
			assertEquals("level " + levels[i], expected, rise(note), 0.01f);
		}
	}
}
