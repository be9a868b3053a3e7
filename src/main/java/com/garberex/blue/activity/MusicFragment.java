/*
 * Drives a music screen that browses a track catalogue by tab and category, plays tracks on a
 * device through IMusicManager, and mirrors the device's play state, loop mode, position and
 * lyrics. User taps reach onClick and onItemClick, which change the shared selection fields (type,
 * leftType, rightType, grouping, indexing), refill mListList or mGridList from the local database
 * and ask the two inner adapters to redraw. Device callbacks arrive through the UI-changed and
 * entry-changed listeners. These update the play icons and reparse the playing track's name into
 * tab, category and group, so the grid and list can highlight it. A Handler loop keeps the
 * position display current while resumed, and a slide-down dialog with two scroll lists picks a
 * sleep time that is sent through the hosting activity.
 */
package com.garberex.blue.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.garberex.blue.adapter.MusicDevelopInfoSleepAdapter;
import com.garberex.blue.bean.MusicDevelopInfoBean;
import com.garberex.blue.bean.MusicGroup;
import com.garberex.blue.data.DBManager;
import com.garberex.blue.data.DeviceManager;
import com.garberex.blue.data.MyDBHelper;
import com.garberex.blue.util.Utils;
import com.garberex.blue.view.CircleImageView;
import com.garberex.blue.view.CircleImageView2;
import com.garberex.blue.view.MySeekBar;
import com.example.yaribluz.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by MainActivity: onCreate casts getActivity() to it, and later code uses its bluz
 * manager, its bottom bar and its sleep-data sender. The fragment registers itself as click,
 * item-click and scroll listener for the views found in initView, so every control is routed
 * through onClick, onItemClick and the two scroll callbacks.
 */
public class MusicFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private static final String TAG = "MusicFragment";
	/**
	 * Handler message codes. handleMessage has a case for REFRESH_UI, which drives the position
	 * poll, and for SET_LYRIC, which rebuilds mLrcFilePath.
	 */
	private static final int MESSAGE_REFRESH_UI = 1;
	private static final int MESSAGE_REFRESH_LYRIC = 2;
	private static final int MESSAGE_SET_LYRIC = 3;
	private IMusicManager mMusicManager;
	private View mView;
	private DeviceManager dm;
	private MainActivity mActivity;
	private TextView mCurrentText;
	private TextView mDurationText;
	private TextView mMusicNameText;
	private TextView mArtistNameText;
	private TextView mMusicNameText2;
	private TextView mArtistNameText2;
	private SeekBar mSeekBar;
	private SeekBar mSeekBar2;
	private ListView mListView;
	private GridView mGridView;
	private CircleImageView image_rotat;
	private CircleImageView2 image_rotat2;
	private ImageButton mPlayButton;
	private ImageButton mNextButton;
	public ImageButton mVolaButton;
	private RelativeLayout layrel_iv;
	private RelativeLayout layrel_play_loopmode;
	private RelativeLayout layrel_seekbar;
	private RelativeLayout layrel_type1;
	private RelativeLayout layrel_type2;
	private RelativeLayout layrel_type3;
	private RelativeLayout layrel_type4;
	private RelativeLayout layrel_type5;
	private RelativeLayout layrel_type6;
	private RelativeLayout layrel_play;
	private RelativeLayout layrel_tabbtn_left;
	private RelativeLayout layrel_tabbtn_right;
	private RelativeLayout layrel_type7;
	private RelativeLayout layrel_type8;
	private RelativeLayout layrel_title_bg;
	private RelativeLayout put_play;
	private ImageView play_back;
	private ImageView iv_play_pause;
	private ImageView iv_play_play;
	private ImageView iv_play_next;
	private ImageView iv_play_collect;
	private ImageView iv_play_loopmode;
	private ImageView iv_type1;
	private ImageView iv_type2;
	private ImageView iv_type3;
	private ImageView iv_type4;
	private ImageView iv_type5;
	private ImageView iv_type6;
	private ImageView iv_type7;
	private ImageView iv_type8;
	private ImageView iv_sleep;
	private ImageView vola_iv_1;
	private ImageView vola_iv_2;
	private ImageView vola_iv_3;
	private ImageView vola_iv_4;
	private ImageView vola_iv_5;
	private ImageView vola_iv_6;
	private ImageView vola_iv_7;
	private ImageView vola_iv_8;
	private ImageView vola_iv_9;
	private ImageView vola_iv_10;
	private ImageView vola_lose;
	private ImageView vola_add;
	private TextView tv_title;
	private TextView tv_type1;
	private TextView tv_type2;
	private TextView tv_type3;
	private TextView tv_type4;
	private TextView tv_type5;
	private TextView tv_type6;
	private TextView tv_type7;
	private TextView tv_type8;
	private TextView tv_tabbtn_left;
	private TextView tv_tabbtn_right;
	public MySeekBar mSeekBar_volue;
	private LinearLayout lin_all;
	/**
	 * Root view inflated in onCreateView; initView and initList look up every widget inside it.
	 */
	private View contactsLayout;
	private Button btn_cancel;
	private Button btn_ok;
	private RelativeLayout layrel_dialog;
	/**
	 * Animator of the last slide started by onPull or cancelOn. Each call replaces it with a new
	 * one.
	 */
	private ViewPropertyAnimator dialogAnimator;
	/**
	 * Display height measured in initList. The sleep dialog hides by being translated up by this
	 * amount.
	 */
	private int dialogHeight;
	/**
	 * Slide time in milliseconds for both sleep-dialog animations.
	 */
	private int duration = 500;
	private MusicGridAdapter mMusicGridAdapter;
	/**
	 * Last cover decoded by initBitmap and set on image_rotat.
	 */
	private Bitmap bitmap = null;
	/**
	 * Lookup table for getMusicImage, rebuilt and stored here on every call.
	 */
	private int[] image;
	private MusicDevelopInfoSleepAdapter adapter1;
	private MusicDevelopInfoSleepAdapter adapter2;
	private ListView list1;
	private ListView list2;
	/**
	 * Row values for the two sleep-timer pickers. initList fills listarr with 0 to 23 and listarr2
	 * with 0 to 59.
	 */
	private ArrayList<Integer> listarr = new ArrayList<Integer>();
	private ArrayList<Integer> listarr2 = new ArrayList<Integer>();
	private MyDBHelper db;
	private DBManager dbManager;
	public SQLiteDatabase sdb;
	private MusicListAdapter mMusicListAdapter;
	private BluzManagerData.MusicEntry mCurrentMusicEntry;
	private String mLrcFilePath;
	/**
	 * Number of the playing or last chosen track. It stays -1 until refreshUIWidget or a list tap
	 * sets it. List rows whose number equals it are highlighted, and the previous and collect
	 * buttons key off it.
	 */
	private int indexing = -1;
	/**
	 * Active tab: 1 for the left tab, 2 for the right. It decides whether a category tap updates
	 * leftType or rightType, and which of the two the grid highlight compares.
	 */
	private int type = 1;
	/**
	 * Selected category on each tab, 1 to 7 on the left and 1 to 8 on the right. Each tab keeps
	 * its own value, so switching tabs returns to that tab's last category. The left default of 4
	 * is what onCreateView shows first.
	 */
	private int leftType = 4;
	private int rightType = 3;
	/**
	 * typeing, lefttypeing and grouping hold the tab, category and group decoded from the playing
	 * track's name in refreshUIWidget. grouping is also set by grid taps. MusicGridAdapter marks a
	 * tile as playing only when all three match the current view.
	 */
	private int typeing = 0;
	private int grouping = 0;
	private int lefttypeing = 0;
	/**
	 * Hour and minute picked in the sleep lists once scrolling stops. The OK button sends
	 * hours*60+minutes.
	 */
	private int hours;
	private int minutes;
	/**
	 * First visible row of each sleep list. It is updated on every scroll event and used as the
	 * base when a list settles.
	 */
	private int curHours;
	private int curMinutes;
	public int isInside = 0;// 判断是在大播放页面还是小播放页面，1为大播放页面
	/**
	 * 声音开关
	 */
	private boolean isVolume = false;
	private boolean isChanged = false;
	/**
	 * listvew数据源
	 */
	ArrayList<MusicDevelopInfoBean> mListList = new ArrayList<MusicDevelopInfoBean>();
	/**
	 * gridview
	 */
	private List<MusicGroup> mGridList = new ArrayList<MusicGroup>();
	
	private int mLoopPreset = -1;// 循环模式保存值
	private int mPlayStatePreset = -1;// 播放状态保存值
	/**
	 * 存储卡不可用提示标志
	 */
	private boolean isESSShowed = true;
	/**
	 * 是否处于播放旋转状态
	 */
	private boolean isPlaying = true;
	
	/**
	 * Receives play-state and loop-mode changes from the device. Each value is stored in its
	 * preset field before the icons are redrawn, because the play/pause and loop taps in onClick
	 * read mPlayStatePreset and mLoopPreset to choose the next command.
	 */
	private BluzManagerData.OnMusicUIChangedListener mMusicUIChangedListener = new BluzManagerData.OnMusicUIChangedListener() {
		@Override
		public void onStateChanged(int state) {
			Log.v(TAG, "mMusicUIChangedListener  onStateChanged");
			//音乐播放状态变化
			mPlayStatePreset = state;
			// Both the large player's icon and the small bar's icon follow the state.
			// updateStateChanged also starts or pauses the visible spinning cover.
			updateStateChanged(mPlayStatePreset);
			updateStateChanged2(mPlayStatePreset);
		}

		@Override
		public void onLoopChanged(int loop) {
			Log.v(TAG, "mMusicUIChangedListener  onLoopChanged");
			mLoopPreset=loop;
			//改变循环模式
			updateLoopChanged(mLoopPreset);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		Log.v(TAG, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		// The cast has to succeed before the music manager is requested, since getIBluzManager is
		// a MainActivity method.
		mActivity = (MainActivity) getActivity();
		// The helper's database backs every getMusic..., ...Recently and ...Love call below, plus
		// the updates made by the collect buttons.
		db = new MyDBHelper(getActivity());
		sdb = db.getWritableDatabase();
		dm = DeviceManager.getInstance();
		// DeviceManager is a shared instance. It supplies the saved volume and the check-music
		// flag, and onClick saves through it after every tap.
		dm.init(getActivity());
		// The ready callback is empty, so nothing waits for the manager. Both listeners are
		// attached right after it is returned.
		mMusicManager = mActivity.getIBluzManager().getMusicManager(new BluzManagerData.OnManagerReadyListener() {

			@Override
			public void onReady() {
			}
		});
		mMusicManager.setOnMusicUIChangedListener(mMusicUIChangedListener);
		mMusicManager.setOnMusicEntryChangedListener(mMusicEntryChangedListener);
		// DBManager opens a separate database by package name. DBManager.query reads from it
		// inside addDbData.
		dbManager=new  DBManager(getActivity());
		// Replaces the helper's writable database in sdb. addDbData reads from this one, while db
		// keeps writing through the helper.
		sdb=dbManager.initDBManager(getActivity().getPackageName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView");
		// The layout is inflated with attachToRoot false. The fragment framework adds the returned
		// view to the container.
		contactsLayout = inflater.inflate(R.layout.fragment_music, container,false);
		
		// initView creates both adapters, so it has to run before setAdapter.
		// getGridList(leftType) then fills the first screen with the left tab's default category,
		// and initList prepares the hidden sleep dialog.
		initView();
		mListView.setAdapter(mMusicListAdapter);
		mGridView.setAdapter(mMusicGridAdapter);
		getGridList(leftType);
		initList();
		return contactsLayout;
	}

	/**
	 * Finds every widget, creates the two adapters over mListList and mGridList, and routes all
	 * clicks, item clicks and sleep-list scrolls to this fragment. It then primes the volume
	 * slider and button from the saved volume.
	 */
	private void initView() {
		btn_cancel = (Button) contactsLayout.findViewById(R.id.music_fragment_cancel);
		btn_ok = (Button) contactsLayout.findViewById(R.id.music_fragment_ok);
		mView = contactsLayout.findViewById(R.id.music_develop_info_play_dialog_view);
		layrel_dialog = (RelativeLayout) contactsLayout.findViewById(R.id.music_develop_sleep_layrl_dialog);
		list1 = (ListView) contactsLayout.findViewById(R.id.music_develop_info_sleep_listview1);
		list2 = (ListView) contactsLayout.findViewById(R.id.music_develop_info_sleep_listview2);
		iv_sleep=(ImageView)contactsLayout.findViewById(R.id.music_iv_sleep);
		vola_iv_1=(ImageView)contactsLayout.findViewById(R.id.vola_iv_1);
		vola_iv_2=(ImageView)contactsLayout.findViewById(R.id.vola_iv_2);
		vola_iv_3=(ImageView)contactsLayout.findViewById(R.id.vola_iv_3);
		vola_iv_4=(ImageView)contactsLayout.findViewById(R.id.vola_iv_4);
		vola_iv_5=(ImageView)contactsLayout.findViewById(R.id.vola_iv_5);
		vola_iv_6=(ImageView)contactsLayout.findViewById(R.id.vola_iv_6);
		vola_iv_7=(ImageView)contactsLayout.findViewById(R.id.vola_iv_7);
		vola_iv_8=(ImageView)contactsLayout.findViewById(R.id.vola_iv_8);
		vola_iv_9=(ImageView)contactsLayout.findViewById(R.id.vola_iv_9);
		vola_iv_10 = (ImageView) contactsLayout.findViewById(R.id.vola_iv_10);
		vola_lose=(ImageView)contactsLayout.findViewById(R.id.music_iv_play_vola_lose);
		vola_add=(ImageView)contactsLayout.findViewById(R.id.music_iv_play_vola_add);
		layrel_iv = (RelativeLayout) contactsLayout.findViewById(R.id.music_develop_info_layrel_iv);
		layrel_seekbar=(RelativeLayout)contactsLayout.findViewById(R.id.layrel_seekbar);
		mSeekBar_volue=(MySeekBar)contactsLayout.findViewById(R.id.music_seekbar_volue);
		layrel_play_loopmode=(RelativeLayout)contactsLayout.findViewById(R.id.music_layrel_play_loopmode);
		image_rotat = (CircleImageView) contactsLayout.findViewById(R.id.music_develop_info_image_rotat);
		image_rotat2=(CircleImageView2)contactsLayout.findViewById(R.id.music_develop_info_image_rotat2);
		tv_title = (TextView) contactsLayout.findViewById(R.id.music_develop_tv_title);
		lin_all = (LinearLayout) contactsLayout.findViewById(R.id.music_develop_lin_all);
		layrel_play=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_play);
		layrel_type1=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_type1);
		layrel_type2=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_type2);
		layrel_type3=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_type3);
		layrel_type4=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_type4);
		layrel_type5=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_type5);
		layrel_type6=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_type6);
		layrel_type7=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_type7);
		layrel_type8=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_type8);
		mPlayButton = (ImageButton) contactsLayout.findViewById(R.id.musicPlayPauseButton);
		mNextButton = (ImageButton) contactsLayout.findViewById(R.id.musicNextButton);
		mVolaButton = (ImageButton) contactsLayout.findViewById(R.id.musicVolaButton);
		iv_play_loopmode=(ImageView)contactsLayout.findViewById(R.id.music_iv_play_loopmode);
		iv_play_pause=(ImageView)contactsLayout.findViewById(R.id.music_iv_play_pause);
		iv_play_play=(ImageView)contactsLayout.findViewById(R.id.music_iv_play_play);
		iv_play_next=(ImageView)contactsLayout.findViewById(R.id.music_iv_play_next);
		iv_play_collect=(ImageView)contactsLayout.findViewById(R.id.music_iv_play_collect);
		iv_type1=(ImageView)contactsLayout.findViewById(R.id.music_develop_iv_type1);
		iv_type2=(ImageView)contactsLayout.findViewById(R.id.music_develop_iv_type2);
		iv_type3=(ImageView)contactsLayout.findViewById(R.id.music_develop_iv_type3);
		iv_type4=(ImageView)contactsLayout.findViewById(R.id.music_develop_iv_type4);
		iv_type5=(ImageView)contactsLayout.findViewById(R.id.music_develop_iv_type5);
		iv_type6=(ImageView)contactsLayout.findViewById(R.id.music_develop_iv_type6);
		iv_type7=(ImageView)contactsLayout.findViewById(R.id.music_develop_iv_type7);
		iv_type8=(ImageView)contactsLayout.findViewById(R.id.music_develop_iv_type8);
		tv_type1=(TextView)contactsLayout.findViewById(R.id.music_develop_tv_type1);
		tv_type2=(TextView)contactsLayout.findViewById(R.id.music_develop_tv_type2);
		tv_type3=(TextView)contactsLayout.findViewById(R.id.music_develop_tv_type3);
		tv_type4=(TextView)contactsLayout.findViewById(R.id.music_develop_tv_type4);
		tv_type5=(TextView)contactsLayout.findViewById(R.id.music_develop_tv_type5);
		tv_type6=(TextView)contactsLayout.findViewById(R.id.music_develop_tv_type6);
		tv_type7=(TextView)contactsLayout.findViewById(R.id.music_develop_tv_type7);
		tv_type8=(TextView)contactsLayout.findViewById(R.id.music_develop_tv_type8);
		play_back=(ImageView)contactsLayout.findViewById(R.id.music_btn_play_back);
		mGridView = (GridView) contactsLayout.findViewById(R.id.music_develop_grid);
		layrel_title_bg=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_title_bg);
		mSeekBar = (SeekBar) contactsLayout.findViewById(R.id.musicSeekBar);
		mSeekBar2 = (SeekBar) contactsLayout.findViewById(R.id.musicSeekBar2);
		mCurrentText = (TextView) contactsLayout.findViewById(R.id.musicCurrentText);
		mDurationText = (TextView) contactsLayout.findViewById(R.id.musicDurationText);
		mMusicNameText = (TextView) contactsLayout.findViewById(R.id.musicNameText);
		mArtistNameText = (TextView) contactsLayout.findViewById(R.id.artistNameText);
		mMusicNameText2 = (TextView) contactsLayout.findViewById(R.id.musicNameText2);
		mArtistNameText2 = (TextView) contactsLayout.findViewById(R.id.artistNameText2);
		layrel_tabbtn_left = (RelativeLayout) contactsLayout.findViewById(R.id.music_develop_layrel_nav_tabbtn_left);
		layrel_tabbtn_right = (RelativeLayout) contactsLayout.findViewById(R.id.music_develop_layrel_nav_tabbtn_right);
		put_play=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_put_play);
		tv_tabbtn_left = (TextView) contactsLayout.findViewById(R.id.music_develop_tv_nav_tabbtn_left);
		tv_tabbtn_right = (TextView) contactsLayout.findViewById(R.id.music_develop_tv_nav_tabbtn_right);
		mListView = (ListView) contactsLayout.findViewById(R.id.music_develop_info_listview);
		layrel_type7=(RelativeLayout)contactsLayout.findViewById(R.id.music_develop_layrel_type7);
		// The adapters start with the list objects held in the fields. Later code replaces
		// mListList with new lists and passes each one through setList.
		mMusicListAdapter = new MusicListAdapter(getActivity(), mListList);
		mMusicGridAdapter = new MusicGridAdapter(getActivity(), mGridList);
		list1.setOnScrollListener(this);
		list2.setOnScrollListener(this);
		mView.setOnClickListener(this);
		layrel_iv.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mGridView.setOnItemClickListener(this);
		layrel_tabbtn_left.setOnClickListener(this);
		layrel_tabbtn_right.setOnClickListener(this);
		mPlayButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mVolaButton.setOnClickListener(this);
		vola_add.setOnClickListener(this);
		vola_lose.setOnClickListener(this);
		layrel_play_loopmode.setOnClickListener(this);
		iv_sleep.setOnClickListener(this);
		put_play.setOnClickListener(this);
		play_back.setOnClickListener(this);
		iv_play_next.setOnClickListener(this);
		iv_play_pause.setOnClickListener(this);
		iv_play_collect.setOnClickListener(this);
		iv_play_play.setOnClickListener(this);
		layrel_type1.setOnClickListener(this);
		layrel_type2.setOnClickListener(this);
		layrel_type3.setOnClickListener(this);
		layrel_type4.setOnClickListener(this);
		layrel_type5.setOnClickListener(this);
		layrel_type6.setOnClickListener(this);
		layrel_type7.setOnClickListener(this);
		layrel_type8.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// Both progress bars are disabled, so the user cannot drag them. Only the Handler poll
		// moves them.
		mSeekBar.setEnabled(false);
		mSeekBar2.setEnabled(false);
		mMusicNameText.setSingleLine(true);
		// Marquee scrolling in a TextView only runs while the view is selected or focused, so
		// setSelected(true) is what makes long titles scroll.
		mMusicNameText.setSelected(true);
		mMusicNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mMusicNameText2.setSingleLine(true);
		mMusicNameText2.setSelected(true);
		mMusicNameText2.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		// Saved volume below 2 shows the low-volume button image; 2 and above use the normal
		// selector. For example, a volume of 1 gives the low image and 2 the selector.
		mSeekBar_volue.setProgress(dm.getVolue());
		if (dm.getVolue() < 2) {
			mVolaButton.setImageResource(R.drawable.edu_btn_volb_n2x);
		} else {
			mVolaButton.setImageResource(R.drawable.selector_setting_iv_vola);
		}
		
		// The new volume is applied only when the drag ends, not on every progress step. It is
		// saved in DeviceManager, sent to the device, and the button image is redrawn with the
		// same below-2 rule.
		mSeekBar_volue.setOnSeekBarChangeListener(new MySeekBar.OnSeekBarChangeListener2() {
			
			@Override
			public void onStopTrackingTouch(MySeekBar seekBar) {
				dm.setVolue(mSeekBar_volue.getProgress());
				mActivity.mBluzManager.setVolume(mSeekBar_volue.getProgress());
				if(mSeekBar_volue.getProgress()<2){
					 mVolaButton.setImageResource(R.drawable.edu_btn_volb_n2x);
				}else{
					 mVolaButton.setImageResource(R.drawable.selector_setting_iv_vola);
				}
			}
			@Override
			public void onStartTrackingTouch(MySeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(MySeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
	}

	/**
	 * Maps the device's loop code to an icon; 0, 1 and 3 each have their own image. Any other code
	 * sends setLoopMode(0) to the device and shows the 0 icon, so the loop button's cycle in
	 * onClick resumes from 0.
	 */
	private void updateLoopChanged(int loop) {
		if (loop == 0) {
			iv_play_loopmode.setImageResource(R.drawable.play_ico_wholep2x);
		} else if (loop == 1) {
			iv_play_loopmode.setImageResource(R.drawable.play_ico_singlep2x);
		} else if (loop == 3) {
			iv_play_loopmode.setImageResource(R.drawable.edu_ico_whatever2x);
		} else {
			mMusicManager.setLoopMode(0);
			iv_play_loopmode.setImageResource(R.drawable.play_ico_wholep2x);
		}
	}

	/**
	 * State 1 is treated as playing: the large player shows the stop image and isPlaying becomes
	 * true. Any other state shows the play image and clears isPlaying. isInside(...) runs in both
	 * cases, so the cover on screen starts or stops spinning to match.
	 */
	private void updateStateChanged(int state) {
		if (state == 1) {
			iv_play_play.setImageResource(R.drawable.selector_setting_btn_lstop);
			isPlaying=true;
			isInside(isInside);
		} else {
			iv_play_play.setImageResource(R.drawable.selector_setting_btn_lplay);
			isPlaying=false;
			isInside(isInside);
		}
	}
	/**
	 * Same state rule for the small bar's button: 1 shows the stop image, any other value shows
	 * the play image.
	 */
	private void updateStateChanged2(int state) {
		if (state == 1) {
			mPlayButton.setImageResource(R.drawable.selector_setting_btn_stop);
		} else {
			mPlayButton.setImageResource(R.drawable.selector_setting_btn_play);
		}
	}
	/**
	 * Runs on a play/pause tap, before the command is sent. It sets both buttons to the opposite
	 * of mPlayStatePreset, so the icons change at once. onStateChanged later redraws them from the
	 * state the device reports. For example, a preset of 1 makes both show play images.
	 */
	private void updateBtnChanged(){
		if(mPlayStatePreset==1){
			mPlayButton.setImageResource(R.drawable.selector_setting_btn_play);
		}else{
			mPlayButton.setImageResource(R.drawable.selector_setting_btn_stop);
		}
		if (mPlayStatePreset== 1) {
		    iv_play_play.setImageResource(R.drawable.selector_setting_btn_lplay);
		} else {
		    iv_play_play.setImageResource(R.drawable.selector_setting_btn_lstop);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume!");
		if (null == mCurrentMusicEntry) {
			String unknown = mActivity.getResources().getString(R.string.unknown);
			mCurrentMusicEntry = new BluzManagerData.MusicEntry();
			mCurrentMusicEntry.title = unknown;
			mCurrentMusicEntry.album = unknown;
			mCurrentMusicEntry.artist = unknown;
			mCurrentMusicEntry.genre = unknown;
			mCurrentMusicEntry.name = unknown;
		}
		refreshUIWidget(mCurrentMusicEntry);
		mHandler.sendEmptyMessage(MESSAGE_REFRESH_UI);
		initLyric();
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeMessages(MESSAGE_REFRESH_UI);
	}

	/**
	 * Database record of the playing track. refreshUIWidget looks it up only when DeviceManager's
	 * check-music flag is 1.
	 */
	private MusicDevelopInfoBean music;

	/**
	 * Copies a device entry into the labels, time text and seek bars, and sets indexing from
	 * entry.index. The group fields decoded from the name also drive the grid highlight.
	 */
	private void refreshUIWidget(BluzManagerData.MusicEntry entry) {
		Log.v(TAG, "refreshUIWidget!");
		indexing=entry.index;
		// When the name equals this fixed literal, the app-name string is shown and no parsing is
		// done. Any other name is decoded by fixed character positions, and a name shorter than
		// nine characters or with non-digits in those places throws.
		if (entry.name.equals("未知")) {
			mMusicNameText.setText(R.string.app_name3);
			mMusicNameText2.setText(R.string.app_name3);
		} else {
			String name=entry.name;
			Log.v(TAG, name);
			// Positions used: character 1 gives typeing, character 2 gives lefttypeing, characters
			// 3 to 4 give grouping. For example, "A2507xxxxLullaby.mp3" gives typeing 2,
			// lefttypeing 5, grouping 7.
			String type=name.substring(1, 2);
			String lefttype=name.substring(2, 3);
			String group=name.substring(3, 5);
			typeing=Integer.parseInt(type);
			lefttypeing=Integer.parseInt(lefttype);
			grouping=Integer.parseInt(group);
			// The displayed title runs from character 9 up to four characters before the end. In
			// the example above, substring(9, 16) shows "Lullaby".
			String names=name.substring(9, (entry.name.length()-4));
			mMusicNameText.setText(names);
			mMusicNameText2.setText(names);
			// Cover art is loaded only when DeviceManager's check-music flag is 1. The record's
			// pic value is the index into getMusicImage's table.
			if(dm.getIsCheckMusic()==1){
				music=db.getMusicByindex(indexing+"");
				initBitmap(getMusicImage(music.getPic()));
			}
		}
		tv_title.setText(entry.title);
		mArtistNameText.setText(entry.artist);
		mArtistNameText2.setText(entry.artist);
		// Time text and both bar maxima are taken straight from the device's current position and
		// duration, formatted by Utils.showTime.
		mCurrentText.setText(Utils.showTime(mMusicManager.getCurrentPosition()));
		mDurationText.setText(Utils.showTime(mMusicManager.getDuration()));
		mSeekBar.setMax(mMusicManager.getDuration());
		mSeekBar2.setMax(mMusicManager.getDuration());
	}

	/**
	 * 读取资源图片并设置为旋转封面
	 * 
	 * @param pic 图片资源id
	 */
	public void initBitmap(int pic) {
		Resources r = getActivity().getBaseContext().getResources();
		InputStream is = r.openRawResource(pic);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bitmap = bmpDraw.getBitmap();
		image_rotat.setImageBitmap(bitmap);
		image_rotat.setBorderWidth(0);
		image_rotat.setBorderColor(getResources().getColor(R.color.blue));
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_REFRESH_UI:
				mCurrentText.setText(Utils.showTime(mMusicManager.getCurrentPosition()));
				// The duration label and max are redrawn only when the device's duration differs
				// from the bar's max. This catches a new length between entry callbacks without
				// resetting the text on every tick.
				if (mSeekBar.getMax() != mMusicManager.getDuration()) {
					mDurationText.setText(Utils.showTime(mMusicManager.getDuration()));
					mSeekBar.setMax(mMusicManager.getDuration());
				}
				mSeekBar.setProgress(mMusicManager.getCurrentPosition());
				mSeekBar2.setProgress(mMusicManager.getCurrentPosition());
				// Re-posts itself every 300 ms to keep the time and progress current. onResume
				// starts the loop and onPause ends it.
				mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_UI, 300);
				break;
			case MESSAGE_SET_LYRIC:
				Log.v(TAG, "MESSAGE_SET_LYRIC");
				// The path is built whether or not the file exists. It is the external files
				// directory, a slash, the title and ".lrc", the same file name that initLyric
				// checks and the lyric listener writes.
				mLrcFilePath = mActivity.getExternalFilesDir(null) + "/" + mCurrentMusicEntry.title + ".lrc";
				Log.v(TAG, "mLrcFilePath = " + mLrcFilePath);
				break;
			}
		};
	};

	/**
	 * Clears lyric messages still queued for the previous track, then chooses a source. A cached
	 * .lrc file for the title is used if present. Otherwise the lyric is downloaded from the
	 * device when the entry's lyric flag is set, or nothing is fetched. Each branch ends with
	 * MESSAGE_SET_LYRIC being sent, either right away or from the download listener.
	 */
	private void initLyric() {
		mHandler.removeMessages(MESSAGE_SET_LYRIC);
		mHandler.removeMessages(MESSAGE_REFRESH_LYRIC);

		Log.v("zk", "mCurrentMusicEntry.title = " + mCurrentMusicEntry.title);
		if (Utils.hasExternalStoragePrivateFile(mCurrentMusicEntry.title + ".lrc")) {
			mHandler.sendEmptyMessage(MESSAGE_SET_LYRIC);
			mHandler.sendEmptyMessage(MESSAGE_REFRESH_LYRIC);
		} else {
			if (mCurrentMusicEntry.lyric) {
				// The storage check returns two flags, and if either is false a warning toast is
				// shown once per fragment, tracked by isESSShowed. The lyric is requested from the
				// device in either case.
				if (!Utils.checkExternalStorageAvailable()[0] || !Utils.checkExternalStorageAvailable()[1]) {
					if (isESSShowed) {
						isESSShowed = false;
						Utils.displayToast(R.string.notice_lyric_warn);
					}
				}
				mMusicManager.getLyric(mOnLyricEntryReadyListener);
			} else {
				mHandler.sendEmptyMessage(MESSAGE_SET_LYRIC);
			}
		}

	}

	/**
	 * Called when the device reports a new track. The entry is stored first because
	 * refreshUIWidget, initLyric and the lyric listener all read mCurrentMusicEntry. The list is
	 * told to redraw so its highlight can move to the new indexing.
	 */
	private BluzManagerData.OnMusicEntryChangedListener mMusicEntryChangedListener = new BluzManagerData.OnMusicEntryChangedListener() {
		@Override
		public void onChanged(BluzManagerData.MusicEntry entry) {
			mCurrentMusicEntry = entry;
			mMusicListAdapter.notifyDataSetChanged();
			refreshUIWidget(mCurrentMusicEntry);
			initLyric();
		}
	};

	/**
	 * Writes the received bytes to a file named from mCurrentMusicEntry's title as it stands when
	 * the callback runs. It then posts the same two messages as a cache hit in initLyric.
	 */
	private BluzManagerData.OnLyricEntryReadyListener mOnLyricEntryReadyListener = new BluzManagerData.OnLyricEntryReadyListener() {
		@Override
		public void onReady(byte[] buffer) {
			Utils.createExternalStoragePrivateFile(mCurrentMusicEntry.title + ".lrc", buffer);
			mHandler.sendEmptyMessage(MESSAGE_SET_LYRIC);
			mHandler.sendEmptyMessage(MESSAGE_REFRESH_LYRIC);
		}
	};

	/**
	 * One switch handles every control. dm.saveDeviceData() runs after the switch for every id,
	 * matched or not. Only the collect branch can skip it, by returning early when the record has
	 * no collect flag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the mini player opens the large player and redraws the ten volume bars from the
		// saved volume.
		case R.id.music_develop_put_play:
			isInside=1;
			isInside(isInside);
			setVola(dm.getVolue());
			break;
		// Shows or hides the volume slider row, with isVolume tracking which state it is in.
		case R.id.musicVolaButton:
			if(isVolume==true){
				isVolume=false;
				layrel_seekbar.setVisibility(View.GONE);
			}else{
				isVolume=true;
				layrel_seekbar.setVisibility(View.VISIBLE);
			}
			break;
		// type is set to 1 before the list is rebuilt, and the left tab's own leftType is
		// restored. The banner is made visible again, though getGridList hides it for list-only
		// categories.
		case R.id.music_develop_layrel_nav_tabbtn_left:// 左侧按钮的还原
			layrel_tabbtn_left.setBackgroundResource(R.drawable.nav_tabbtn_left_s);
			layrel_tabbtn_right.setBackgroundResource(R.drawable.nav_tabbtn_right_n);
			tv_tabbtn_left.setTextColor(getResources().getColor(R.color.blue));
			tv_tabbtn_right.setTextColor(getResources().getColor(R.color.white));
			layrel_title_bg.setVisibility(View.VISIBLE);
			type = 1;
			setLeftTV(leftType);
			getGridList(leftType);
			mMusicGridAdapter.notifyDataSetChanged();
			break;
		// The right tab restores rightType and its labels. type becomes 2 only after getGridList2
		// has run.
		case R.id.music_develop_layrel_nav_tabbtn_right:// 右侧按钮的还原
			layrel_tabbtn_left.setBackgroundResource(R.drawable.nav_tabbtn_left_n);
			layrel_tabbtn_right.setBackgroundResource(R.drawable.nav_tabbtn_right_s);
			tv_tabbtn_left.setTextColor(getResources().getColor(R.color.white));
			tv_tabbtn_right.setTextColor(getResources().getColor(R.color.blue));
			layrel_title_bg.setVisibility(View.GONE);
			setRightTV(rightType);
			getGridList2(rightType);
			mMusicGridAdapter.notifyDataSetChanged();
			type = 2;
			break;
		case R.id.music_iv_sleep:// 弹窗的打开
			onPull();
			break;
		// Category taps 1 to 7 update whichever tab is active. On the left, slots 3 to 6 also swap
		// the banner image. Slots 1 and 2 lead to the recently played and loved lists in
		// getGridList and getGridList2.
		case R.id.music_develop_layrel_type1:
			if (type == 1) {
				leftType = 1;
				setLeftTV(leftType);
				getGridList(leftType);
			} else {
				rightType = 1;
				setRightTV(rightType);
				getGridList2(rightType);
			}
			break;
		case R.id.music_develop_layrel_type2:
			if (type == 1) {
				leftType = 2;
				setLeftTV(leftType);
				getGridList(leftType);
			} else {
				rightType = 2;
				setRightTV(rightType);
				getGridList2(rightType);
			}
			break;
		case R.id.music_develop_layrel_type3:
			if (type == 1) {
				layrel_title_bg.setBackgroundResource(R.drawable.edu_img_banner13x);
				leftType = 3;
				setLeftTV(leftType);
				getGridList(leftType);
			} else {
				rightType = 3;
				setRightTV(rightType);
				getGridList2(rightType);
			}
			break;
		case R.id.music_develop_layrel_type4:
			if (type == 1) {
				layrel_title_bg.setBackgroundResource(R.drawable.edu_img_banner33x);
				leftType = 4;
				setLeftTV(leftType);
				getGridList(leftType);
			} else {
				rightType = 4;
				setRightTV(rightType);
				getGridList2(rightType);
			}
			break;
		case R.id.music_develop_layrel_type5:
			if (type == 1) {
				layrel_title_bg.setBackgroundResource(R.drawable.edu_img_banner43x);
				leftType = 5;
				setLeftTV(leftType);
				getGridList(leftType);
			} else {
				rightType = 5;
				setRightTV(rightType);
				getGridList2(rightType);
			}
			break;
		case R.id.music_develop_layrel_type6:
			if (type == 1) {
				layrel_title_bg.setBackgroundResource(R.drawable.edu_img_banner53x);
				leftType = 6;
				setLeftTV(leftType);
				getGridList(leftType);
			} else {
				rightType = 6;
				setRightTV(rightType);
				getGridList2(rightType);
			}
			break;
		case R.id.music_develop_layrel_type7:
			if (type == 1) {
				leftType = 7;
				setLeftTV(leftType);
				getGridList(leftType);
			} else {
				rightType = 7;
				setRightTV(rightType);
				getGridList2(rightType);
			}
			break;
		// Slot 8 is only made visible by setRightTV, so it sets rightType without checking type.
		case R.id.music_develop_layrel_type8:
			rightType = 8;
			setRightTV(rightType);
			getGridList2(rightType);
			break;
		// The device's last reported state decides the command: 2 sends play(), and any other
		// value, including the initial -1, sends pause().
		case R.id.musicPlayPauseButton:
			updateBtnChanged();
			if (mPlayStatePreset == 2) {
				mMusicManager.play();
			} else {
				mMusicManager.pause();
			}
			break;
		case R.id.musicNextButton:
			mMusicManager.next();
			break;
		case R.id.music_develop_info_layrel_iv:
			isInside=1;
			isInside(isInside);
			setVola(dm.getVolue());
			break;
		case R.id.music_btn_play_back:
			isInside=0;
			isInside(isInside);
			break;
		// Volume moves in steps of 3. Down only subtracts when the value is above 3, so 1 to 3
		// stay as they are; for example 10 becomes 7 and 3 stays 3. The bars, the device and
		// DeviceManager all receive the same value.
		case R.id.music_iv_play_vola_lose:
			int lose=dm.getVolue();
			if(lose>3){
				lose=lose-3;
			}
			setVola(lose);
			mActivity.mBluzManager.setVolume(lose);
			dm.setVolue(lose);
			break;
		// Up only adds when the value is below 28, so the highest value reachable here is 30. For
		// example 27 becomes 30 and 28 stays 28.
		case R.id.music_iv_play_vola_add:
			int add=dm.getVolue();
			if(add<28){
				add=add+3;
			}
			setVola(add);
			mActivity.mBluzManager.setVolume(add);
			dm.setVolue(add);
			break;
		// Cycles the loop mode 0 → 1 → 3 → 0, and any other stored value restarts at 0. Only the
		// device is told here; the icon changes when onLoopChanged reports the new mode.
		case R.id.music_layrel_play_loopmode:
			int loop = 0;
			switch (mLoopPreset) {
			case 0:
				loop = 1;
				break;
			case 1:
				loop = 3;
				break;
			case 3:
				loop = 0;
				break;
			default:
				loop = 0;
			}
			mMusicManager.setLoopMode(loop);
			break;
		// Selects the previous track by index. The initial -1 selects 1, index 1 selects the fixed
		// entry 1892, and any other index selects index − 1; for example 15 selects 14.
		case R.id.music_iv_play_pause:
			if(indexing==-1){
				mMusicManager.select(1);
			}else if(indexing==1){
				mMusicManager.select(1892);
			}else{
				mMusicManager.select(indexing-1);
			}
			break;
		case R.id.music_iv_play_play:
			updateBtnChanged();
			if (mPlayStatePreset == 2) {
				mMusicManager.play();
			} else {
				mMusicManager.pause();
			}
			break;
		case R.id.music_iv_play_next:
			mMusicManager.next();
			break;
		// Toggles the loved state of the track in indexing, using its database record. A "0" flag
		// is set to "1" and the whole row is copied into the love table with iscollect "1". Any
		// other flag is set to "0" and the love row is deleted by number.
		case R.id.music_iv_play_collect:
			MusicDevelopInfoBean IsCollect=db.getMusicByindex(indexing+"");
			Log.v(TAG, "IsCollect.getIscollect()"+IsCollect.getIscollect());
			if(IsCollect.getIscollect()==null){
				return;
			}
			if(IsCollect.getIscollect().equals("0")){
				db.updateIsCollectByMusicIndex("1",indexing+"");
				ContentValues musicLove = new ContentValues();
				musicLove.put("number", IsCollect.getNumber());
				musicLove.put("classes", IsCollect.getClasses());
				musicLove.put("type", IsCollect.getType());
				musicLove.put("groups", IsCollect.getGroup());
				musicLove.put("name", IsCollect.getName());
				musicLove.put("singer", IsCollect.getSinger());
				musicLove.put("pic", IsCollect.getPic());
				musicLove.put("iscollect", "1");
				musicLove.put("isplay", IsCollect.getIsplay());
				musicLove.put("isrecently", IsCollect.getIsrecently());
				db.addMusicLove(musicLove);
				iv_play_collect.setImageResource(R.drawable.edu_btn_love_s3x);
			}else{
				db.updateIsCollectByMusicIndex("0",indexing+"");
				db.deleteLove(IsCollect.getNumber()+"");
				iv_play_collect.setImageResource(R.drawable.edu_btn_love_n3x);
			}
			break;
		// Tapping the dim overlay closes the sleep dialog without sending anything.
		case R.id.music_develop_info_play_dialog_view:
			cancelOn();
			break;
		// Cancel sends a zero sleep time through the activity, closes the dialog and confirms with
		// a toast.
		case R.id.music_fragment_cancel:
			mActivity.sendMusicSleepData(0, 0);
			cancelOn();
			toast(R.string.music_fragment_tv_cancel_set_toast);	
			break;
		// OK converts the picked time to minutes. For example, 1 hour and 30 minutes gives 90,
		// which is sent to the device and shown in the toast.
		case R.id.music_fragment_ok:
			int time=hours*60+minutes;
			mActivity.sendMusicSleepData(time, 0);
			cancelOn();
			toastString(time+" 分钟后关闭");
			break;
		default:
			break;
		}
		dm.saveDeviceData();
	}

	/**
	 * Slides the sleep dialog up by the display height over duration milliseconds and hides the
	 * overlay at once. The end listener sets translationY to the same end value. The dialog stays
	 * VISIBLE, just off screen.
	 */
	public void cancelOn() {
		dialogAnimator = layrel_dialog.animate().translationY(-dialogHeight).setDuration(duration);
		dialogAnimator.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				layrel_dialog.setTranslationY(-dialogHeight);
			}
		});
		dialogAnimator.start();
		mView.setVisibility(View.GONE);

	}

	/**
	 * Makes the dialog visible and slides it from its off-screen offset back to 0. It also shows
	 * the overlay, whose tap closes the dialog again through cancelOn.
	 */
	public void onPull() {
		layrel_dialog.setVisibility(View.VISIBLE);
		// 让控件回到原位。并设置移动的动画
		dialogAnimator = layrel_dialog.animate().translationY(0).setDuration(duration);
		dialogAnimator.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				layrel_dialog.setTranslationY(0);
			}
		});
		dialogAnimator.start();
		mView.setVisibility(View.VISIBLE);
	}
	/**
	 * Maps a volume to 1 to 10 lit bars in steps of 3: 28 and up gives 10, 25 and up gives 9, down
	 * to 1 and up giving 1. For example, 17 gives 6 bars. A value of 0 or less matches no branch
	 * and leaves the bars as they were.
	 */
	private void setVola(int vola) {
		if(vola>=28){
			setVolaImage(10);
		}else if(vola>=25){
			setVolaImage(9);
		}else if(vola>=22){
			setVolaImage(8);
		}else if(vola>=19){
			setVolaImage(7);
		}else if(vola>=16){
			setVolaImage(6);
		}else if(vola>=13){
			setVolaImage(5);
		}else if(vola>=10){
			setVolaImage(4);
		}else if(vola>=7){
			setVolaImage(3);
		}else if(vola>=4){
			setVolaImage(2);
		}else if(vola>=1){
			setVolaImage(1);
		}
	}
	/**
	 * Shows the "a" image on the first number bars and the "b" image on the rest, setting all ten
	 * each time. A number outside 1 to 10 changes nothing.
	 */
	private void setVolaImage(int number) {
		switch (number) {
		case 1:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_b3x);
			break;
		case 2:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_b3x);
			break;
		case 3:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_b3x);
			break;
		case 4:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_b3x);
			break;
		case 5:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_b3x);
			break;
		case 6:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_b3x);
			break;
		case 7:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_b3x);
			break;
		case 8:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_b3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_b3x);
			break;
		case 9:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_b3x);
			break;
		case 10:
			vola_iv_1.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_2.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_3.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_4.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_5.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_6.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_7.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_8.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_9.setImageResource(R.drawable.edu_img_volimg_a3x);
			vola_iv_10.setImageResource(R.drawable.edu_img_volimg_a3x);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies every row that DBManager.query returns for tab a, category b and group c from the
	 * database in sdb into the helper database, column by column through db.addMusic. It then
	 * reloads mListList from the helper for the same keys. If the query finds nothing, mListList
	 * is reloaded and stays empty. Callers still have to pass mListList to the adapter afterwards.
	 */
	private void addDbData(int a,int b,int c){
		ArrayList<MusicDevelopInfoBean> sdbmListList =dbManager.query(sdb,a,b,c);
			Log.v(TAG, "sdbmListList.size() = " + sdbmListList.size());
          for(int i=0;i<sdbmListList.size();i++){
        	MusicDevelopInfoBean musicdb=sdbmListList.get(i);
      		ContentValues music = new ContentValues();
      		music.put("number", musicdb.getNumber());
      		music.put("classes", musicdb.getClasses());
      		music.put("type", musicdb.getType());
      		music.put("groups", musicdb.getGroup());
      		music.put("name", musicdb.getName());
      		music.put("singer", musicdb.getSinger());
      		music.put("pic", musicdb.getPic());
      		music.put("iscollect", musicdb.getIscollect());
      		music.put("isplay", musicdb.getIsplay());
      		music.put("isrecently", musicdb.getIsrecently());
      		db.addMusic(music);
          }
          mListList=db.getMusicByid(a,b,c);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		// A list row tap plays that track. It sets the cover and both name and artist pairs,
		// refreshes the recently played entry, sets the love icon from the row's flag and selects
		// the number on the device.
		case R.id.music_develop_info_listview:
			image_rotat.setImageResource(getMusicImage(mListList.get(position).getPic()));
			int index=mListList.get(position).getNumber();
			mMusicNameText.setText(mListList.get(position).getName());
			mMusicNameText2.setText(mListList.get(position).getName());
			mArtistNameText.setText(mListList.get(position).getSinger());
			mArtistNameText2.setText(mListList.get(position).getSinger());
			// Any recently played row for this number is removed before a fresh copy of the row is
			// added below.
			db.deleteRecently(index+"");
			if(mListList.get(position).getIscollect().equals("1")){
				iv_play_collect.setImageResource(R.drawable.edu_btn_love_s3x);
			}else{
				iv_play_collect.setImageResource(R.drawable.edu_btn_love_n3x);
			}
			ContentValues musicRecently = new ContentValues();
			musicRecently.put("number", mListList.get(position).getNumber());
			musicRecently.put("classes", mListList.get(position).getClasses());
			musicRecently.put("type", mListList.get(position).getType());
			musicRecently.put("groups", mListList.get(position).getGroup());
			musicRecently.put("name", mListList.get(position).getName());
			musicRecently.put("singer", mListList.get(position).getSinger());
			musicRecently.put("pic", mListList.get(position).getPic());
			musicRecently.put("iscollect", mListList.get(position).getIscollect());
			musicRecently.put("isplay", mListList.get(position).getIsplay());
			musicRecently.put("isrecently", mListList.get(position).getIsrecently());
			db.addMusicRecently(musicRecently);
			// The number is also stored in indexing, so the redraw below highlights the row at
			// once, before the device reports the new entry.
			mMusicManager.select(index);
			indexing=mListList.get(position).getNumber();
			mMusicListAdapter.setList(mListList);
			mMusicListAdapter.notifyDataSetChanged();
			break;
		// A grid tile tap hides the banner and swaps the grid for the list before the tracks for
		// that tile are loaded.
		case R.id.music_develop_grid:
			layrel_title_bg.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			Log.v(TAG, "type = " + type);
			Log.v(TAG, "leftType - 2 = " + (leftType - 2));
			Log.v(TAG, "grouping = " + grouping);
			if (type == 1) {
				// The second key is the category minus 2, and the group is the 1-based tile
				// position. Example: left tab on category 4, third tile → getMusicByid(1, 2, 3).
				// If the local table has no rows yet, addDbData copies them in and reloads
				// mListList, so setList must come after it.
				mListList = db.getMusicByid(type, leftType - 2, position + 1);
				Log.v(TAG, "mListList.size() = " + mListList.size());
				if (mListList.size() == 0) {
					addDbData(type, leftType - 2, position + 1);
				}
			} else if (type == 2) {
				// Same key rule on the right tab with rightType. For example, category 3 and the
				// first tile give getMusicByid(2, 1, 1).
				mListList = db.getMusicByid(type, rightType - 2, position + 1);
				Log.v(TAG, "mListList.size() = " + mListList.size());
				if (mListList.size() == 0) {
					addDbData(type, rightType - 2, position + 1);
				}
			}
			// grouping takes the tapped tile's group, so the grid highlight follows the last
			// opened group.
			grouping = position + 1;
			mMusicListAdapter.setList(mListList);
			mMusicListAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the left tab's content for a category. Categories 1, 2 and 7 show a track list and
	 * return early. Categories 3 to 6 fill mGridList with fixed tiles and fall through to show the
	 * banner and grid. Any other value leaves an empty grid on screen.
	 */
	private void getGridList(int ltype) {
		mGridList.clear();
		switch (ltype) {
		case 1:// 最近播放
			layrel_title_bg.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mListList=db.getAllMusicRecently();
			Log.v(TAG, "mListList.size() = " + mListList.size());
			mMusicListAdapter.setList(mListList);
			mMusicListAdapter.notifyDataSetChanged();
			return;
		case 2:// 我的最爱
			layrel_title_bg.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mListList=db.getAllMusicLove();
			Log.v(TAG, "mListList.size() = " + mListList.size());
			mMusicListAdapter.setList(mListList);
			mMusicListAdapter.notifyDataSetChanged();
			return;
		// Tile order matters: onItemClick uses the tapped position + 1 as the group number, so
		// moving an entry changes which tracks the tile opens. MusicGridAdapter reads each tile's
		// label and images back.
		case 3:// 育成
			mGridList.add(new MusicGroup("0-6个月", R.drawable.edu_img_growth12x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("6-12个月", R.drawable.edu_img_growth22x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("12-24个月", R.drawable.edu_img_growth32x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("24-36个月", R.drawable.edu_img_growth42x,
					R.drawable.selector_setting_btn_mplay, 0));
			break;
		case 4:// 能力
			mGridList.add(new MusicGroup("记忆力", R.drawable.edu_img_ability32x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("乐感力", R.drawable.edu_img_ability22x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("理解力", R.drawable.edu_img_ability12x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("想象力", R.drawable.edu_img_ability62x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("语音力", R.drawable.edu_img_ability52x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("注意力", R.drawable.edu_img_ability42x,
					R.drawable.selector_setting_btn_mplay, 0));
			break;
		case 5:// 情绪
			mGridList.add(new MusicGroup("欢快", R.drawable.edu_img_emotion12x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("舒缓", R.drawable.edu_img_emotion32x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("动感", R.drawable.edu_img_emotion42x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("优雅", R.drawable.edu_img_emotion22x,
					R.drawable.selector_setting_btn_mplay, 0));
			break;
		case 6:// 生活
			mGridList.add(new MusicGroup("睡觉", R.drawable.edu_img_life32x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("哭闹安抚", R.drawable.edu_img_life22x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("玩耍", R.drawable.edu_img_life42x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("吃饭", R.drawable.edu_img_life12x,
					R.drawable.selector_setting_btn_mplay, 0));
			break;
		// Category 7 on the left has no tiles. It lists group 0 of category leftType − 2, which is
		// 5 here, copying rows in first if the local table is empty, and resets grouping to 0.
		case 7:
			layrel_title_bg.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mListList = db.getMusicByid(type, leftType - 2, 0);
			if (mListList.size() == 0) {
				addDbData(type, leftType - 2, 0);
			}
			mMusicListAdapter.setList(mListList);
			mMusicListAdapter.notifyDataSetChanged();
			grouping = 0;
			return;
		default:
			break;
		}
		layrel_title_bg.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		mMusicGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Right-tab version. Categories 1 and 2 show the recently played and loved lists, and 3 to 8
	 * fill mGridList with fixed tiles. Unlike the left tab, the banner is hidden for every grid,
	 * and no right-tab category is list-only. An unmatched value falls through to an empty grid.
	 */
	private void getGridList2(int rtype) {
		mGridList.clear();
		switch (rtype) {
		case 1:// 最近听过
			layrel_title_bg.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mListList=db.getAllMusicRecently();
			Log.v(TAG, "mListList.size() = " + mListList.size());
			mMusicListAdapter.setList(mListList);
			mMusicListAdapter.notifyDataSetChanged();
			return;
		case 2:// 我的最爱
			layrel_title_bg.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mListList=db.getAllMusicLove();
			Log.v(TAG, "mListList.size() = " + mListList.size());
			mMusicListAdapter.setList(mListList);
			mMusicListAdapter.notifyDataSetChanged();
			return;
		// As on the left, tile position + 1 is the group number that onItemClick queries for this
		// category.
		case 3:// 儿歌
			mGridList.add(new MusicGroup("流行儿歌", R.drawable.edu_img_song32x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("经典儿歌", R.drawable.edu_img_song103x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("动物儿歌", R.drawable.edu_img_song52x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("童谣", R.drawable.edu_img_song22x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("温馨家庭", R.drawable.edu_img_song12x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("活泼欢快", R.drawable.edu_img_song42x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("舒缓儿歌", R.drawable.edu_img_song92x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("生活儿歌", R.drawable.edu_img_song102x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("英语儿歌", R.drawable.edu_img_song72x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("新年儿歌", R.drawable.edu_img_song62x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("粤语儿歌", R.drawable.edu_img_song82x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("班得瑞", R.drawable.edu_img_song122x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("莫扎特", R.drawable.edu_img_song142x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("贝多芬", R.drawable.edu_img_song112x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("肖邦", R.drawable.edu_img_song132x,
					R.drawable.selector_setting_btn_mplay, 0));
			break;
		case 4:// 英语
			mGridList.add(new MusicGroup("儿歌英语", R.drawable.edu_img_eng102x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("认知英语", R.drawable.edu_img_eng42x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("人物称呼", R.drawable.edu_img_eng32x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("英语动物", R.drawable.edu_img_eng92x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("日常生活", R.drawable.edu_img_eng12x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("礼貌用语", R.drawable.edu_img_eng22x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("食物用语", R.drawable.edu_img_eng72x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("大自然", R.drawable.edu_img_eng52x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("日期季节", R.drawable.edu_img_eng62x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("文体英语", R.drawable.edu_img_eng82x,
					R.drawable.selector_setting_btn_mplay, 0));
			break;
		case 5:// 故事
			mGridList.add(new MusicGroup("益智故事", R.drawable.edu_img_story52x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("一千零一夜", R.drawable.edu_img_story112x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("伊索寓言", R.drawable.edu_img_story102x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("格林童话", R.drawable.edu_img_story132x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("安徒生童话", R.drawable.edu_img_story122x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("中国神话", R.drawable.edu_img_story92x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("希腊神话", R.drawable.edu_img_story82x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("人物故事", R.drawable.edu_img_story42x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("成语故事", R.drawable.edu_img_story12x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("谚语故事", R.drawable.edu_img_story32x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("西游记", R.drawable.edu_img_story72x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("水浒传", R.drawable.edu_img_story62x,
					R.drawable.selector_setting_btn_mplay, 0));

			break;
		case 6:// 诗词
			mGridList.add(new MusicGroup("成语", R.drawable.edu_img_poetry12x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("唐诗", R.drawable.edu_img_poetry22x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("李白诗集", R.drawable.edu_img_poetry82x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("杜甫诗词", R.drawable.edu_img_poetry92x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("五言绝句", R.drawable.edu_img_poetry42x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("五言律诗", R.drawable.edu_img_poetry52x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("七言绝句", R.drawable.edu_img_poetry62x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("七言律诗", R.drawable.edu_img_poetry72x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("宋词", R.drawable.edu_img_poetry32x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("苏轼诗词", R.drawable.edu_img_poetry102x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("李清照诗词",
					R.drawable.edu_img_poetry112x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("三曹诗词", R.drawable.edu_img_poetry122x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("诗经", R.drawable.edu_img_poetry172x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("论语", R.drawable.edu_img_poetry132x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("道德经", R.drawable.edu_img_poetry162x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("三字经", R.drawable.edu_img_poetry142x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("千字文", R.drawable.edu_img_poetry182x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("弟子规", R.drawable.edu_img_poetry152x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("声律启蒙",
					R.drawable.edu_img_poetry192x,
					R.drawable.selector_setting_btn_mplay, 0));
			break;
		case 7:// 科学
			mGridList.add(new MusicGroup("社会科学", R.drawable.edu_img_scie12x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("生活科普", R.drawable.edu_img_scie22x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("生物科普", R.drawable.edu_img_scie32x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("自然科学", R.drawable.edu_img_scie42x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("航天科普", R.drawable.edu_img_scie52x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("自然植物", R.drawable.edu_img_scie62x,
					R.drawable.selector_setting_btn_mplay, 1));
			mGridList.add(new MusicGroup("地理科普", R.drawable.edu_img_scie72x,
					R.drawable.selector_setting_btn_mplay, 0));
			mGridList.add(new MusicGroup("发明家", R.drawable.edu_img_scie82x,
					R.drawable.selector_setting_btn_mplay, 0));
			break;
		case 8:// 性格
			mGridList
					.add(new MusicGroup("好习惯", R.drawable.edu_img_character72x,
							R.drawable.selector_setting_btn_mplay, 1));
			mGridList
					.add(new MusicGroup("爱学习", R.drawable.edu_img_character52x,
							R.drawable.selector_setting_btn_mplay, 1));
			mGridList
					.add(new MusicGroup("懂礼貌", R.drawable.edu_img_character62x,
							R.drawable.selector_setting_btn_mplay, 0));
			mGridList
					.add(new MusicGroup("爱动脑", R.drawable.edu_img_character32x,
							R.drawable.selector_setting_btn_mplay, 0));
			mGridList
					.add(new MusicGroup("爱交朋友", R.drawable.edu_img_character42x,
							R.drawable.selector_setting_btn_mplay, 1));
			mGridList
					.add(new MusicGroup("讲诚信", R.drawable.edu_img_character82x,
							R.drawable.selector_setting_btn_mplay, 1));
			mGridList
					.add(new MusicGroup("有爱心", R.drawable.edu_img_character92x,
							R.drawable.selector_setting_btn_mplay, 0));
			mGridList
					.add(new MusicGroup("情绪控制", R.drawable.edu_img_character12x,
							R.drawable.selector_setting_btn_mplay, 0));
			mGridList
					.add(new MusicGroup("性格养成", R.drawable.edu_img_character22x,
							R.drawable.selector_setting_btn_mplay, 0));
			break;
		}
		layrel_title_bg.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		mMusicGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Draws mGridList as tiles. Only getCount and getView carry data; getItem returns null and
	 * getItemId 0, so callers work by position. The list reference is the fragment's mGridList, so
	 * clearing and refilling that list and then calling notifyDataSetChanged is enough to redraw.
	 */
	private class MusicGridAdapter extends BaseAdapter {
		private LayoutInflater mInflater; // 动态布局映射
		private List<MusicGroup> list;

		public MusicGridAdapter(Context context, List<MusicGroup> lists) {
			list = lists;
			mInflater = LayoutInflater.from(context);
		}

		public void setList(List<MusicGroup> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Each recycled slot inflates its layout once and caches its four child views in a
			// ViewHolder tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.remotemusicgrid_item, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.remo_grid_tv);
				holder.iv = (ImageView) convertView.findViewById(R.id.remote_grid_top_iv);
				holder.btn = (ImageView) convertView.findViewById(R.id.remo_grid_btn);
				holder.layrel = (RelativeLayout) convertView.findViewById(R.id.remo_grid_layrel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getIsHere 0 hides the top image and 1 shows it. Any other value leaves whatever a
			// recycled view last had.
			if (list.get(position).getIsHere() == 0) {
				holder.iv.setVisibility(View.GONE);
			} else if (list.get(position).getIsHere() == 1) {
				holder.iv.setVisibility(View.VISIBLE);
			}
			holder.tv.setText(list.get(position).getGroupName());
			// A tile matches the playing track when the track's tab, category and group equal the
			// current tab, that tab's selected category and this tile's 1-based group.
			holder.btn.setImageResource(list.get(position).getPicBtn());
			if (type == 1) {
				// Example: on the left tab with leftType 4, a playing name parsed as typeing 1,
				// lefttypeing 4, grouping 2 gives the tile at position 1 the stop image.
				if (typeing == type && leftType == lefttypeing && grouping == position + 1) {
					holder.btn.setImageResource(R.drawable.selector_setting_btn_mstop);
				} else {
					holder.layrel.setBackgroundResource(list.get(position).getPicBg());
				}
			} else if (type == 2) {
				// On the right tab the selected category is rightType. It is still compared with
				// lefttypeing, the single category digit parsed from the track name.
				if (typeing == type && rightType == lefttypeing && grouping == position + 1) {
					holder.btn.setImageResource(R.drawable.selector_setting_btn_mstop);
				} else {
					holder.layrel.setBackgroundResource(list.get(position).getPicBg());
				}
			}
			// On tap, a tile that matches the playing track gets its background image restored.
			// Otherwise grouping becomes this tile's group and its button shows the stop image. No
			// device command is sent here, and other tiles only change on the next redraw.
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (type == 1) {
						if (typeing == type && leftType == lefttypeing && grouping == position + 1) {
							holder.layrel.setBackgroundResource(list.get(position).getPicBg());
						} else {
							grouping = position + 1;
							holder.btn.setImageResource(R.drawable.selector_setting_btn_mstop);
						}
					} else if (type == 2) {
						if (typeing == type && rightType == lefttypeing && grouping == position + 1) {
							holder.layrel.setBackgroundResource(list.get(position).getPicBg());
						} else {
							grouping = position + 1;
							holder.btn.setImageResource(R.drawable.selector_setting_btn_mstop);
						}
					}

				}
			});
			return convertView;
		}

		private final class ViewHolder {
			public TextView tv;
			public ImageView iv;
			public ImageView btn;
			public RelativeLayout layrel;
		}
	}

	/**
	 * Maps a 0-based picture index to one of 266 numbered drawables: 0 gives music_number1 and 265
	 * gives music_number266. An index outside 0 to 265 throws ArrayIndexOutOfBoundsException.
	 */
	private int getMusicImage(int index) {
		image = new int[] { R.drawable.music_number1, R.drawable.music_number2,
				R.drawable.music_number3, R.drawable.music_number4,
				R.drawable.music_number5, R.drawable.music_number6,
				R.drawable.music_number7, R.drawable.music_number8,
				R.drawable.music_number9, R.drawable.music_number10,
				R.drawable.music_number11, R.drawable.music_number12,
				R.drawable.music_number13, R.drawable.music_number14,
				R.drawable.music_number15, R.drawable.music_number16,
				R.drawable.music_number17, R.drawable.music_number18,
				R.drawable.music_number19, R.drawable.music_number20,
				R.drawable.music_number21, R.drawable.music_number22,
				R.drawable.music_number23, R.drawable.music_number24,
				R.drawable.music_number25, R.drawable.music_number26,
				R.drawable.music_number27, R.drawable.music_number28,
				R.drawable.music_number29, R.drawable.music_number30,
				R.drawable.music_number31, R.drawable.music_number32,
				R.drawable.music_number33, R.drawable.music_number34,
				R.drawable.music_number35, R.drawable.music_number36,
				R.drawable.music_number37, R.drawable.music_number38,
				R.drawable.music_number39, R.drawable.music_number40,
				R.drawable.music_number41, R.drawable.music_number42,
				R.drawable.music_number43, R.drawable.music_number44,
				R.drawable.music_number45, R.drawable.music_number46,
				R.drawable.music_number47, R.drawable.music_number48,
				R.drawable.music_number49, R.drawable.music_number50,
				R.drawable.music_number51, R.drawable.music_number52,
				R.drawable.music_number53, R.drawable.music_number54,
				R.drawable.music_number55, R.drawable.music_number56,
				R.drawable.music_number57, R.drawable.music_number58,
				R.drawable.music_number59, R.drawable.music_number60,
				R.drawable.music_number61, R.drawable.music_number62,
				R.drawable.music_number63, R.drawable.music_number64,
				R.drawable.music_number65, R.drawable.music_number66,
				R.drawable.music_number67, R.drawable.music_number68,
				R.drawable.music_number69, R.drawable.music_number70,
				R.drawable.music_number71, R.drawable.music_number72,
				R.drawable.music_number73, R.drawable.music_number74,
				R.drawable.music_number75, R.drawable.music_number76,
				R.drawable.music_number77, R.drawable.music_number78,
				R.drawable.music_number79, R.drawable.music_number80,
				R.drawable.music_number81, R.drawable.music_number82,
				R.drawable.music_number83, R.drawable.music_number84,
				R.drawable.music_number85, R.drawable.music_number86,
				R.drawable.music_number87, R.drawable.music_number88,
				R.drawable.music_number89, R.drawable.music_number90,
				R.drawable.music_number91, R.drawable.music_number92,
				R.drawable.music_number93, R.drawable.music_number94,
				R.drawable.music_number95, R.drawable.music_number96,
				R.drawable.music_number97, R.drawable.music_number98,
				R.drawable.music_number99, R.drawable.music_number100,
				R.drawable.music_number101, R.drawable.music_number102,
				R.drawable.music_number103, R.drawable.music_number104,
				R.drawable.music_number105, R.drawable.music_number106,
				R.drawable.music_number107, R.drawable.music_number108,
				R.drawable.music_number109, R.drawable.music_number110,
				R.drawable.music_number111, R.drawable.music_number112,
				R.drawable.music_number113, R.drawable.music_number114,
				R.drawable.music_number115, R.drawable.music_number116,
				R.drawable.music_number117, R.drawable.music_number118,
				R.drawable.music_number119, R.drawable.music_number120,
				R.drawable.music_number121, R.drawable.music_number122,
				R.drawable.music_number123, R.drawable.music_number124,
				R.drawable.music_number125, R.drawable.music_number126,
				R.drawable.music_number127, R.drawable.music_number128,
				R.drawable.music_number129, R.drawable.music_number130,
				R.drawable.music_number131, R.drawable.music_number132,
				R.drawable.music_number133, R.drawable.music_number134,
				R.drawable.music_number135, R.drawable.music_number136,
				R.drawable.music_number137, R.drawable.music_number138,
				R.drawable.music_number139, R.drawable.music_number140,
				R.drawable.music_number141, R.drawable.music_number142,
				R.drawable.music_number143, R.drawable.music_number144,
				R.drawable.music_number145, R.drawable.music_number146,
				R.drawable.music_number147, R.drawable.music_number148,
				R.drawable.music_number149, R.drawable.music_number150,
				R.drawable.music_number151, R.drawable.music_number152,
				R.drawable.music_number153, R.drawable.music_number154,
				R.drawable.music_number155, R.drawable.music_number156,
				R.drawable.music_number157, R.drawable.music_number158,
				R.drawable.music_number159, R.drawable.music_number160,
				R.drawable.music_number161, R.drawable.music_number162,
				R.drawable.music_number163, R.drawable.music_number164,
				R.drawable.music_number165, R.drawable.music_number166,
				R.drawable.music_number167, R.drawable.music_number168,
				R.drawable.music_number169, R.drawable.music_number170,
				R.drawable.music_number171, R.drawable.music_number172,
				R.drawable.music_number173, R.drawable.music_number174,
				R.drawable.music_number175, R.drawable.music_number176,
				R.drawable.music_number177, R.drawable.music_number178,
				R.drawable.music_number179, R.drawable.music_number180,
				R.drawable.music_number181, R.drawable.music_number182,
				R.drawable.music_number183, R.drawable.music_number184,
				R.drawable.music_number185, R.drawable.music_number186,
				R.drawable.music_number187, R.drawable.music_number188,
				R.drawable.music_number189, R.drawable.music_number190,
				R.drawable.music_number191, R.drawable.music_number192,
				R.drawable.music_number193, R.drawable.music_number194,
				R.drawable.music_number195, R.drawable.music_number196,
				R.drawable.music_number197, R.drawable.music_number198,
				R.drawable.music_number199, R.drawable.music_number200,
				R.drawable.music_number201, R.drawable.music_number202,
				R.drawable.music_number203, R.drawable.music_number204,
				R.drawable.music_number205, R.drawable.music_number206,
				R.drawable.music_number207, R.drawable.music_number208,
				R.drawable.music_number209, R.drawable.music_number210,
				R.drawable.music_number211, R.drawable.music_number212,
				R.drawable.music_number213, R.drawable.music_number214,
				R.drawable.music_number215, R.drawable.music_number216,
				R.drawable.music_number217, R.drawable.music_number218,
				R.drawable.music_number219, R.drawable.music_number220,
				R.drawable.music_number221, R.drawable.music_number222,
				R.drawable.music_number223, R.drawable.music_number224,
				R.drawable.music_number225, R.drawable.music_number226,
				R.drawable.music_number227, R.drawable.music_number228,
				R.drawable.music_number229, R.drawable.music_number230,
				R.drawable.music_number231, R.drawable.music_number232,
				R.drawable.music_number233, R.drawable.music_number234,
				R.drawable.music_number235, R.drawable.music_number236,
				R.drawable.music_number237, R.drawable.music_number238,
				R.drawable.music_number239, R.drawable.music_number240,
				R.drawable.music_number241, R.drawable.music_number242,
				R.drawable.music_number243, R.drawable.music_number244,
				R.drawable.music_number245, R.drawable.music_number246,
				R.drawable.music_number247, R.drawable.music_number248,
				R.drawable.music_number249, R.drawable.music_number250,
				R.drawable.music_number251, R.drawable.music_number252,
				R.drawable.music_number253, R.drawable.music_number254,
				R.drawable.music_number255, R.drawable.music_number256,
				R.drawable.music_number257, R.drawable.music_number258,
				R.drawable.music_number259, R.drawable.music_number260,
				R.drawable.music_number261, R.drawable.music_number262,
				R.drawable.music_number263, R.drawable.music_number264,
				R.drawable.music_number265, R.drawable.music_number266 };

		return image[index];
	}

	/**
	 * Draws track rows with name, singer, cover and a love toggle. The adapter keeps its own list
	 * reference, so setList has to be called whenever the fragment replaces mListList.
	 */
	private class MusicListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<MusicDevelopInfoBean> mList;
		private Context mcontext;
		private MusicListAdapter(Context context,
				List<MusicDevelopInfoBean> list) {
			mcontext = context;
			mList = list;
			mInflater = LayoutInflater.from(context);
		}

		public void setList(List<MusicDevelopInfoBean> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_music_develop_info_list_item, null);
				holder = new ViewHolder();
				holder.item_name = (TextView) convertView.findViewById(R.id.music_develop_info_item_name);
				holder.item_singer = (TextView) convertView.findViewById(R.id.music_develop_info_item_singer);
				holder.item_iv = (ImageView) convertView.findViewById(R.id.music_develop_info_item_iv);
				holder.item_collect = (ImageView) convertView.findViewById(R.id.music_sex_check_collection);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MusicDevelopInfoBean bean = mList.get(position);
			holder.item_name.setText(bean.getName());
			holder.item_singer.setText(bean.getSinger());
			// The row's pic value goes through the same table as the player cover, so it has to be
			// within 0 to 265.
			holder.item_iv.setImageResource(getMusicImage(bean.getPic()));
			// The row whose number equals indexing is drawn in blue with a scrolling title; all
			// others get the default colours and an end ellipsis. Both branches set the colours,
			// so a recycled view does not keep a stale highlight.
			if(bean.getNumber()==indexing){
				holder.item_name.setTextColor(mcontext.getResources().getColor(R.color.blue));
				holder.item_name.setSingleLine(true);
				holder.item_name.setSelected(true);
				holder.item_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				holder.item_singer.setTextColor(mcontext.getResources().getColor(R.color.blue));
			}else{
				 holder.item_name.setTextColor(mcontext.getResources().getColor(R.color.font_color));
				 holder.item_name.setEllipsize(TextUtils.TruncateAt.END);
				 holder.item_singer.setTextColor(mcontext.getResources().getColor(R.color.font_color_singer));
			}
			if(bean.getIscollect().equals("0")){//0为没有收藏，1为收藏
				holder.item_collect.setImageResource(R.drawable.edu_btn_love_n2x);
			}else{
				holder.item_collect.setImageResource(R.drawable.edu_btn_love_s2x);
			}
			// The toggle reads the row from the database by number instead of using bean's flag,
			// so a change made by the player's collect button is taken into account. Only this
			// row's icon is updated. bean and mListList keep their old flag until the list is
			// reloaded.
			holder.item_collect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MusicDevelopInfoBean IsCollect=db.getMusicByindex(bean.getNumber()+"");
					Log.v(TAG, "IsCollect.getIscollect()"+IsCollect.getIscollect());
					if(IsCollect.getIscollect().equals("0")){
						db.updateIsCollectByMusicIndex("1",bean.getNumber()+"");
						ContentValues musicLove = new ContentValues();
						musicLove.put("number", IsCollect.getNumber());
						musicLove.put("classes", IsCollect.getClasses());
						musicLove.put("type", IsCollect.getType());
						musicLove.put("groups", IsCollect.getGroup());
						musicLove.put("name", IsCollect.getName());
						musicLove.put("singer", IsCollect.getSinger());
						musicLove.put("pic", IsCollect.getPic());
						musicLove.put("iscollect", "1");
						musicLove.put("isplay", IsCollect.getIsplay());
						musicLove.put("isrecently", IsCollect.getIsrecently());
						db.addMusicLove(musicLove);
						holder.item_collect.setImageResource(R.drawable.edu_btn_love_s2x);
					}else{
						db.updateIsCollectByMusicIndex("0",bean.getNumber()+"");
						db.deleteLove(IsCollect.getNumber()+"");
						holder.item_collect.setImageResource(R.drawable.edu_btn_love_n2x);
					}
				}
			});
			return convertView;
		}

		private final class ViewHolder {
			public TextView item_name;
			public TextView item_singer;
			public ImageView item_iv;
			public ImageView item_collect;
		}
	}

	/**
	 * Prepares the sleep dialog. It measures the display height, moves the dialog that far above
	 * its place, fills the hour rows 0 to 23 and minute rows 0 to 59, and gives each list an
	 * adapter with an initial marked value.
	 */
	public void initList() {
		dialogHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		layrel_dialog.setTranslationY(-dialogHeight);
		for (int i = 0; i < 24; i++) {
			listarr.add(i);
		}
		for (int i = 0; i < 60; i++) {
			listarr2.add(i);
		}
		curHours = 240;
		curMinutes = 10 * 60;
		adapter1 = new MusicDevelopInfoSleepAdapter(getActivity(), listarr,curHours);
		list1.setAdapter(adapter1);
		adapter2 = new MusicDevelopInfoSleepAdapter(getActivity(), listarr2,curMinutes);
		list2.setAdapter(adapter2);
		list1.setSelection(curHours - 1);
		list2.setSelection(curMinutes - 1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		switch (view.getId()) {
		case R.id.music_develop_info_sleep_listview1:
			// firstVisibleItem is the first visible row. When scrolling stops, the picked value is taken from
			// the row one below it.
			curHours = firstVisibleItem;
			break;
		case R.id.music_develop_info_sleep_listview2:
			curMinutes = firstVisibleItem;
			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (view.getId()) {
		case R.id.music_develop_info_sleep_listview1:
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				adapter1.setType(curHours + 1);
				adapter1.notifyDataSetChanged();
				list1.setSelection(curHours);
				Integer hour=adapter1.getItem(curHours + 1);
				hours=hour;
				Log.v(TAG, "hour = "+hour);
				break;
			}
			break;
		case R.id.music_develop_info_sleep_listview2:
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				adapter2.setType(curMinutes + 1);
				adapter2.notifyDataSetChanged();
				list2.setSelection(curMinutes);
				Integer minute=adapter2.getItem(curMinutes + 1);
				Log.v(TAG, "minute = "+minute);
				minutes=minute;
				break;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Clears the colour and indicator of slots 1 to 7 and relabels slots 3 to 7 with the left-tab
	 * names. It hides slot 8, then highlights the slot for the argument. Slots 1 and 2 keep their
	 * text, and a value outside 1 to 7 leaves nothing highlighted. The parameter hides the type
	 * field, which this method does not read.
	 */
	private void setLeftTV(int type) {
		layrel_type8.setVisibility(View.GONE);
		tv_type1.setTextColor(getResources().getColor(R.color.font_color));
		tv_type2.setTextColor(getResources().getColor(R.color.font_color));
		tv_type3.setTextColor(getResources().getColor(R.color.font_color));
		tv_type4.setTextColor(getResources().getColor(R.color.font_color));
		tv_type5.setTextColor(getResources().getColor(R.color.font_color));
		tv_type6.setTextColor(getResources().getColor(R.color.font_color));
		tv_type7.setTextColor(getResources().getColor(R.color.font_color));
		tv_type3.setText(R.string.music_develop_type1_title);
		tv_type4.setText(R.string.music_develop_type2_title);
		tv_type5.setText(R.string.music_develop_type4_title);
		tv_type6.setText(R.string.music_develop_type3_title);
		tv_type7.setText(R.string.music_develop_type5);
		iv_type1.setVisibility(View.GONE);
		iv_type2.setVisibility(View.GONE);
		iv_type3.setVisibility(View.GONE);
		iv_type4.setVisibility(View.GONE);
		iv_type5.setVisibility(View.GONE);
		iv_type6.setVisibility(View.GONE);
		iv_type7.setVisibility(View.GONE);
		switch (type) {
		case 1:
			tv_type1.setTextColor(getResources().getColor(R.color.blue));
			iv_type1.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_type2.setTextColor(getResources().getColor(R.color.blue));
			iv_type2.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_type3.setTextColor(getResources().getColor(R.color.blue));
			iv_type3.setVisibility(View.VISIBLE);
			break;
		case 4:
			tv_type4.setTextColor(getResources().getColor(R.color.blue));
			iv_type4.setVisibility(View.VISIBLE);
			break;
		case 5:
			tv_type5.setTextColor(getResources().getColor(R.color.blue));
			iv_type5.setVisibility(View.VISIBLE);
			break;
		case 6:
			tv_type6.setTextColor(getResources().getColor(R.color.blue));
			iv_type6.setVisibility(View.VISIBLE);
			break;
		case 7:
			tv_type7.setTextColor(getResources().getColor(R.color.blue));
			iv_type7.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Same reset-then-highlight for the right tab over eight slots. Slot 8 is shown and slots 3 to
	 * 8 get the right-tab names.
	 */
	private void setRightTV(int type) {
		layrel_type8.setVisibility(View.VISIBLE);
		tv_type1.setTextColor(getResources().getColor(R.color.font_color));
		tv_type2.setTextColor(getResources().getColor(R.color.font_color));
		tv_type3.setTextColor(getResources().getColor(R.color.font_color));
		tv_type4.setTextColor(getResources().getColor(R.color.font_color));
		tv_type5.setTextColor(getResources().getColor(R.color.font_color));
		tv_type6.setTextColor(getResources().getColor(R.color.font_color));
		tv_type7.setTextColor(getResources().getColor(R.color.font_color));
		tv_type8.setTextColor(getResources().getColor(R.color.font_color));
		tv_type3.setText(R.string.music_develop_right_type1);
		tv_type4.setText(R.string.music_develop_right_type2);
		tv_type5.setText(R.string.music_develop_right_type3);
		tv_type6.setText(R.string.music_develop_right_type4);
		tv_type7.setText(R.string.music_develop_right_type5);
		tv_type8.setText(R.string.music_develop_right_type6);
		iv_type1.setVisibility(View.GONE);
		iv_type2.setVisibility(View.GONE);
		iv_type3.setVisibility(View.GONE);
		iv_type4.setVisibility(View.GONE);
		iv_type5.setVisibility(View.GONE);
		iv_type6.setVisibility(View.GONE);
		iv_type7.setVisibility(View.GONE);
		iv_type8.setVisibility(View.GONE);
		switch (type) {
		case 1:
			tv_type1.setTextColor(getResources().getColor(R.color.blue));
			iv_type1.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_type2.setTextColor(getResources().getColor(R.color.blue));
			iv_type2.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_type3.setTextColor(getResources().getColor(R.color.blue));
			iv_type3.setVisibility(View.VISIBLE);
			break;
		case 4:
			tv_type4.setTextColor(getResources().getColor(R.color.blue));
			iv_type4.setVisibility(View.VISIBLE);
			break;
		case 5:
			tv_type5.setTextColor(getResources().getColor(R.color.blue));
			iv_type5.setVisibility(View.VISIBLE);
			break;
		case 6:
			tv_type6.setTextColor(getResources().getColor(R.color.blue));
			iv_type6.setVisibility(View.VISIBLE);
			break;
		case 7:
			tv_type7.setTextColor(getResources().getColor(R.color.blue));
			iv_type7.setVisibility(View.VISIBLE);
			break;
		case 8:
			tv_type8.setTextColor(getResources().getColor(R.color.blue));
			iv_type8.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * Switches between the list screen and the large player based on the isInside field, not the
	 * argument. At 0 it shows the list and the activity's bottom bar and spins image_rotat. Any
	 * other value hides both and spins image_rotat2. The cover that is not shown is paused, and
	 * when isPlaying is false both are paused.
	 */
	public void isInside(int type){
		if(isInside==0){
			lin_all.setVisibility(View.VISIBLE);
			layrel_play.setVisibility(View.GONE);
			mActivity.bottom.setVisibility(View.VISIBLE);
				if(isPlaying==true){
					image_rotat.rotateStart();
					image_rotat2.rotatePause();
				}else{
					image_rotat2.rotatePause();
					image_rotat.rotatePause();
				}	
		}else{
			lin_all.setVisibility(View.GONE);
			layrel_play.setVisibility(View.VISIBLE);
			mActivity.bottom.setVisibility(View.GONE);
				if(isPlaying==true){
					image_rotat2.rotateStart();
					image_rotat.rotatePause();
				}else{
					image_rotat2.rotatePause();
					image_rotat.rotatePause();
				}
		}
	}
	/**
	 * Short toasts shown on the hosting activity, one from a string resource and one from a
	 * literal string.
	 */
	private void toast(int id) {
		Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
	}
	private void toastString(String s) {
		Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Adds no menu items and does not call super.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}
}
