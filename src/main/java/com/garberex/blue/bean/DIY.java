/*
 * Mutable record of a play flag, a volume and a number; its fields are public, so the getters and
 * setters are only one way to reach them.
 */
package com.garberex.blue.bean;

public class DIY {
	public  boolean isPlay;

	public float volume;

	public int number;

	public DIY(boolean isPlay, float volume, int number)
	{
		this.isPlay =isPlay;
		this.volume =volume;
		this.number =number;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean play) {
		isPlay =play;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume =volume;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number =number;
	}

}
