/*
 * Process-wide holder of device settings: five colors, five seekbar values, a volume,
 * isCheckMusic, two lovely values and isclosed, kept in memory and persisted to the "device"
 * SharedPreferences file. Callers get the single lazily created instance, call init with a Context
 * to load saved values, change fields through setters, then call saveDeviceData to write them all
 * back. Setters alone change only memory.
 */
package com.garberex.blue.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * 设备设置，保存在 SharedPreferences 中
 */
public class DeviceManager {
	/**
	 * First-run defaults; Color.rgb packs an opaque ARGB int, e.g. rgb(80, 255, 6) is 0xFF50FF06.
	 */
	private int colot1 = Color.rgb(80, 255, 6);
	private int colot2 = Color.rgb(1, 253, 254);
	private int colot3 = Color.rgb(0, 10, 252);
	private int colot4 = Color.rgb(255, 0, 255);
	private int colot5 = Color.rgb(255, 9, 0);

	/**
	 * Default of 200 for each seekbar until saved values are loaded.
	 */
	private int seekbar1 = 200;
	private int seekbar2 = 200;
	private int seekbar3 = 200;
	private int seekbar4 = 200;
	private int seekbar5 = 200;

	/**
	 * Defaults to -1, but a marked file missing this key loads 0 instead.
	 */
	private int isCheckMusic = -1;
	private int volue = 50;

	private int lovelyType = 1;
	private int lovelyMusic = 1;

	private int isclosed = 1;

	/**
	 * Created on the first getInstance call and shared afterwards; it keeps the Context passed to
	 * init.
	 */
	private static DeviceManager mDeviceManager;
	private Context context;

	public static DeviceManager getInstance() {
		if (mDeviceManager == null) {
			mDeviceManager = new DeviceManager();
		}
		return mDeviceManager;
	}

	/**
	 * Must run before saveDeviceData, which uses the context stored here. Saved values are loaded
	 * only when the "devicecode" marker written by saveDeviceData equals "wmyb". On first run the
	 * field defaults stay. The 0 fallbacks apply only to a key missing from a file that has the
	 * marker.
	 */
	public void init(Context context) {
		this.context = context;
		SharedPreferences sharedPreferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String devicecode = sharedPreferences.getString("devicecode", "");
		if (devicecode.equals("wmyb")) {
			// Reopens the same "device" file read just above.
			SharedPreferences sPreferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			isclosed = sPreferences.getInt("isclosed", 0);

			colot1 = sPreferences.getInt("colot1", 0);
			colot2 = sPreferences.getInt("colot2", 0);
			colot3 = sPreferences.getInt("colot3", 0);
			colot4 = sPreferences.getInt("colot4", 0);
			colot5 = sPreferences.getInt("colot5", 0);

			volue = sPreferences.getInt("volue", 0);

			seekbar1 = sPreferences.getInt("seekbar1", 0);
			seekbar2 = sPreferences.getInt("seekbar2", 0);
			seekbar3 = sPreferences.getInt("seekbar3", 0);
			seekbar4 = sPreferences.getInt("seekbar4", 0);
			seekbar5 = sPreferences.getInt("seekbar5", 0);
			isCheckMusic = sPreferences.getInt("isCheckMusic", 0);
			lovelyType = sPreferences.getInt("lovelyType", 0);
			lovelyMusic = sPreferences.getInt("lovelyMusic", 0);
		}
	}

	/**
	 * Clearing and committing first drops any key not written below; the second commit then stores
	 * the marker and every field so a later init loads them.
	 */
	public void saveDeviceData() {
		SharedPreferences sharedPreferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.clear().commit();
		edit.putString("devicecode", "wmyb");
		edit.putInt("isclosed", isclosed);
		edit.putInt("colot1", colot1);
		edit.putInt("colot2", colot2);
		edit.putInt("colot3", colot3);
		edit.putInt("colot4", colot4);
		edit.putInt("colot5", colot5);
		edit.putInt("seekbar1", seekbar1);
		edit.putInt("seekbar2", seekbar2);
		edit.putInt("seekbar3", seekbar3);
		edit.putInt("seekbar4", seekbar4);
		edit.putInt("seekbar5", seekbar5);

		edit.putInt("volue", volue);

		edit.putInt("isCheckMusic", isCheckMusic);
		edit.putInt("lovelyType", lovelyType);
		edit.putInt("lovelyMusic", lovelyMusic);
		edit.commit();
	}

	/**
	 * Accessors touch only the in-memory value; nothing reaches the file until saveDeviceData.
	 */
	public int getColot1() {
		return colot1;
	}

	public void setColot1(int colot1) {
		this.colot1 = colot1;
	}

	public int getColot2() {
		return colot2;
	}

	public void setColot2(int colot2) {
		this.colot2 = colot2;
	}

	public int getColot5() {
		return colot5;
	}

	public void setColot5(int colot5) {
		this.colot5 = colot5;
	}

	public int getColot4() {
		return colot4;
	}

	public void setColot4(int colot4) {
		this.colot4 = colot4;
	}

	public int getColot3() {
		return colot3;
	}

	public void setColot3(int colot3) {
		this.colot3 = colot3;
	}

	public int getIsCheckMusic() {
		return isCheckMusic;
	}

	public void setIsCheckMusic(int isCheckMusic) {
		this.isCheckMusic = isCheckMusic;
	}

	public int getSeekbar1() {
		return seekbar1;
	}

	public void setSeekbar1(int seekbar1) {
		this.seekbar1 = seekbar1;
	}

	public int getSeekbar2() {
		return seekbar2;
	}

	public void setSeekbar2(int seekbar2) {
		this.seekbar2 = seekbar2;
	}

	public int getSeekbar3() {
		return seekbar3;
	}

	public void setSeekbar3(int seekbar3) {
		this.seekbar3 = seekbar3;
	}

	public int getSeekbar4() {
		return seekbar4;
	}

	public void setSeekbar4(int seekbar4) {
		this.seekbar4 = seekbar4;
	}

	public int getSeekbar5() {
		return seekbar5;
	}

	public void setSeekbar5(int seekbar5) {
		this.seekbar5 = seekbar5;
	}

	public int getVolue() {
		return volue;
	}

	/**
	 * Any int is accepted; no range is enforced before it is saved.
	 */
	public void setVolue(int volue) {
		this.volue = volue;
	}

	public int getLovelyType() {
		return lovelyType;
	}

	public void setLovelyType(int lovelyType) {
		this.lovelyType = lovelyType;
	}

	public int getLovelyMusic() {
		return lovelyMusic;
	}

	public void setLovelyMusic(int lovelyMusic) {
		this.lovelyMusic = lovelyMusic;
	}

	public int getIsclosed() {
		return isclosed;
	}

	/**
	 * Stored and loaded like the other fields; its default of 1 applies only before a marked file
	 * exists.
	 */
	public void setIsclosed(int isclosed) {
		this.isclosed = isclosed;
	}
}
