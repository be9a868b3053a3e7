package com.garberex.blue.util;

import com.garberex.blue.bean.MusicData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared static state.
 */
public class Constant {

	/**
	 * The local tracks the A2DP page lists and plays. One list for the whole process; the media
	 * eject receiver clears it.
	 */
	public static class MusicPlayData {
		public static List<MusicData> myMusicList = new ArrayList<MusicData>();
	}
}
