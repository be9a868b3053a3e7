/*
 * Stores a music library and five lamp settings in one SQLite database, and reads them back. The
 * file holds three music tables with the same columns (full list, favourites, recently played) and
 * one light table. Every public method first makes sure the shared db field is set, then runs a
 * single insert, update, delete or query. Rows are found by their number column, not the
 * autoincrement id. Reads copy each cursor row into a new bean and return a list, or a single bean
 * for one lookup.
 */
package com.garberex.blue.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

import com.garberex.blue.bean.Light;
import com.garberex.blue.bean.MusicDevelopInfoBean;

import java.util.ArrayList;

public class MyDBHelper extends SQLiteOpenHelper {
	
	public static final String DB_NAME = "julong.db";
	
	private static final String TABLE_MUSICS = "musicslist";
	
	private static final String TABLE_LOVE = "musiclove";
	
	private static final String TABLE_RECENTLY = "musicrecently";
	
	private static final String TABLE_LIGHT = "light";
	
	/**
	 * Shared handle used by every method. onCreate and onUpgrade set it from the framework
	 * argument; otherwise the first call sets it from getWritableDatabase. After that it is reused
	 * and never closed here.
	 */
	private SQLiteDatabase db;
	
	/**
	 * The favourites and recently-played tables use exactly the same columns as this one. That
	 * lets the same column-to-bean copying code read all three.
	 */
	private static final String CREATE_TABLE_MUSICS = " create table "
			+ TABLE_MUSICS
			+ " (id integer primary key autoincrement, "
			+ "number integer,"
			+ "classes text, "
			+ "type text, "
			+ "groups text, "
			+ "name text, "
			+ "singer text ,"
			+ "pic integer, "
			+ " iscollect text, "
			+ "isplay text, "
			+ "isrecently text) ";
	
	private static final String CREATE_TABLE_LOVE = " create table "
			+ TABLE_LOVE
			+ " (id integer primary key autoincrement, "
			+ "number integer,"
			+ "classes text, "
			+ "type text, "
			+ "groups text, "
			+ "name text, "
			+ "singer text ,"
			+ "pic integer, "
			+ " iscollect text, "
			+ "isplay text, "
			+ "isrecently text) ";
	
	private static final String CREATE_TABLE_RECENTLY = " create table "
			+ TABLE_RECENTLY
			+ " (id integer primary key autoincrement, "
			+ "number integer,"
			+ "classes text, "
			+ "type text, "
			+ "groups text, "
			+ "name text, "
			+ "singer text ,"
			+ "pic integer, "
			+ " iscollect text, "
			+ "isplay text, "
			+ "isrecently text) ";
	
	/**
	 * The flag and colour columns are integers. The colour columns hold packed int colours, as
	 * Color.rgb returns them.
	 */
	private static final String CREATE_TABLE_LIGHT = " create table "
			+ TABLE_LIGHT
			+ " (id integer primary key autoincrement, "
			+ "number integer, "
			+ "isslected integer ,"//是否是选中的
			+ "iscloseed integer,"//开关机、滑过颜色标识
			+ "isflashing integer,"//是否闪烁
			+ "flashspeed integer,"//闪烁频率
			+ "sevencolor integer, "//7色变化标识
			+ "color integer,"//当前手机灯的颜色
			+ "slidingcolor integer) ";//当前滑块的颜色

	public MyDBHelper(Context context) {
		// The version is fixed at 1. Raising it makes the framework call onUpgrade, which drops
		// all four tables and their data.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This must come before addFiveLight. addLight uses this field, and if it were null,
		// addLight would call getWritableDatabase from inside onCreate, which SQLiteOpenHelper
		// rejects as a recursive call.
		this.db = db; 
		db.execSQL(CREATE_TABLE_MUSICS);//音乐列表
		db.execSQL(CREATE_TABLE_LOVE);//我的音乐
		db.execSQL(CREATE_TABLE_RECENTLY);//最近播放
		db.execSQL(CREATE_TABLE_LIGHT);
		
		// This seeds the light table once, when the database file is first created, and again
		// after every onUpgrade.
		addFiveLight();
	}
	
	/**
	 * Inserts rows numbered 1 to 5, and only row 1 starts with isslected set to 1. One
	 * ContentValues is reused for all five, which works because each block writes all eight keys
	 * again before its insert. A block that left out a key would carry over the previous lamp's
	 * value.
	 */
	private void addFiveLight(){
		ContentValues cv = new ContentValues();
		cv.put("number", 1);
		cv.put("isslected", 1);
		cv.put("iscloseed", 264);
		cv.put("isflashing", 0);
		cv.put("flashspeed", 250);
		cv.put("sevencolor", 0);
		cv.put("color", Color.rgb(80, 255, 6));
		cv.put("slidingcolor", Color.rgb(185, 255, 155));
		addLight(cv);
		
		cv.put("number", 2);
		cv.put("isslected", 0);
		cv.put("iscloseed", 264);
		cv.put("isflashing", 0);
		cv.put("flashspeed", 250);
		cv.put("sevencolor", 0);
		cv.put("color", Color.rgb(1, 253, 254));
		cv.put("slidingcolor", Color.rgb(153, 254, 255));
		addLight(cv);
		
		cv.put("number", 3);
		cv.put("isslected", 0);
		cv.put("iscloseed", 264);
		cv.put("isflashing", 0);
		cv.put("flashspeed", 250);
		cv.put("sevencolor", 0);
		cv.put("color", Color.rgb(0, 10, 252));
		cv.put("slidingcolor", Color.rgb(153, 157, 254));
		addLight(cv);
		
		cv.put("number", 4);
		cv.put("isslected", 0);
		cv.put("iscloseed", 264);
		cv.put("isflashing", 0);
		cv.put("flashspeed", 250);
		cv.put("sevencolor", 0);
		cv.put("color", Color.rgb(255, 0, 255));
		cv.put("slidingcolor", Color.rgb(255, 153, 255));
		addLight(cv);
		
		cv.put("number", 5);
		cv.put("isslected", 0);		
		cv.put("iscloseed", 264);
		cv.put("isflashing", 0);
		cv.put("flashspeed", 250);
		cv.put("sevencolor", 0);
		cv.put("color", Color.rgb(255, 9, 0));
		cv.put("slidingcolor", Color.rgb(255, 157, 153));
		addLight(cv);
	}

	//添加音乐
	public void addMusic(ContentValues cv){
		if(db== null){
			db = this.getWritableDatabase();
		}
		db.insert(TABLE_MUSICS, null, cv);
	}
	
	//添加灯光绑定的列表
	public void addLight(ContentValues cv){
		if(db== null){
			db = this.getWritableDatabase();
		}
		db.insert(TABLE_LIGHT, null, cv);
	}
	
	//更新音乐是否被播放
	public void updateIsPlayByMusicIndex(String isPlay,String index){
		if(db == null){
			db = this.getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		cv.put("isplay", isPlay);
		String whereClause = "number=?";
		String[] whereArgs = {index};
		db.update(TABLE_MUSICS, cv, whereClause, whereArgs);
	}
	
	//更新灯的状态
	public void updateLightByIndex(int isSelected, int isflashing, int flashspeed, int sevencolor, int color, int slidingcolor,String index){
		if(db == null){
			db = this.getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		cv.put("isslected", isSelected);
		cv.put("isflashing", isflashing);
		cv.put("flashspeed", flashspeed);
		cv.put("sevencolor", sevencolor);
		cv.put("color", color);
		cv.put("slidingcolor", slidingcolor);
		
		String whereClause = "number=?";
		String[] whereArgs = {index};
		db.update(TABLE_LIGHT, cv, whereClause, whereArgs);
	}
	
	/**
	 * Works like updateIsPlayByMusicIndex, but writes the iscollect column of the full music list.
	 * The favourites table is not touched.
	 */
	public void updateIsCollectByMusicIndex(String isCollect,String index){
		if(db == null){
			db = this.getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		cv.put("iscollect", isCollect);
		String whereClause = "number=?";
		String[] whereArgs = {index};
		db.update(TABLE_MUSICS, cv, whereClause, whereArgs);
	}
	
	/**
	 * Always returns a bean, never null. If no row matches, the loop does not run and the bean
	 * keeps its defaults. If several rows share the number, each pass overwrites the same bean, so
	 * the last row the cursor returns wins.
	 */
	public MusicDevelopInfoBean getMusicByindex(String mindex){
		String where = "number=?";
		String[] whereArgs = {mindex};
		if(db == null){
			db = this.getWritableDatabase();
		}
		
		Cursor query = db.query(TABLE_MUSICS, null, where, whereArgs, null, null, null);
		MusicDevelopInfoBean temp = new MusicDevelopInfoBean();
		// On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop body
		// is skipped.
		query.moveToFirst();
		for(; !query.isAfterLast(); query.moveToNext()){
			int id = query.getInt(query.getColumnIndex("id"));
			int number = query.getInt(query.getColumnIndex("number"));
			int pic = query.getInt(query.getColumnIndex("pic"));
			String classes = query.getString(query.getColumnIndex("classes"));
			String type = query.getString(query.getColumnIndex("type"));
			String group = query.getString(query.getColumnIndex("groups"));
			String name = query.getString(query.getColumnIndex("name"));
			String singer = query.getString(query.getColumnIndex("singer"));
			String iscollect = query.getString(query.getColumnIndex("iscollect"));
			String isplay = query.getString(query.getColumnIndex("isplay"));
			String isrecently = query.getString(query.getColumnIndex("isrecently"));
			
			temp.setId(id);
			temp.setNumber(number);
			temp.setPic(pic);
			temp.setClasses(classes);
			temp.setType(type);
			temp.setGroup(group);
			temp.setName(name);
			temp.setSinger(singer);
			temp.setIscollect(iscollect);
			temp.setIsplay(isplay);
			temp.setIsrecently(isrecently);
		}
		query.close();
		return temp;
	}
	
	//查询所有分组id的音乐
	public ArrayList<MusicDevelopInfoBean> getMusicByid(int index1,int index2,int index3){
		// The three ints are placed inside quotes because classes, type and groups are text
		// columns. For example, (1, 2, 3) gives classes='1' and type='2' and groups='3'. A stored
		// value such as "01" would therefore not match 1.
		String where = "classes='"+index1+"' and type='"+index2+"' and groups='"+index3+"'";
		if(db == null){
			db = this.getWritableDatabase();
		}
		
		// No order is requested, so the list follows the order SQLite returns. Each match gets its
		// own new bean.
		Cursor query = db.query(TABLE_MUSICS, null, where, null, null, null, null);
		ArrayList<MusicDevelopInfoBean> temp = new ArrayList<MusicDevelopInfoBean>();
		query.moveToFirst();
		for(; !query.isAfterLast(); query.moveToNext()){
			int id = query.getInt(query.getColumnIndex("id"));
			int number = query.getInt(query.getColumnIndex("number"));
			int pic = query.getInt(query.getColumnIndex("pic"));
			String classes = query.getString(query.getColumnIndex("classes"));
			String type = query.getString(query.getColumnIndex("type"));
			String group = query.getString(query.getColumnIndex("groups"));
			String name = query.getString(query.getColumnIndex("name"));
			String singer = query.getString(query.getColumnIndex("singer"));
			String iscollect = query.getString(query.getColumnIndex("iscollect"));
			String isplay = query.getString(query.getColumnIndex("isplay"));
			String isrecently = query.getString(query.getColumnIndex("isrecently"));
			MusicDevelopInfoBean dbbean = new MusicDevelopInfoBean();
			dbbean.setId(id);
			dbbean.setNumber(number);
			dbbean.setPic(pic);
			dbbean.setClasses(classes);
			dbbean.setType(type);
			dbbean.setGroup(group);
			dbbean.setName(name);
			dbbean.setSinger(singer);
			dbbean.setIscollect(iscollect);
			dbbean.setIsplay(isplay);
			dbbean.setIsrecently(isrecently);
			temp.add(dbbean);
		}
		query.close();
		return temp;
	}
	
	public ArrayList<MusicDevelopInfoBean> getAllMusic(){
		if(db == null){
			db = this.getWritableDatabase();
		}
		
		// Reads every row of the full music list with no filter or sort. An empty table gives an
		// empty list.
		Cursor query = db.query(TABLE_MUSICS, null, null, null, null, null, null);
		ArrayList<MusicDevelopInfoBean> temp = new ArrayList<MusicDevelopInfoBean>();
		query.moveToFirst();
		for(; !query.isAfterLast(); query.moveToNext()){
			int id = query.getInt(query.getColumnIndex("id"));
			int number = query.getInt(query.getColumnIndex("number"));
			int pic = query.getInt(query.getColumnIndex("pic"));
			String classes = query.getString(query.getColumnIndex("classes"));
			String type = query.getString(query.getColumnIndex("type"));
			String group = query.getString(query.getColumnIndex("groups"));
			String name = query.getString(query.getColumnIndex("name"));
			String singer = query.getString(query.getColumnIndex("singer"));
			String iscollect = query.getString(query.getColumnIndex("iscollect"));
			String isplay = query.getString(query.getColumnIndex("isplay"));
			String isrecently = query.getString(query.getColumnIndex("isrecently"));
			MusicDevelopInfoBean dbbean = new MusicDevelopInfoBean();
			dbbean.setId(id);
			dbbean.setNumber(number);
			dbbean.setPic(pic);
			dbbean.setClasses(classes);
			dbbean.setType(type);
			dbbean.setGroup(group);
			dbbean.setName(name);
			dbbean.setSinger(singer);
			dbbean.setIscollect(iscollect);
			dbbean.setIsplay(isplay);
			dbbean.setIsrecently(isrecently);
			temp.add(dbbean);
		}
		query.close();
		return temp;
	}
	
	
	/**
	 * Returns one Light per row, normally the five seeded lamps. The caller identifies each one by
	 * its number, since the id is not copied into the bean.
	 */
	public ArrayList<Light> getAllLight(){
		if(db == null){
			db = this.getWritableDatabase();
		}
		
		Cursor query = db.query(TABLE_LIGHT, null, null, null, null, null, null);
		ArrayList<Light> temp = new ArrayList<Light>();
		query.moveToFirst();
		for(; !query.isAfterLast(); query.moveToNext()){
			int id = query.getInt(query.getColumnIndex("id"));
			int number = query.getInt(query.getColumnIndex("number"));
			//当前的灯是否被选中
			int isslected = query.getInt(query.getColumnIndex("isslected"));
			//开关机的标识
			int iscloseed = query.getInt(query.getColumnIndex("iscloseed"));
			//当前的灯是否闪烁
			int isflashing = query.getInt(query.getColumnIndex("isflashing"));
			//当前的闪烁频率
			int flashspeed = query.getInt(query.getColumnIndex("flashspeed"));
			//当前的7色闪烁
			int sevencolor = query.getInt(query.getColumnIndex("sevencolor"));
			//最终的color
			int color = query.getInt(query.getColumnIndex("color"));
			//滑块的color
			int slidingcolor = query.getInt(query.getColumnIndex("slidingcolor"));
			Light dbbean = new Light();
			dbbean.setNumber(number);
			dbbean.setIsslected(isslected);
			dbbean.setIscloseed(iscloseed);
			dbbean.setIsflashing(isflashing);
			dbbean.setFlashspeed(flashspeed);
			dbbean.setSevencolor(sevencolor);
			dbbean.setColor(color);
			dbbean.setSlidingcolor(slidingcolor);
			temp.add(dbbean);
		}
		query.close();
		return temp;
	}

	//我的音乐
	public void deleteLove(String mindex) {
		if(db == null){
			db = this.getWritableDatabase();
		}
		//删除那一行
		String whereClause = "number=?";
		//外置变量
		String[] whereArgs = {mindex};
		db.delete(TABLE_LOVE, whereClause, whereArgs);
	}

	/**
	 * No check is made for a row with the same number already in the favourites table.
	 */
	public void addMusicLove(ContentValues cv) {
		if(db == null){
			db = this.getWritableDatabase();
		}
		db.insert(TABLE_LOVE, null, cv);
	}
	
	public ArrayList<MusicDevelopInfoBean> getAllMusicLove(){
		if(db == null){
			db = this.getWritableDatabase();
		}
		Cursor query = db.query(TABLE_LOVE, null, null, null, null, null, null);
		ArrayList<MusicDevelopInfoBean> temp = new ArrayList<MusicDevelopInfoBean>();
		// Walks the cursor from its last row back to its first, reversing the order the query
		// returned. On an empty cursor, moveToLast fails, the position stays before the first row,
		// and the loop is skipped.
		query.moveToLast();
		for(; !query.isBeforeFirst(); query.moveToPrevious()){
			int id = query.getInt(query.getColumnIndex("id"));
			int number = query.getInt(query.getColumnIndex("number"));
			int pic = query.getInt(query.getColumnIndex("pic"));
			String classes = query.getString(query.getColumnIndex("classes"));
			String type = query.getString(query.getColumnIndex("type"));
			String group = query.getString(query.getColumnIndex("groups"));
			String name = query.getString(query.getColumnIndex("name"));
			String singer = query.getString(query.getColumnIndex("singer"));
			String iscollect = query.getString(query.getColumnIndex("iscollect"));
			String isplay = query.getString(query.getColumnIndex("isplay"));
			String isrecently = query.getString(query.getColumnIndex("isrecently"));
			MusicDevelopInfoBean bean = new MusicDevelopInfoBean();
			bean.setId(id);
			bean.setNumber(number);
			bean.setPic(pic);
			bean.setClasses(classes);
			bean.setType(type);
			bean.setGroup(group);
			bean.setName(name);
			bean.setSinger(singer);
			bean.setIscollect(iscollect);
			bean.setIsplay(isplay);
			bean.setIsrecently(isrecently);
			temp.add(bean);
		}
		query.close();
		return temp;
	}
	
	/*************************** 最近播放 ********************************************/
	public void addMusicRecently(ContentValues cv) {
		if(db == null){
			db = this.getWritableDatabase();
		}
		db.insert(TABLE_RECENTLY, null, cv);
	}
	
	/**
	 * Removes every recently-played row whose number equals mindex. A number with no rows deletes
	 * nothing.
	 */
	public void deleteRecently(String mindex){
		if(db == null){
			db = this.getWritableDatabase();
		}
		//删除那一行
		String whereClause = "number=?";
		//外置变量
		String[] whereArgs = {mindex};
		db.delete(TABLE_RECENTLY, whereClause, whereArgs);
	}

	public ArrayList<MusicDevelopInfoBean> getAllMusicRecently(){
		if(db == null){
			db = this.getWritableDatabase();
		}
		// Reads the whole table, then steps backwards through it as getAllMusicLove does, so the
		// last row returned comes first in the list.
		Cursor query = db.query(TABLE_RECENTLY, null, null, null, null, null, null);
		ArrayList<MusicDevelopInfoBean> temp = new ArrayList<MusicDevelopInfoBean>();
		query.moveToLast();
		for(; !query.isBeforeFirst(); query.moveToPrevious()){
			int id = query.getInt(query.getColumnIndex("id"));
			int number = query.getInt(query.getColumnIndex("number"));
			int pic = query.getInt(query.getColumnIndex("pic"));
			String classes = query.getString(query.getColumnIndex("classes"));
			String type = query.getString(query.getColumnIndex("type"));
			String group = query.getString(query.getColumnIndex("groups"));
			String name = query.getString(query.getColumnIndex("name"));
			String singer = query.getString(query.getColumnIndex("singer"));
			String iscollect = query.getString(query.getColumnIndex("iscollect"));
			String isplay = query.getString(query.getColumnIndex("isplay"));
			String isrecently = query.getString(query.getColumnIndex("isrecently"));
			MusicDevelopInfoBean bean = new MusicDevelopInfoBean();
			bean.setId(id);
			bean.setNumber(number);
			bean.setPic(pic);
			bean.setClasses(classes);
			bean.setType(type);
			bean.setGroup(group);
			bean.setName(name);
			bean.setSinger(singer);
			bean.setIscollect(iscollect);
			bean.setIsplay(isplay);
			bean.setIsrecently(isrecently);
			temp.add(bean);
		}
		query.close();
		return temp;
	}

	
	/**
	 * onCreate runs after the four drop statements, so the table definitions and the five default
	 * lights come only from onCreate. The framework may call this on a helper whose field is still
	 * unset, so the field is taken from the argument first.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.db = db;
		// IF EXISTS lets this run even when a table was never created. Every table is dropped, so
		// all stored music rows and lamp settings are lost.
		String sql1 = "DROP TABLE IF EXISTS "+TABLE_MUSICS;
		this.db.execSQL(sql1);
		String sql2 = "DROP TABLE IF EXISTS "+TABLE_LOVE;
		this.db.execSQL(sql2);
		String sql3 = "DROP TABLE IF EXISTS "+TABLE_RECENTLY;
		this.db.execSQL(sql3);
		String sql4 = "DROP TABLE IF EXISTS "+TABLE_LIGHT;
		this.db.execSQL(sql4);
		// This recreates the same schema and then calls addFiveLight, so the lamps return to their
		// seeded defaults.
		onCreate(this.db);
	}

}
