/*
 * Checks the app's SQLite helper. The tests cover the five seeded lights and the update of one
 * light by number, the collect flag on catalogue rows, the favourite and recent tables, and the
 * upgrade that recreates them.
 */
package com.garberex.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.graphics.Color;

import com.garberex.blue.bean.Light;
import com.garberex.blue.bean.MusicDevelopInfoBean;
import com.garberex.blue.data.MyDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDBHelperTest {
	private final MyDBHelper db = new MyDBHelper(RuntimeEnvironment.getApplication());

	/**
	 * A catalogue row with the number, the name "song" plus the number, and the collect flag "0".
	 */
	private static ContentValues song(int number) {
		ContentValues cv = new ContentValues();
		cv.put("number", number);
		cv.put("name", "song" + number);
		cv.put("iscollect", "0");
		return cv;
	}

	private static List<String> lights(List<Light> lights) {
		List<String> rows = new ArrayList<>();
		for (Light l : lights) {
			// Writes each light as number, selected, closed, flashing, flash speed, seven colour,
			// colour and sliding colour, comma-joined, so a whole table compares as strings.
			rows.add(l.getNumber() + "," + l.getIsslected() + "," + l.getIscloseed() + "," + l.getIsflashing() + ","
					+ l.getFlashspeed() + "," + l.getSevencolor() + "," + l.getColor() + "," + l.getSlidingcolor());
		}
		return rows;
	}

	private static List<Integer> numbers(List<MusicDevelopInfoBean> songs) {
		List<Integer> numbers = new ArrayList<>();
		for (MusicDevelopInfoBean song : songs) {
			numbers.add(song.getNumber());
		}
		return numbers;
	}

	@Test
	public void seedsFiveLightsAndUpdatesOnlyOneKeepingIscloseed() {
		List<String> seeded = Arrays.asList(
				"1,1,264,0,250,0," + Color.rgb(80, 255, 6) + "," + Color.rgb(185, 255, 155),
				"2,0,264,0,250,0," + Color.rgb(1, 253, 254) + "," + Color.rgb(153, 254, 255),
				"3,0,264,0,250,0," + Color.rgb(0, 10, 252) + "," + Color.rgb(153, 157, 254),
				"4,0,264,0,250,0," + Color.rgb(255, 0, 255) + "," + Color.rgb(255, 153, 255),
				"5,0,264,0,250,0," + Color.rgb(255, 9, 0) + "," + Color.rgb(255, 157, 153));
		assertEquals(seeded, lights(db.getAllLight()));
		// Sets light 3's selected, flashing, speed, seven-colour, colour and sliding-colour
		// values. Its closed value 264 and the other four lights stay as seeded.
		db.updateLightByIndex(1, 1, 100, 1, 7, 8, "3");
		List<String> updated = new ArrayList<>(seeded);
		updated.set(2, "3,1,264,1,100,1,7,8");
		assertEquals(updated, lights(db.getAllLight()));
	}

	@Test
	public void collectFlagFollowsNumberAndMissingNumberGivesEmptyBean() {
		db.addMusic(song(7));
		db.addMusic(song(8));
		// The flag is set only on number 7. A number with no row gives a bean whose flag is null,
		// not a null bean.
		db.updateIsCollectByMusicIndex("1", "7");
		assertEquals("1", db.getMusicByindex("7").getIscollect());
		assertEquals("0", db.getMusicByindex("8").getIscollect());
		assertNull(db.getMusicByindex("99").getIscollect());
	}

	@Test
	public void favouritesAndRecentsListNewestFirstAndDeleteByNumber() {
		// Number 7 goes into each table twice.
		for (int n : new int[] {7, 8, 9, 7}) {
			db.addMusicLove(song(n));
			db.addMusicRecently(song(n));
		}
		// Favourites list newest first and keep both rows for 7; deleting by number removes both.
		assertEquals(Arrays.asList(7, 9, 8, 7), numbers(db.getAllMusicLove()));
		db.deleteLove("7");
		assertEquals(Arrays.asList(9, 8), numbers(db.getAllMusicLove()));
		db.deleteRecently("8");
		// Deleting recent 8 leaves both rows for 7.
		assertEquals(Arrays.asList(7, 9, 7), numbers(db.getAllMusicRecently()));
	}

	@Test
	public void upgradeOnAFreshHelperRecreatesEmptyTablesAndFiveLights() {
		db.addMusic(song(7));
		db.updateLightByIndex(1, 1, 100, 1, 7, 8, "3");
		// A second helper's upgrade on the same database empties the catalogue and puts the five
		// seeded lights back, so light 3 no longer flashes.
		new MyDBHelper(RuntimeEnvironment.getApplication()).onUpgrade(db.getWritableDatabase(), 1, 2);
		assertNull(db.getMusicByindex("7").getIscollect());
		assertEquals(5, db.getAllLight().size());
		assertEquals(0, db.getAllLight().get(2).getIsflashing());
	}
}
