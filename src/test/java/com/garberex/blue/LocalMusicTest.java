/*
 * Plays tracks from the phone's media store on the local music tab and checks the fragment's
 * static MediaPlayer, the shown track name and the play button's label together after each step.
 * media fills the store and makes every data source 60 s long, path reads the store's _data column
 * back by row, and playing connects, opens the tab and taps a row. The tests cover next and
 * previous with wrap-around, automatic advance, deleting a row by sliding, media button
 * broadcasts, audio focus, and card eject and mount.
 */
package com.garberex.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yaribluz.R;
import com.garberex.blue.activity.A2DPMusicFragment;
import com.garberex.blue.activity.MainActivity;
import com.garberex.blue.bean.LogcatThread;
import com.garberex.blue.radio.BluetoothBoxControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class LocalMusicTest extends AppTest {

	/** Adds tracks from..to-1 (歌i, 60 s long) to the phone's media store. */
	private static void media(int from, int to) {
		// Every data source reports 60000 ms and no preparation delay, so prepare finishes at once
		// and the 60001 ms idle below runs past the end of a track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		for (int i = from; i < to; i++) {
			ContentValues values = new ContentValues();
			values.put("title", "歌" + i);
			values.put("artist", "歌手" + i);
			values.put("duration", 60000);
			values.put("_display_name", i + ".mp3");
			// Rows go in by index, and path(i) relies on the store giving them back in that order,
			// so row i is track 歌i.
			resolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	private static String path(int i) {
		try (Cursor cursor = resolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_data"}, null, null, null)) {
			// No null or bounds check: the row index must be below the number of inserted tracks.
			cursor.moveToPosition(i);
			return cursor.getString(0);
		}
	}

	/** Connected with n local tracks, on the local music tab, playing track first. */
	private MainActivity playing(int n, int first) {
		media(0, n);
		MainActivity activity = connect();
		click(activity, R.id.main_A2DP_music_layout);
		ListView list = activity.findViewById(R.id.a2dp_listview);
		list.performItemClick(list.getChildAt(first), first, first);
		idle();
		return activity;
	}

	private static MediaPlayer player() throws Exception {
		Field field = A2DPMusicFragment.class.getDeclaredField("mMediaPlayer");
		field.setAccessible(true);
		// The player is a static field, so it is read with no instance.
		return (MediaPlayer) field.get(null);
	}

	private static void assertPlaying(Activity activity, int i, boolean playing) throws Exception {
		assertEquals("歌" + i, text(activity, R.id.a2dp_tv_name));
		// The shadow's data source matches only if the player was given exactly the file path
		// stored for track i.
		assertEquals(DataSource.toDataSource(path(i)), shadowOf(player()).getDataSource());
		assertEquals(playing, player().isPlaying());
		// The button shows its first label while playing and its second while paused.
		assertEquals(playing ? "暂停" : "播放", text(activity, R.id.a2dp_btn_play));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void mediaKey(int action, int code) {
		// Calls the receiver directly with a key event instead of broadcasting, then idles so that
		// any work it posts runs before the checks.
		new BluetoothBoxControl().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
		idle();
	}

	@Test
	public void playsTheLocalList() throws Exception {
		MainActivity activity = playing(3, 1);
		ListView list = activity.findViewById(R.id.a2dp_listview);
		assertEquals(3, list.getCount());
		assertEquals("歌手1", ((TextView) list.getChildAt(1).findViewById(R.id.musicAritst)).getText().toString());
		assertPlaying(activity, 1, true);
		// Next wraps from the last track, 2, to track 0, and previous wraps from 0 back to 2.
		click(activity, R.id.a2dp_btn_next);
		assertPlaying(activity, 2, true);
		click(activity, R.id.a2dp_btn_next);
		assertPlaying(activity, 0, true);
		click(activity, R.id.a2dp_btn_previous);
		assertPlaying(activity, 2, true);
		// Play toggles: the first tap pauses track 2, the second resumes the same track.
		click(activity, R.id.a2dp_btn_play);
		assertPlaying(activity, 2, false);
		click(activity, R.id.a2dp_btn_play);
		assertPlaying(activity, 2, true);
		// 60001 ms passes the 60 s length, so completion moves on from track 2 and wraps to track
		// 0.
		ShadowLooper.idleMainLooper(60001, TimeUnit.MILLISECONDS);
		assertPlaying(activity, 0, true);
	}

	@Test
	public void slidingARowOpenDeletesIt() throws Exception {
		MainActivity activity = playing(3, 2);
		ListView list = activity.findViewById(R.id.a2dp_listview);
		View row = list.getChildAt(1);
		// A drag from x 200 to x 100 at a fixed y of 10: the first move of 50 px is horizontal and
		// past the touch slop, so the row starts dragging, and the second move scrolls it by 100
		// px, clamped to the holder width.
		int[] xs = {200, 150, 100, 100};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < xs.length; i++) {
			row.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], 10, 0));
		}
		View delete = row.findViewById(R.id.holder);
		// On release the scroll was past half the holder width, so the row snaps fully open.
		assertEquals(delete.getWidth(), row.getScrollX());
		// Deletes row 1, track 歌1, while track 歌2 plays.
		delete.performClick();
		idle();
		assertEquals(2, list.getCount());
		TextView playingName = list.getChildAt(1).findViewById(R.id.musicName);
		assertEquals("歌2", playingName.getText().toString());
		// the highlight moved up with the playing track's row
		assertEquals(activity.getColor(R.color.blue), playingName.getCurrentTextColor());
		// next moves from the playing track, whose row moved up
		click(activity, R.id.a2dp_btn_next);
		// Track 歌2 now sits at index 1 of 2, so next wraps to track 0.
		assertPlaying(activity, 0, true);
	}

	@Test
	public void mediaKeysReachThePlayer() throws Exception {
		MainActivity activity = playing(3, 0);
		// Only the key down acts: the down moves to track 1, and the matching up leaves it there.
		mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
		assertPlaying(activity, 1, true);
		mediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
		assertPlaying(activity, 1, true);
		mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertPlaying(activity, 1, false);
		// The track is paused, so the position stays fixed between the reads.
		int at = player().getCurrentPosition();
		mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
		assertEquals(at + 5000, player().getCurrentPosition());
		mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND);
		mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND);
		// Fast forward adds 5000 ms, and two rewinds bring the position back to 0, never below it.
		assertEquals(0, player().getCurrentPosition());
		mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		// Previous from track 1 goes to track 0 and starts playing, even though the player was
		// paused.
		assertPlaying(activity, 0, true);
		// a command action that comes without the command extra leaves the player as it is
		activity.sendBroadcast(new Intent("com.bluetooth.music.togglepause"));
		idle();
		assertPlaying(activity, 0, true);
	}

	@Test
	public void audioFocusPausesAndResumes() throws Exception {
		MainActivity activity = playing(2, 0);
		// A transient loss pauses and the next gain resumes; after a full loss, a gain leaves the
		// track paused.
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertPlaying(activity, 0, false);
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertPlaying(activity, 0, true);
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertPlaying(activity, 0, false);
		// a paused track stays paused after a transient loss
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertPlaying(activity, 0, false);
	}

	@Test
	public void ejectClearsTheListAndMountReloadsIt() throws Exception {
		MainActivity activity = playing(2, 0);
		Field field = MainActivity.class.getDeclaredField("mLogcatThread");
		field.setAccessible(true);
		LogcatThread log = (LogcatThread) field.get(activity);
		// The log thread reports state 1 once the app has started.
		assertEquals(1, log.getThreadState());
		Uri sdcard = Uri.parse("file:///sdcard");
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, sdcard));
		idle();
		ListView list = activity.findViewById(R.id.a2dp_listview);
		// Eject empties the list, clears the shown name and shows the paused label.
		assertEquals(0, list.getCount());
		assertEquals("", text(activity, R.id.a2dp_tv_name));
		assertEquals("播放", text(activity, R.id.a2dp_btn_play));
		// Eject also sets the log thread's state to 0.
		assertEquals(0, log.getThreadState());
		controller.pause().resume();
		// A resume while the card is gone keeps the same thread object.
		assertSame(log, field.get(activity));
		// Adds one more track, so the store now holds three.
		media(2, 3);
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, sdcard));
		idle();
		assertEquals(3, list.getCount());
		// no row is shown as playing once the player is released
		assertEquals(activity.getColor(R.color.font_color), ((TextView) list.getChildAt(0).findViewById(R.id.musicName)).getCurrentTextColor());
		controller.pause().resume();
		// After the mount, the thread held after the next resume reports state 1 again.
		assertEquals(1, ((LogcatThread) field.get(activity)).getThreadState());
	}
}
