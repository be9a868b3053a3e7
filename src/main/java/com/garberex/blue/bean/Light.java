/*
 * Plain settings record for one light: a number plus isslected, iscloseed, isflashing, flashspeed,
 * color, slidingcolor and sevencolor, all held as ints with getter and setter pairs.
 */
package com.garberex.blue.bean;

public class Light {
	/**
	 * Every field starts at 0 and changes only through its setter, since there is no constructor
	 * that takes values.
	 */
	private int number;
	private int isslected;
	private int iscloseed;
	private int isflashing;
	private int flashspeed;
	private int color;
	private int slidingcolor;
	private int sevencolor;
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getIsslected() {
		return isslected;
	}
	public void setIsslected(int isslected) {
		this.isslected = isslected;
	}
	public int getIscloseed() {
		return iscloseed;
	}
	public void setIscloseed(int iscloseed) {
		this.iscloseed = iscloseed;
	}
	public int getIsflashing() {
		return isflashing;
	}
	public void setIsflashing(int isflashing) {
		this.isflashing = isflashing;
	}
	public int getFlashspeed() {
		return flashspeed;
	}
	public void setFlashspeed(int flashspeed) {
		this.flashspeed = flashspeed;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public int getSlidingcolor() {
		return slidingcolor;
	}
	public void setSlidingcolor(int slidingcolor) {
		this.slidingcolor = slidingcolor;
	}
	public int getSevencolor() {
		return sevencolor;
	}
	public void setSevencolor(int sevencolor) {
		this.sevencolor = sevencolor;
	}
	

}
