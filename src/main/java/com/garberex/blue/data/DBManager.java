/*
 * Copies a bundled SQLite database from assets into the app's data directory on first use, opens
 * it, and reads rows of the musicslist table into MusicDevelopInfoBean lists. initDBManager must
 * run first to get the SQLiteDatabase that query and getAllMusic take; neither of those opens or
 * closes the database. Both read methods build one new bean per row from every column and close
 * their cursor before returning.
 */
package com.garberex.blue.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garberex.blue.bean.MusicDevelopInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DBManager {

	private Context mContext;
	/**
	 * The same name is used for the asset and for the file written under the package's data
	 * directory.
	 */
	private String DB_NAME = "julong.db";

	public DBManager(Context mContext) {
		this.mContext = mContext;
	}

	public SQLiteDatabase initDBManager(String packName) {
		SQLiteDatabase data = null;
		// The path is built by hand from the package name and assumes the /data/data/<package>
		// layout.
		String dbPath = "/data/data/" + packName + "/" + DB_NAME;
		String packPath = "/data/data/" + packName;
		Log.v("VideoCall", "dbPath = " + dbPath);
		File jhPath = new File(dbPath);
		// 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
		if (jhPath.exists()) {
			Log.i("VideoCall", "存在数据库");
			data = SQLiteDatabase.openOrCreateDatabase(jhPath, null);

		} else {
			// First run: copies the asset into place, then calls itself again so the exists branch
			// opens the new file; on IOException the trace is printed and null is returned.
			try {
				// 欲导入的数据库
				InputStream is = mContext.getAssets().open(DB_NAME);
				Log.i("VideoCall", is + "");
				FileOutputStream fos = new FileOutputStream(jhPath);
				Log.i("VideoCall", "fos=" + fos);
				Log.i("VideoCall", "jhPath=" + jhPath);
				byte[] buffer = new byte[1024];
				int count = 0;
				// read returns -1 at end of stream, which stops the loop; count is the number of
				// bytes actually filled, so the last partial chunk is written at its true length.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
				// 再次调用本身初始化数据库
				data = initDBManager(packName);

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Null only when the copy failed.
		return data;
	}

	/**
	 * Returns every row whose classes, type and groups all match, e.g. (2, 1, 3) builds
	 * classes='2' and type='1' and groups='3'; no matches give an empty list because an empty
	 * cursor is already after last.
	 */
	public ArrayList<MusicDevelopInfoBean> query(SQLiteDatabase data, int classes, int type, int group) {
		// 书写查询条件
		String select = "classes='" + classes + "'" + " and " + "type='" + type + "'" + " and " + "groups='" + group + "'";

		// 查询的表
		String table = "musicslist";

		// 查询获得游标
		Cursor cur = data.query(table, null, select, null, null, null, null);

		ArrayList<MusicDevelopInfoBean> temp = new ArrayList<>();

		// 声明位置，准备查找
		cur.moveToFirst();

		// 查找过程
		while (!cur.isAfterLast()) {

			// Columns are found by name on each row; classes, type, groups and the three flags are
			// read as strings, the rest as ints.
			int id = cur.getInt(cur.getColumnIndex("id")); // 获取id值
			int number = cur.getInt(cur.getColumnIndex("number")); // 获取number
			int pic = cur.getInt(cur.getColumnIndex("pic")); // 获取pic值
			String classes1 = cur.getString(cur.getColumnIndex("classes")); // 获取classes的值
			String type1 = cur.getString(cur.getColumnIndex("type")); // 获取type的值
			String group1 = cur.getString(cur.getColumnIndex("groups")); // 获取group的值

			String name = cur.getString(cur.getColumnIndex("name")); // 获取name值
			String singer = cur.getString(cur.getColumnIndex("singer")); // 获取singer名字

			String iscollect = cur.getString(cur.getColumnIndex("iscollect")); // 获取iscollect的值
			String isplay = cur.getString(cur.getColumnIndex("isplay")); // 获取isplay的值
			String isrecently = cur.getString(cur.getColumnIndex("isrecently")); // 获取isrecently的值

			MusicDevelopInfoBean music = new MusicDevelopInfoBean();
			music.setId(id);
			music.setNumber(number);
			music.setPic(pic);
			music.setClasses(classes1);
			music.setType(type1);
			music.setGroup(group1);
			music.setName(name);
			music.setSinger(singer);
			music.setIscollect(iscollect);
			music.setIsplay(isplay);
			music.setIsrecently(isrecently);

			temp.add(music);

			// 将位置移动到下一行
			cur.moveToNext();
		}
		cur.close();
		return temp;
	}

	/**
	 * Same row-to-bean mapping as query, but with no filter, so it returns the whole table.
	 */
	public ArrayList<MusicDevelopInfoBean> getAllMusic(SQLiteDatabase data) {

		// 查询的表
		String table = "musicslist";

		// 查询获得游标
		Cursor cur = data.query(table, null, null, null, null, null, null);

		ArrayList<MusicDevelopInfoBean> temp = new ArrayList<>();

		// 声明位置，准备查找
		cur.moveToFirst();

		// 查找过程
		while (!cur.isAfterLast()) {

			int id = cur.getInt(cur.getColumnIndex("id")); // 获取id值
			int number = cur.getInt(cur.getColumnIndex("number")); // 获取number
			int pic = cur.getInt(cur.getColumnIndex("pic")); // 获取pic值
			String classes1 = cur.getString(cur.getColumnIndex("classes")); // 获取classes的值
			String type1 = cur.getString(cur.getColumnIndex("type")); // 获取type的值
			String group1 = cur.getString(cur.getColumnIndex("groups")); // 获取group的值

			String name = cur.getString(cur.getColumnIndex("name")); // 获取name值
			String singer = cur.getString(cur.getColumnIndex("singer")); // 获取singer名字

			String iscollect = cur.getString(cur.getColumnIndex("iscollect")); // 获取iscollect的值
			String isplay = cur.getString(cur.getColumnIndex("isplay")); // 获取isplay的值
			String isrecently = cur.getString(cur.getColumnIndex("isrecently")); // 获取isrecently的值

			MusicDevelopInfoBean music = new MusicDevelopInfoBean();
			music.setId(id);
			music.setNumber(number);
			music.setPic(pic);
			music.setClasses(classes1);
			music.setType(type1);
			music.setGroup(group1);
			music.setName(name);
			music.setSinger(singer);
			music.setIscollect(iscollect);
			music.setIsplay(isplay);
			music.setIsrecently(isrecently);

			temp.add(music);

			// 将位置移动到下一行
			cur.moveToNext();
		}
		cur.close();
		return temp;
	}

}
