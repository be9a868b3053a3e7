package com.garberex.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.yaribluz.R;
import com.garberex.blue.activity.MainActivity;

import org.junit.Test;

public class SmokeTest extends AppTest {
	@Test
	public void connects() {
		cardTracks(3);
		MainActivity activity = connect();
		assertTrue(activity.findViewById(R.id.main_music_layout).isEnabled());
		assertEquals(1, activity.getCurrentMode());
	}
}
