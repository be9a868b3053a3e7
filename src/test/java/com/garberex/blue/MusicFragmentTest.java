/*
 * Drives the music page of the connected app against the test speaker and checks what reaches the
 * speaker, the screen and the local database. Each test gets its activity from connect() and then
 * taps buttons, list rows and grid tiles by id. Helpers read view texts, rebuild list rows from
 * the adapter and turn database bean lists into number strings. The tests cover titles, group and
 * category lists, recents and favourites, play controls and loop mode, volume limits, the sleep
 * timer, lyric files, and moving between the list and the big play page.
 */
package com.garberex.blue;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actions.ibluz.factory.Speaker;
import com.example.yaribluz.R;
import com.garberex.blue.activity.MainActivity;
import com.garberex.blue.activity.MusicFragment;
import com.garberex.blue.bean.MusicDevelopInfoBean;
import com.garberex.blue.data.DeviceManager;
import com.garberex.blue.data.MyDBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MusicFragmentTest extends AppTest {
	/**
	 * Opens the app's database so tests can read back what the page stored.
	 */
	private final MyDBHelper db = new MyDBHelper(RuntimeEnvironment.getApplication());
	private MainActivity a;

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		click(a, id);
	}

	private void item(int id, int position) {
		AbsListView view = a.findViewById(id);
		// The view passed is the laid-out child at that index, so only positions on screen can be
		// clicked this way.
		view.performItemClick(view.getChildAt(position), position, 0);
		idle();
	}

	private int shown(int id) {
		return a.findViewById(id).getVisibility();
	}

	/** The names the track list shows, one per row. */
	private String rows() {
		ListView list = a.findViewById(R.id.music_develop_info_listview);
		// Fails when the list is hidden, so a grid shown in its place cannot pass. Rows are built
		// fresh from the adapter, so every item counts, not only those on screen.
		assertTrue(list.isShown());
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.music_develop_info_item_name)).getText().toString());
		}
		return String.join(",", names);
	}

	/**
	 * Gives the bean numbers in list order in the form the assertions compare, for example "[13,
	 * 14]".
	 */
	private static String numbers(List<MusicDevelopInfoBean> beans) {
		List<Integer> numbers = new ArrayList<>();
		for (MusicDevelopInfoBean bean : beans) {
			numbers.add(bean.getNumber());
		}
		return numbers.toString();
	}

	private void heartOfRow(int position) {
		ListView list = a.findViewById(R.id.music_develop_info_listview);
		// Clicks the heart inside the visible row at that position.
		list.getChildAt(position).findViewById(R.id.music_sex_check_collection).performClick();
		idle();
	}

	private void back() {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private void slide(float y) {
		View bar = a.findViewById(R.id.music_seekbar_volue);
		// A press and a release at height y. The tests expect y = 0, the top, to give volume 31
		// and the bar's full height to give 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
		idle();
	}

	private void assertVolume(int volume) {
		// The speaker and the app's DeviceManager must agree on the volume.
		assertEquals(volume, speaker.getVolume());
		assertEquals(volume, DeviceManager.getInstance().getVolue());
	}

	@Test
	public void playedTrackShowsTitleFromFileNameAndArtist() {
		cardTracks(3);
		a = connect();
		// Before anything plays, the header shows the app's default title; after play it shows the
		// title taken from the file name.
		assertEquals("亚瑞早教音乐", text(R.id.musicNameText));
		tap(R.id.musicPlayPauseButton);
		assertEquals("歌曲1", text(R.id.musicNameText));
		tap(R.id.musicNextButton);
		assertEquals("歌曲2", text(R.id.musicNameText));
		// The second title view and the artist line follow the same track.
		assertEquals("歌曲2", text(R.id.musicNameText2));
		assertEquals("歌手2", text(R.id.artistNameText));
	}

	@Test
	public void titleIsCutFromCharacterNineToExtension() {
		speaker.addTrack("X2105abcd小星星.mp3", "Twinkle", "妈妈", 1000, null);
		speaker.select(1);
		a = connect();
		// The file name "X2105abcd小星星.mp3" loses its first nine characters, "X2105abcd", and its
		// extension, which leaves "小星星". The other title view shows the track's title field
		// instead.
		assertEquals("小星星", text(R.id.musicNameText));
		assertEquals("Twinkle", text(R.id.music_develop_tv_title));
	}

	private int tileButton(int position) {
		GridView grid = a.findViewById(R.id.music_develop_grid);
		ImageView button = grid.getChildAt(position).findViewById(R.id.remo_grid_btn);
		// Reads which drawable resource the tile's button was created from.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playingTracksGroupTileShowsStop() {
		// tab 1, category 4 (shown first), group 3: the third tile
		speaker.addTrack("X1403abcd小星星.mp3", "Twinkle", "妈妈", 1000, null);
		speaker.select(1);
		a = connect();
		tap(R.id.music_develop_layrel_nav_tabbtn_left);
		// After the left tab is tapped, tile 2 shows stop for the playing track's group while tile
		// 1 shows play.
		assertEquals(R.drawable.selector_setting_btn_mstop, tileButton(2));
		assertEquals(R.drawable.selector_setting_btn_mplay, tileButton(1));
	}

	@Test
	public void groupShowsItsTracksCopiedFromCatalogue() {
		a = connect();
		assertEquals(View.VISIBLE, shown(R.id.music_develop_grid));
		// Tile 2 lists two tracks, which the test reads back from the database with
		// getMusicByid(1, 2, 3) as numbers 13 and 14.
		item(R.id.music_develop_grid, 2);
		assertEquals("理解力 第1首,理解力 第2首", rows());
		assertEquals("[13, 14]", numbers(db.getMusicByid(1, 2, 3)));
		tap(R.id.music_develop_layrel_nav_tabbtn_left);
		// Opening the same group a second time adds no copies: the rows and stored numbers stay
		// the same.
		item(R.id.music_develop_grid, 2);
		assertEquals("理解力 第1首,理解力 第2首", rows());
		assertEquals("[13, 14]", numbers(db.getMusicByid(1, 2, 3)));
	}

	@Test
	public void rightTabAndListCategoryShowTheirTracks() {
		a = connect();
		tap(R.id.music_develop_layrel_nav_tabbtn_right);
		// The first tile under the right tab lists its own two tracks.
		item(R.id.music_develop_grid, 0);
		assertEquals("流行儿歌 第1首,流行儿歌 第2首", rows());
		tap(R.id.music_develop_layrel_nav_tabbtn_left);
		// The category entry under the left tab lists three tracks, stored as numbers 37 to 39.
		tap(R.id.music_develop_layrel_type7);
		assertEquals("胎教音乐 第1首,胎教音乐 第2首,胎教音乐 第3首", rows());
		assertEquals("[37, 38, 39]", numbers(db.getMusicByid(1, 5, 0)));
		// the left tab shows its category again after a visit to the right tab
		tap(R.id.music_develop_layrel_nav_tabbtn_right);
		tap(R.id.music_develop_layrel_nav_tabbtn_left);
		assertEquals("胎教音乐 第1首,胎教音乐 第2首,胎教音乐 第3首", rows());
	}

	@Test
	public void tappedTrackPlaysOnSpeakerAndBecomesRecent() {
		// Fourteen tracks on the card, so that track numbers 13 and 14 exist on the speaker.
		cardTracks(14);
		a = connect();
		item(R.id.music_develop_grid, 2);
		item(R.id.music_develop_info_listview, 0);
		// Tapping row 0 of the group plays track 13 on the speaker.
		assertEquals(13, speaker.getIndex());
		item(R.id.music_develop_info_listview, 1);
		// Recents list newest first.
		assertEquals("[14, 13]", numbers(db.getAllMusicRecently()));
		// Playing 13 again moves it to the front instead of adding a row, which gives [13, 14].
		item(R.id.music_develop_info_listview, 0);
		assertEquals(13, speaker.getIndex());
		// This category lists the tracks in the same order as the recents.
		tap(R.id.music_develop_layrel_type1);
		assertEquals("理解力 第1首,理解力 第2首", rows());
		assertEquals("[13, 14]", numbers(db.getAllMusicRecently()));
	}

	@Test
	public void playPauseNextPreviousAndLoopMode() {
		cardTracks(3);
		speaker.setLoop(2);
		a = connect();
		// Loop mode 2 has no icon: the app sets the speaker back to 0.
		assertEquals(0, speaker.getLoop());
		// Each tap of the main play button toggles between playing and paused.
		tap(R.id.musicPlayPauseButton);
		assertEquals(Speaker.STATE_PLAYING, speaker.getPlayState());
		tap(R.id.musicPlayPauseButton);
		assertEquals(Speaker.STATE_PAUSED, speaker.getPlayState());
		// Opens the big play page, whose own play button toggles as well.
		tap(R.id.music_develop_put_play);
		tap(R.id.music_iv_play_play);
		assertEquals(Speaker.STATE_PLAYING, speaker.getPlayState());
		tap(R.id.music_iv_play_play);
		assertEquals(Speaker.STATE_PAUSED, speaker.getPlayState());
		tap(R.id.musicNextButton);
		tap(R.id.music_iv_play_next);
		// Starting from track 1, one next on each page reaches 3, and previous goes back to 2.
		assertEquals(3, speaker.getIndex());
		tap(R.id.music_iv_play_pause);
		assertEquals(2, speaker.getIndex());
		// Each tap moves on one mode, 0 to 1, 1 to 3, then 3 back to 0, so mode 2 is never
		// reached.
		int[] cycle = {1, 3, 0};
		for (int loop : cycle) {
			tap(R.id.music_layrel_play_loopmode);
			assertEquals(loop, speaker.getLoop());
		}
	}

	@Test
	public void previousStartsAtOneAndWrapsFromOneTo1892() {
		// With 1892 tracks, the first previous goes to track 1, and previous from track 1 wraps to
		// the last track, 1892.
		cardTracks(1892);
		a = connect();
		tap(R.id.music_iv_play_pause);
		assertEquals(1, speaker.getIndex());
		tap(R.id.music_iv_play_pause);
		assertEquals(1892, speaker.getIndex());
	}

	@Test
	public void volumeSliderAndButtonsReachSpeaker() {
		a = connect();
		tap(R.id.music_develop_put_play);
		// On the big page, the up button gives 18, and one step down gives 15.
		tap(R.id.music_iv_play_vola_add);
		assertVolume(18);
		tap(R.id.music_iv_play_vola_lose);
		assertVolume(15);
		back();
		// The main page's volume button shows the slider; touching its top gives the maximum, 31.
		tap(R.id.musicVolaButton);
		slide(0);
		assertVolume(31);
	}

	@Test
	public void volumeButtonsStopAt28And3() {
		a = connect();
		tap(R.id.musicVolaButton);
		slide(0);
		// From 31 the down button gives 28, and the up button does not go past 28.
		tap(R.id.music_iv_play_vola_lose);
		assertVolume(28);
		tap(R.id.music_iv_play_vola_add);
		assertVolume(28);
		// Touching the bottom gives 0. From there, up gives 3, and down does not go below 3.
		slide(a.findViewById(R.id.music_seekbar_volue).getHeight());
		assertVolume(0);
		tap(R.id.music_iv_play_vola_add);
		assertVolume(3);
		tap(R.id.music_iv_play_vola_lose);
		assertVolume(3);
	}

	@Test
	public void heartsAddAndRemoveFavourites() {
		cardTracks(14);
		speaker.select(1);
		a = connect();
		// Track 1 is not in the local table yet: the heart does nothing.
		tap(R.id.music_iv_play_collect);
		assertEquals("[]", numbers(db.getAllMusicLove()));
		item(R.id.music_develop_grid, 2);
		// Playing row 0 makes track 13 current, so the big page's heart stores 13.
		item(R.id.music_develop_info_listview, 0);
		tap(R.id.music_develop_put_play);
		tap(R.id.music_iv_play_collect);
		back();
		// Row 1's heart stores 14, and favourites list newest first.
		heartOfRow(1);
		assertEquals("[14, 13]", numbers(db.getAllMusicLove()));
		// This category lists favourites in the same order.
		tap(R.id.music_develop_layrel_type2);
		assertEquals("理解力 第2首,理解力 第1首", rows());
		// The big page's heart on 13, already a favourite, removes it.
		tap(R.id.music_iv_play_collect);
		tap(R.id.music_develop_layrel_type2);
		assertEquals("理解力 第2首", rows());
		// Row 0's heart on 14 removes the last favourite and leaves the list empty.
		heartOfRow(0);
		tap(R.id.music_develop_layrel_type2);
		assertEquals("", rows());
	}

	@Test
	public void sleepTimerSendsPickedMinutesAndCancelSendsZero() {
		a = connect();
		tap(R.id.music_iv_sleep);
		// The sleep button shows the picker. Tapping the dialog view closes it without sending the
		// sleep command.
		assertEquals(View.VISIBLE, shown(R.id.music_develop_info_play_dialog_view));
		tap(R.id.music_develop_info_play_dialog_view);
		assertEquals(View.GONE, shown(R.id.music_develop_info_play_dialog_view));
		assertEquals(0, speaker.getCommands().stream().filter(c -> c[0] == key(4, 146)).count());
		tap(R.id.music_iv_sleep);
		MusicFragment fragment = null;
		// Finds the music page among the activity's fragments so its scroll callbacks can be
		// called directly.
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (f instanceof MusicFragment) {
				fragment = (MusicFragment) f;
			}
		}
		// The picked value is the row below the first visible one: 2 hours, 30 minutes.
		AbsListView hours = a.findViewById(R.id.music_develop_info_sleep_listview1);
		AbsListView minutes = a.findViewById(R.id.music_develop_info_sleep_listview2);
		// A scroll report followed by the idle state fixes each pick: 1 hour row gives 2 hours, 29
		// gives 30 minutes, and OK sends 2 × 60 + 30 = 150.
		fragment.onScroll(hours, 1, 3, Integer.MAX_VALUE);
		fragment.onScrollStateChanged(hours, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		fragment.onScroll(minutes, 29, 3, Integer.MAX_VALUE);
		fragment.onScrollStateChanged(minutes, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		tap(R.id.music_fragment_ok);
		assertEquals(150, speaker.lastArg1(key(4, 146)));
		assertEquals("150 分钟后关闭", ShadowToast.getTextOfLatestToast());
		tap(R.id.music_iv_sleep);
		// Cancel sends 0 to switch the timer off.
		tap(R.id.music_fragment_cancel);
		assertEquals(0, speaker.lastArg1(key(4, 146)));
		assertEquals("已取消定时关闭", ShadowToast.getTextOfLatestToast());
	}

	private File lyricTrack() {
		// One track with lyric text, made current before connect. The lyric file is expected in
		// the app's external files directory, named after the title.
		speaker.addTrack("A13000001小星星.mp3", "小星星", "歌手", 60000, "[00:01]一闪一闪");
		speaker.select(1);
		a = connect();
		return new File(a.getExternalFilesDir(null), "小星星.lrc");
	}

	@Test
	public void lyricIsStoredThenReadFromStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File lrc = lyricTrack();
		assertEquals("[00:01]一闪一闪", new String(Files.readAllBytes(lrc.toPath()), UTF_8));
		// Overwrites the file so the check below shows whether it was written again.
		Files.write(lrc.toPath(), "old".getBytes(UTF_8));
		// The one track again: the stored file is used and the speaker is not asked.
		tap(R.id.musicNextButton);
		assertEquals("old", new String(Files.readAllBytes(lrc.toPath()), UTF_8));
		assertFalse(ShadowToast.showedToast("存储卡不可用，歌词无法保存。"));
	}

	@Test
	public void unmountedStorageWarnsOnceAndStillAsks() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		File lrc = lyricTrack();
		// With the card removed, the app shows a warning. The test then deletes the file and
		// expects the next track to write it again without a second warning.
		assertTrue(ShadowToast.showedToast("存储卡不可用，歌词无法保存。"));
		assertTrue(lrc.delete());
		ShadowToast.reset();
		tap(R.id.musicNextButton);
		assertTrue(lrc.exists());
		assertFalse(ShadowToast.showedToast("存储卡不可用，歌词无法保存。"));
	}

	@Test
	public void bigPageOpensAndBackReturnsToList() {
		a = connect();
		tap(R.id.music_develop_put_play);
		// The big page covers the list and hides the bottom bar; back undoes both and leaves the
		// activity running.
		assertEquals(View.VISIBLE, shown(R.id.music_develop_layrel_play));
		assertEquals(View.GONE, shown(R.id.bottom_lin));
		back();
		assertEquals(View.GONE, shown(R.id.music_develop_layrel_play));
		assertEquals(View.VISIBLE, shown(R.id.bottom_lin));
		assertFalse(a.isFinishing());
		// The info row's image opens the big page too, and the page's back button returns to the
		// list.
		tap(R.id.music_develop_info_layrel_iv);
		assertEquals(View.VISIBLE, shown(R.id.music_develop_layrel_play));
		tap(R.id.music_btn_play_back);
		assertEquals(View.VISIBLE, shown(R.id.music_develop_lin_all));
		assertEquals(View.VISIBLE, shown(R.id.bottom_lin));
	}
}
