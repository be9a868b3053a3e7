/*
 * Checks the hour-picker adapter over a list of 24 hours. Positions wrap round the list, and each
 * label is zero-padded to two digits. Only the position equal to the type given to the constructor
 * gets the highlight colour and text size.
 */
package com.garberex.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garberex.blue.adapter.MusicDevelopInfoSleepAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicDevelopInfoSleepAdapterTest {
	/**
	 * Builds the adapter on hours 0 to 23. The type argument is the one position the tests expect
	 * to be highlighted.
	 */
	private MusicDevelopInfoSleepAdapter adapter(int type) {
		ArrayList<Integer> hours = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			hours.add(i);
		}
		return new MusicDevelopInfoSleepAdapter(RuntimeEnvironment.getApplication(), hours, type);
	}

	@Test
	public void wrapsPositionsAndPadsToTwoDigits() {
		MusicDevelopInfoSleepAdapter adapter = adapter(240);
		assertEquals(Integer.MAX_VALUE, adapter.getCount());
		// Positions wrap modulo 24: item 25 is hour 1, view 29 is hour 5 shown as "05", and view
		// 47 is hour 23.
		assertEquals(1, (int) adapter.getItem(25));
		assertEquals("05", ((TextView) adapter.getView(29, null, null)).getText().toString());
		assertEquals("23", ((TextView) adapter.getView(47, null, null)).getText().toString());
	}

	@Test
	public void onlyTypePositionIsHighlighted() {
		MusicDevelopInfoSleepAdapter adapter = adapter(30);
		TextView view = (TextView) adapter.getView(30, null, null);
		assertEquals("06", view.getText().toString());
		assertEquals(Color.parseColor("#26c6cf"), view.getCurrentTextColor());
		assertEquals(22f, view.getTextSize(), 0.01);
		// The wrapped twin (same "06") reuses the view and loses the highlight.
		View twin = adapter.getView(6, view, null);
		// getView hands back the convertView it was given, and position 6 is not 30, so the plain
		// colour and size 15 are set back on it.
		assertSame(view, twin);
		assertEquals("06", view.getText().toString());
		assertEquals(Color.parseColor("#FF98A595"), view.getCurrentTextColor());
		assertEquals(15f, view.getTextSize(), 0.01);
	}
}
