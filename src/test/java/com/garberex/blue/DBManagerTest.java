/*
 * Checks DBManager against the bundled song catalogue. The first open copies the catalogue into
 * the app's data folder, later opens reuse that copy, and query returns the rows of one classes,
 * type and group triple in a fixed order. AppTest's setup deletes the copy before each test, so
 * every test starts on the first-open path, and each test closes the database it opened.
 */
package com.garberex.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garberex.blue.bean.MusicDevelopInfoBean;
import com.garberex.blue.data.DBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBManagerTest extends AppTest {
	private final DBManager manager = new DBManager(RuntimeEnvironment.getApplication());
	private final File copy = new File("/data/data/com.example.yaribluz/julong.db");

	private SQLiteDatabase open() {
		return manager.initDBManager(RuntimeEnvironment.getApplication().getPackageName());
	}

	/**
	 * Flattens each bean into one comparable string: the number, then classes, type and group run
	 * together, then name, singer and pic, then the collect, play and recently flags run together;
	 * "40,211,..." reads as number 40 in classes 2, type 1, group 1.
	 */
	private static List<String> rows(List<MusicDevelopInfoBean> songs) {
		List<String> rows = new ArrayList<>();
		for (MusicDevelopInfoBean s : songs) {
			rows.add(s.getNumber() + "," + s.getClasses() + s.getType() + s.getGroup() + "," + s.getName() + ","
					+ s.getSinger() + "," + s.getPic() + "," + s.getIscollect() + s.getIsplay() + s.getIsrecently());
		}
		return rows;
	}

	@Test
	public void copiesCatalogueOnceThenOpensTheCopy() {
		assertFalse(copy.exists());
		SQLiteDatabase db = open();
		assertTrue(copy.exists());
		assertEquals(185, manager.getAllMusic(db).size());
		// The inserted row carries only a number and a triple, so it is easy to find again after
		// the reopen.
		ContentValues cv = new ContentValues();
		cv.put("number", 999);
		cv.put("classes", "9");
		cv.put("type", "9");
		cv.put("groups", "9");
		db.insert("musicslist", null, cv);
		db.close();
		db = open();
		// 186 rather than 185 shows that the second open used the existing copy and did not copy
		// the catalogue again over it.
		assertEquals(186, manager.getAllMusic(db).size());
		// query takes ints while the row was stored with the strings "9", and it still finds the
		// row.
		assertEquals(999, manager.query(db, 9, 9, 9).get(0).getNumber());
		db.close();
	}

	@Test
	public void queryGivesExactlyTheGroupsRows() {
		SQLiteDatabase db = open();
		assertEquals(Arrays.asList("40,211,流行儿歌 第1首,儿童合唱团,39,000", "41,211,流行儿歌 第2首,儿童合唱团,40,000"),
				rows(manager.query(db, 2, 1, 1)));
		assertEquals(Arrays.asList("37,150,胎教音乐 第1首,早教老师,36,000", "38,150,胎教音乐 第2首,早教老师,37,000",
				"39,150,胎教音乐 第3首,早教老师,38,000"), rows(manager.query(db, 1, 5, 0)));
		// A triple with no rows gives an empty list, not null.
		assertTrue(manager.query(db, 3, 1, 1).isEmpty());
		db.close();
	}
}
