package com.garberex.blue.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Media button receiver. A key-down of a media key is passed on as the broadcast
 * "com.bluetooth.music.musicservicecommand" with the extra "command" (next, pre, play-pause,
 * pause, play, fastforward or rewind), which MainActivity handles. Key-ups and other keys are
 * ignored.
 */
public class BluetoothBoxControl extends BroadcastReceiver {
	private static final String SERVICECMD = "com.bluetooth.music.musicservicecommand";
	private static final String CMDNAME = "command";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		String command = null;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			command = "next";
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			command = "pre";
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_HEADSETHOOK:
			command = "play-pause";
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			command = "pause";
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			command = "play";
			break;
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			command = "fastforward";
			break;
		case KeyEvent.KEYCODE_MEDIA_REWIND:
			command = "rewind";
			break;
		}
		if (command != null) {
			Intent i = new Intent(SERVICECMD);
			i.putExtra(CMDNAME, command);
			context.sendBroadcast(i);
		}
	}
}
