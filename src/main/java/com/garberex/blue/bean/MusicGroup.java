/*
 * Mutable record of a group name, two int resource values for its images and an int isHere flag,
 * all set by the constructor.
 */
package com.garberex.blue.bean;

/**
 * 音乐频道
 */
public class MusicGroup {

	// 频道名称
	private String groupName;

	// 普通状态下的频道背景图
	private int picBg;

	// 按钮背景
	private int picBtn;

	/**
	 * Kept as an int rather than a boolean; no rule on its values is enforced here.
	 */
	private int isHere;

	/**
	 * Argument order matters: pic1 becomes the background image and pic2 the button image.
	 */
	public MusicGroup(String name, int pic1, int pic2, int ishere) {
		this.groupName = name;
		this.picBg = pic1;
		this.picBtn = pic2;
		this.isHere = ishere;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getPicBg() {
		return picBg;
	}

	public void setPicBg(int picBg) {
		this.picBg = picBg;
	}

	public int getPicBtn() {
		return picBtn;
	}

	public void setPicBtn(int picBtn) {
		this.picBtn = picBtn;
	}

	public int getIsHere() {
		return isHere;
	}

	public void setIsHere(int isHere) {
		this.isHere = isHere;
	}

}
