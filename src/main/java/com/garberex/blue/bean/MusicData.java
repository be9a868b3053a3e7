package com.garberex.blue.bean;

import com.garberex.blue.view.SlideView;

/**
 * One local track in the A2DP list. The duration is in milliseconds and the path is the file the
 * player opens. slideView is the row currently showing this item; the adapter sets it on bind.
 */
public class MusicData {
	public SlideView slideView;
	private String fileName;
	private String musicArtist;
	private int musicDuration;
	private String musicPath;

	public MusicData(String fileName, String musicArtist, int musicDuration, String musicPath) {
		this.fileName = fileName;
		this.musicArtist = musicArtist;
		this.musicDuration = musicDuration;
		this.musicPath = musicPath;
	}
	public String getFileName() {
		return fileName;
	}
	public String getMusicArtist() {
		return musicArtist;
	}
	public int getMusicDuration() {
		return musicDuration;
	}
	public String getMusicPath() {
		return musicPath;
	}

}
