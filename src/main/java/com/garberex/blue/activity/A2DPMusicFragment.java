package com.garberex.blue.activity;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garberex.blue.adapter.ListViewAdapter;
import com.garberex.blue.bean.MusicData;
import com.garberex.blue.util.Constant;
import com.example.yaribluz.R;

import java.io.IOException;

/**
 * Local music tab: the phone's own music, played here and heard through the speaker over A2DP.
 * MainActivity calls the controls on a new instance each time, so the player, the list and the
 * views they touch are static. Before the tab's view exists the controls do nothing.
 */
public class A2DPMusicFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static Context mContext;
	private static MediaPlayer mMediaPlayer;
	private static ListViewAdapter mAdapter;
	private static TextView tv_name, tv_artist;
	private static Button btn_play;
	/**
	 * The track in the player, null when none. Kept as the track, not as a list index, since a
	 * row's delete shifts the list under it.
	 */
	private static MusicData mPlaying;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contactsLayout = inflater.inflate(R.layout.fragment_a2dp_music, container, false);
		mContext = getActivity();
		tv_name = (TextView) contactsLayout.findViewById(R.id.a2dp_tv_name);
		tv_artist = (TextView) contactsLayout.findViewById(R.id.a2dp_tv_artist);
		btn_play = (Button) contactsLayout.findViewById(R.id.a2dp_btn_play);
		ListView listView = (ListView) contactsLayout.findViewById(R.id.a2dp_listview);
		mAdapter = new ListViewAdapter(mContext, Constant.MusicPlayData.myMusicList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		btn_play.setOnClickListener(this);
		contactsLayout.findViewById(R.id.a2dp_btn_previous).setOnClickListener(this);
		contactsLayout.findViewById(R.id.a2dp_btn_next).setOnClickListener(this);
		updateList();
		initTextShow();
		return contactsLayout;
	}

	/**
	 * Reads title, artist, duration and path of the phone's music. A missing cursor leaves the
	 * list empty.
	 */
	public void updateList() {
		if (mContext == null) {
			return;
		}
		Constant.MusicPlayData.myMusicList.clear();
		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA },
				null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Constant.MusicPlayData.myMusicList.add(new MusicData(cursor.getString(0),
						cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
			}
			cursor.close();
		}
		updateListView();
	}

	public void updateListView() {
		if (mAdapter != null) {
			mAdapter.setListAdapter(Constant.MusicPlayData.myMusicList);
		}
	}

	/**
	 * Shows the title and artist of the track in the player, or empty texts without one.
	 */
	public void initTextShow() {
		if (tv_name == null) {
			return;
		}
		if (mPlaying != null) {
			tv_name.setText(mPlaying.getFileName());
			tv_artist.setText(mPlaying.getMusicArtist());
		} else {
			tv_name.setText("");
			tv_artist.setText("");
		}
	}

	private void showPlayState() {
		if (btn_play != null) {
			btn_play.setText(isPlaying() ? R.string.a2dp_pause : R.string.a2dp_play);
		}
	}

	/**
	 * Plays the track at this list index from its start; at its end the next one plays.
	 */
	private void play(int position) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playNextMusic();
				}
			});
		}
		mPlaying = Constant.MusicPlayData.myMusicList.get(position);
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(mPlaying.getMusicPath());
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mAdapter.setSelectItem(position);
		updateListView();
		initTextShow();
		showPlayState();
	}

	/**
	 * List index of the track in the player, found by its path so that a reloaded list still
	 * finds it; -1 when none or when its row was deleted.
	 */
	private static int current() {
		for (int i = 0; mPlaying != null && i < Constant.MusicPlayData.myMusicList.size(); i++) {
			if (Constant.MusicPlayData.myMusicList.get(i).getMusicPath().equals(mPlaying.getMusicPath())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Next and previous move from the track in the player and wrap around the list.
	 */
	public void playNextMusic() {
		int size = Constant.MusicPlayData.myMusicList.size();
		if (size > 0 && mAdapter != null) {
			play((current() + 1) % size);
		}
	}

	public void playPreviousMusic() {
		int size = Constant.MusicPlayData.myMusicList.size();
		if (size > 0 && mAdapter != null) {
			int at = current();
			play(at <= 0 ? size - 1 : at - 1);
		}
	}

	public void controlPauseResume() {
		doPauseResume();
	}

	/**
	 * Pauses a playing track and resumes a paused one.
	 */
	public void doPauseResume() {
		if (mMediaPlayer == null || mPlaying == null) {
			return;
		}
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		} else {
			mMediaPlayer.start();
		}
		showPlayState();
	}

	public void pause() {
		if (isPlaying()) {
			mMediaPlayer.pause();
		}
		showPlayState();
	}

	public void doPause() {
		pause();
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	/**
	 * Fast-forward and rewind move 5 seconds within the track.
	 */
	public void doFastForward() {
		if (mMediaPlayer != null && mPlaying != null) {
			mMediaPlayer.seekTo(Math.min(mMediaPlayer.getCurrentPosition() + 5000,
					mMediaPlayer.getDuration()));
		}
	}

	public void doRewind() {
		if (mMediaPlayer != null && mPlaying != null) {
			mMediaPlayer.seekTo(Math.max(mMediaPlayer.getCurrentPosition() - 5000, 0));
		}
	}

	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPlaying = null;
		if (mAdapter != null) {
			mAdapter.setSelectItem(-1);
		}
		showPlayState();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		play(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a2dp_btn_previous:
			playPreviousMusic();
			break;
		case R.id.a2dp_btn_play:
			doPauseResume();
			break;
		case R.id.a2dp_btn_next:
			playNextMusic();
			break;
		}
	}
}
