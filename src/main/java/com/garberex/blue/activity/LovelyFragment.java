/*
 * Runs a page with five type buttons and five tune rows. The chosen pair is shown by swapping
 * button drawables and label colours, sent through MainActivity, and kept and saved by
 * DeviceManager. onCreateView inflates the layout, binds every view in initView, then repaints the
 * stored type and tune. onClick updates the views, sends the pair, stores it and saves. start and
 * startLeftIn post numbered messages from background threads to mHandler, which runs the note and
 * row animations on its own thread; the message code picks which view moves.
 */
package com.garberex.blue.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.garberex.blue.data.DeviceManager;
import com.example.yaribluz.R;

import java.util.Random;

public class LovelyFragment extends Fragment implements View.OnClickListener {
	MainActivity mActivity;
	/**
	 * Tappable tune rows. clearIvMusic hides them and startLeftIn shows them again one at a time
	 * through handler codes 1001 to 1005.
	 */
	private RelativeLayout layrel_music1, layrel_music2, layrel_music3,
			layrel_music4, layrel_music5;
	private RelativeLayout view_top, view_body, view_bottom;
	private ImageView btn_play, iv_music;
	/**
	 * Note views driven by handler codes 1 to 10, which start hands out in turn.
	 */
	private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10;
	/**
	 * Type buttons whose drawables checkLovelyType swaps so that the stored type stands out.
	 */
	private ImageView chiken, dog, sheep, zheng, piano;
	private TextView tv_music1, tv_music2, tv_music3, tv_music4, tv_music5;
	private View contactsLayout;
	
	private IMusicManager mMusicManager;
	/**
	 * Holds the chosen type and tune. onCreateView and every click call init on it before reading
	 * or writing either value.
	 */
	private DeviceManager dm;
	private String TAG = "LovelyFragment";
	/**
	 * number is the next note slot, from 1 to 10, and is read and advanced only under lock inside
	 * threads started by start.
	 */
	private int number = 1, mTime = 0;
	/**
	 * Refilled on every getImage call rather than built once.
	 */
	private int[] image;
	/**
	 * Guards number so that concurrent start threads do not interleave their read, send and
	 * increment.
	 */
	Object lock = new Object();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before initView, which looks up every view inside contactsLayout.
		contactsLayout = inflater.inflate(R.layout.fragment_lovely, container,
				false);
		mActivity = (MainActivity) getActivity();
		dm = DeviceManager.getInstance();
		// init runs before the getLovelyType and getLovelyMusic reads below, so they return the
		// stored values.
		dm.init(getActivity());
		initView();

		// The ready listener does nothing. The manager is used only when the play button is
		// clicked.
		mMusicManager = mActivity.getIBluzManager().getMusicManager(
				new BluzManagerData.OnManagerReadyListener() {

					@Override
					public void onReady() {
					}
				});
		// Logs type and tune joined with no separator, so type 2 with tune 3 logs "23".
		Log.v(TAG, "" + dm.getLovelyType() + dm.getLovelyMusic());
		mActivity.sendQueryData(0, 0);
		// Both repaint calls use views bound by initView, so they must follow it.
		checkLovelyType(dm.getLovelyType());
		checkLovelyMusic(dm.getLovelyMusic());
		return contactsLayout;
	}

	private void initView() {
		tv_music1 = (TextView) contactsLayout
				.findViewById(R.id.lovely_tv_music1);
		tv_music2 = (TextView) contactsLayout
				.findViewById(R.id.lovely_tv_music2);
		tv_music3 = (TextView) contactsLayout
				.findViewById(R.id.lovely_tv_music3);
		tv_music4 = (TextView) contactsLayout
				.findViewById(R.id.lovely_tv_music4);
		tv_music5 = (TextView) contactsLayout
				.findViewById(R.id.lovely_tv_music5);

		layrel_music1 = (RelativeLayout) contactsLayout
				.findViewById(R.id.lovely_layrel_music1);
		layrel_music2 = (RelativeLayout) contactsLayout
				.findViewById(R.id.lovely_layrel_music2);
		layrel_music3 = (RelativeLayout) contactsLayout
				.findViewById(R.id.lovely_layrel_music3);
		layrel_music4 = (RelativeLayout) contactsLayout
				.findViewById(R.id.lovely_layrel_music4);
		layrel_music5 = (RelativeLayout) contactsLayout
				.findViewById(R.id.lovely_layrel_music5);

		view_top = (RelativeLayout) contactsLayout
				.findViewById(R.id.lovely_view_top);
		view_body = (RelativeLayout) contactsLayout
				.findViewById(R.id.lovely_view_body);
		view_bottom = (RelativeLayout) contactsLayout
				.findViewById(R.id.lovely_view_bottom);

		iv_music = (ImageView) contactsLayout
				.findViewById(R.id.lovely_iv_music);
		btn_play = (ImageView) contactsLayout
				.findViewById(R.id.lovely_btn_play);

		iv1 = (ImageView) contactsLayout.findViewById(R.id.iv1);
		iv2 = (ImageView) contactsLayout.findViewById(R.id.iv2);
		iv3 = (ImageView) contactsLayout.findViewById(R.id.iv3);
		iv4 = (ImageView) contactsLayout.findViewById(R.id.iv4);
		iv5 = (ImageView) contactsLayout.findViewById(R.id.iv5);
		iv6 = (ImageView) contactsLayout.findViewById(R.id.iv6);
		iv7 = (ImageView) contactsLayout.findViewById(R.id.iv7);
		iv8 = (ImageView) contactsLayout.findViewById(R.id.iv8);
		iv9 = (ImageView) contactsLayout.findViewById(R.id.iv9);
		iv10 = (ImageView) contactsLayout.findViewById(R.id.iv10);

		chiken = (ImageView) contactsLayout.findViewById(R.id.cute_btn_chiken);
		dog = (ImageView) contactsLayout.findViewById(R.id.cute_btn_dog);
		sheep = (ImageView) contactsLayout.findViewById(R.id.cute_btn_sheep);
		zheng = (ImageView) contactsLayout.findViewById(R.id.cute_btn_zheng);
		piano = (ImageView) contactsLayout.findViewById(R.id.cute_btn_piano);

		// The rows, the three backdrop areas, iv_music, btn_play and the type buttons all route to
		// onClick, which tells them apart by view id.
		layrel_music1.setOnClickListener(this);
		layrel_music2.setOnClickListener(this);
		layrel_music3.setOnClickListener(this);
		layrel_music4.setOnClickListener(this);
		layrel_music5.setOnClickListener(this);
		view_top.setOnClickListener(this);
		view_body.setOnClickListener(this);
		view_bottom.setOnClickListener(this);
		iv_music.setOnClickListener(this);
		btn_play.setOnClickListener(this);

		chiken.setOnClickListener(this);
		dog.setOnClickListener(this);
		sheep.setOnClickListener(this);
		piano.setOnClickListener(this);
		zheng.setOnClickListener(this);
	}

	/**
	 * Gives one button its _s2x drawable and the other four their _n2x drawables: 1 dog, 2 chiken,
	 * 3 sheep, 5 zheng, 6 piano. Type 4 gives all five _n2x, and any other value leaves the images
	 * unchanged.
	 */
	private void checkLovelyType(int type) {
		switch (type) {
		case 1:
			piano.setImageResource(R.drawable.cute_btn_piano_n2x);
			chiken.setImageResource(R.drawable.cute_btn_chiken_n2x);
			dog.setImageResource(R.drawable.cute_btn_dog_s2x);
			sheep.setImageResource(R.drawable.cute_btn_sheep_n2x);
			zheng.setImageResource(R.drawable.cute_btn_zheng_n2x);
			break;
		case 2:
			piano.setImageResource(R.drawable.cute_btn_piano_n2x);
			chiken.setImageResource(R.drawable.cute_btn_chiken_s2x);
			dog.setImageResource(R.drawable.cute_btn_dog_n2x);
			sheep.setImageResource(R.drawable.cute_btn_sheep_n2x);
			zheng.setImageResource(R.drawable.cute_btn_zheng_n2x);
			break;
		case 3:
			piano.setImageResource(R.drawable.cute_btn_piano_n2x);
			chiken.setImageResource(R.drawable.cute_btn_chiken_n2x);
			dog.setImageResource(R.drawable.cute_btn_dog_n2x);
			sheep.setImageResource(R.drawable.cute_btn_sheep_s2x);
			zheng.setImageResource(R.drawable.cute_btn_zheng_n2x);
			break;
		case 4:
			piano.setImageResource(R.drawable.cute_btn_piano_n2x);
			chiken.setImageResource(R.drawable.cute_btn_chiken_n2x);
			dog.setImageResource(R.drawable.cute_btn_dog_n2x);
			sheep.setImageResource(R.drawable.cute_btn_sheep_n2x);
			zheng.setImageResource(R.drawable.cute_btn_zheng_n2x);
			break;
		case 5:
			piano.setImageResource(R.drawable.cute_btn_piano_n2x);
			chiken.setImageResource(R.drawable.cute_btn_chiken_n2x);
			dog.setImageResource(R.drawable.cute_btn_dog_n2x);
			sheep.setImageResource(R.drawable.cute_btn_sheep_n2x);
			zheng.setImageResource(R.drawable.cute_btn_zheng_s2x);
			break;
		case 6:
			piano.setImageResource(R.drawable.cute_btn_piano_s2x);
			chiken.setImageResource(R.drawable.cute_btn_chiken_n2x);
			dog.setImageResource(R.drawable.cute_btn_dog_n2x);
			sheep.setImageResource(R.drawable.cute_btn_sheep_n2x);
			zheng.setImageResource(R.drawable.cute_btn_zheng_n2x);
			break;
		default:
			break;
		}
	}

	/**
	 * Colours the label of the chosen tune blue and the other four font_color. For example, 3
	 * turns tv_music3 blue. A value outside 1 to 5 leaves all colours as they were.
	 */
	private void checkLovelyMusic(int music) {
		switch (music) {
		case 1:
			tv_music1.setTextColor(getResources().getColor(R.color.blue));
			tv_music2.setTextColor(getResources().getColor(R.color.font_color));
			tv_music3.setTextColor(getResources().getColor(R.color.font_color));
			tv_music4.setTextColor(getResources().getColor(R.color.font_color));
			tv_music5.setTextColor(getResources().getColor(R.color.font_color));
			break;
		case 2:
			tv_music1.setTextColor(getResources().getColor(R.color.font_color));
			tv_music2.setTextColor(getResources().getColor(R.color.blue));
			tv_music3.setTextColor(getResources().getColor(R.color.font_color));
			tv_music4.setTextColor(getResources().getColor(R.color.font_color));
			tv_music5.setTextColor(getResources().getColor(R.color.font_color));
			break;
		case 3:
			tv_music1.setTextColor(getResources().getColor(R.color.font_color));
			tv_music2.setTextColor(getResources().getColor(R.color.font_color));
			tv_music3.setTextColor(getResources().getColor(R.color.blue));
			tv_music4.setTextColor(getResources().getColor(R.color.font_color));
			tv_music5.setTextColor(getResources().getColor(R.color.font_color));
			break;
		case 4:
			tv_music1.setTextColor(getResources().getColor(R.color.font_color));
			tv_music2.setTextColor(getResources().getColor(R.color.font_color));
			tv_music3.setTextColor(getResources().getColor(R.color.font_color));
			tv_music4.setTextColor(getResources().getColor(R.color.blue));
			tv_music5.setTextColor(getResources().getColor(R.color.font_color));
			break;
		case 5:
			tv_music1.setTextColor(getResources().getColor(R.color.font_color));
			tv_music2.setTextColor(getResources().getColor(R.color.font_color));
			tv_music3.setTextColor(getResources().getColor(R.color.font_color));
			tv_music4.setTextColor(getResources().getColor(R.color.font_color));
			tv_music5.setTextColor(getResources().getColor(R.color.blue));
			break;
		default:
			break;
		}
	}

	/**
	 * The no-argument Handler constructor ties it to the looper of the thread that builds the
	 * fragment. handleMessage runs on that thread, which is where every view call below happens.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A message posted by a thread of a page that was since removed finds no activity.
			if (!isAdded())
				return;
			// For note messages from start, what picks iv1 to iv10 and arg1 is passed to
			// setImageHeight. Row messages carry only what.
			int arg = msg.arg1, what = msg.what;
			// Loaded for every message, even the row codes 1001 to 1005 that never use it. A code
			// matching no case does nothing else.
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_down_out);
			switch (what) {
			case 1:
				iv1.setImageResource(getImage());
				// The set is built with true, so its children share one interpolator and the rise
				// and push_down_out play together. For example, what 1 with arg 18 plays
				// push_up_out2 and push_down_out on iv1, with a random note image.
				AnimationSet anset1 = new AnimationSet(true);
				anset1.addAnimation(setImageHeight(arg));
				anset1.addAnimation(anim);
				iv1.setVisibility(View.VISIBLE);
				iv1.startAnimation(anset1);
				iv1.setVisibility(View.INVISIBLE);
				break;
			case 2:
				iv2.setImageResource(getImage());
				AnimationSet anset2 = new AnimationSet(true);
				anset2.addAnimation(setImageHeight(arg));
				anset2.addAnimation(anim);
				iv2.setVisibility(View.VISIBLE);
				iv2.startAnimation(anset2);
				iv2.setVisibility(View.INVISIBLE);
				break;
			case 3:
				iv3.setImageResource(getImage());
				AnimationSet anset3 = new AnimationSet(true);
				anset3.addAnimation(setImageHeight(arg));
				anset3.addAnimation(anim);
				iv3.setVisibility(View.VISIBLE);
				iv3.startAnimation(anset3);
				iv3.setVisibility(View.INVISIBLE);
				break;
			case 4:
				iv4.setImageResource(getImage());
				AnimationSet anset4 = new AnimationSet(true);
				anset4.addAnimation(setImageHeight(arg));
				anset4.addAnimation(anim);
				iv4.setVisibility(View.VISIBLE);
				iv4.startAnimation(anset4);
				iv4.setVisibility(View.INVISIBLE);
				break;
			case 5:
				iv5.setImageResource(getImage());
				AnimationSet anset5 = new AnimationSet(true);
				anset5.addAnimation(setImageHeight(arg));
				anset5.addAnimation(anim);
				iv5.setVisibility(View.VISIBLE);
				iv5.startAnimation(anset5);
				iv5.setVisibility(View.INVISIBLE);
				break;
			case 6:
				iv6.setImageResource(getImage());
				AnimationSet anset6 = new AnimationSet(true);
				anset6.addAnimation(setImageHeight(arg));
				anset6.addAnimation(anim);
				iv6.setVisibility(View.VISIBLE);
				iv6.startAnimation(anset6);
				iv6.setVisibility(View.INVISIBLE);
				break;
			case 7:
				iv7.setImageResource(getImage());
				AnimationSet anset7 = new AnimationSet(true);
				anset7.addAnimation(setImageHeight(arg));
				anset7.addAnimation(anim);
				iv7.setVisibility(View.VISIBLE);
				iv7.startAnimation(anset7);
				iv7.setVisibility(View.INVISIBLE);
				break;
			case 8:
				iv8.setImageResource(getImage());
				AnimationSet anset8 = new AnimationSet(true);
				anset8.addAnimation(setImageHeight(arg));
				anset8.addAnimation(anim);
				iv8.setVisibility(View.VISIBLE);
				iv8.startAnimation(anset8);
				iv8.setVisibility(View.INVISIBLE);
				break;
			case 9:
				iv9.setImageResource(getImage());
				AnimationSet anset9 = new AnimationSet(true);
				anset9.addAnimation(setImageHeight(arg));
				anset9.addAnimation(anim);
				iv9.setVisibility(View.VISIBLE);
				iv9.startAnimation(anset9);
				iv9.setVisibility(View.INVISIBLE);
				break;
			case 10:
				iv10.setImageResource(getImage());
				AnimationSet anset10 = new AnimationSet(true);
				anset10.addAnimation(setImageHeight(arg));
				anset10.addAnimation(anim);
				iv10.setVisibility(View.VISIBLE);
				iv10.startAnimation(anset10);
				iv10.setVisibility(View.INVISIBLE);
				break;
			case 1001:
				// Each row slides in from the left, then becomes visible, as its code arrives from
				// startLeftIn.
				Animation layanim1 = AnimationUtils.loadAnimation(
						getActivity(), R.anim.left_in);
				layrel_music1.startAnimation(layanim1);
				layrel_music1.setVisibility(View.VISIBLE);
				break;
			case 1002:
				Animation layanim2 = AnimationUtils.loadAnimation(
						getActivity(), R.anim.left_in);
				layrel_music2.startAnimation(layanim2);
				layrel_music2.setVisibility(View.VISIBLE);
				break;
			case 1003:
				Animation layanim3 = AnimationUtils.loadAnimation(
						getActivity(), R.anim.left_in);
				layrel_music3.startAnimation(layanim3);
				layrel_music3.setVisibility(View.VISIBLE);
				break;
			case 1004:
				Animation layanim4 = AnimationUtils.loadAnimation(
						getActivity(), R.anim.left_in);
				layrel_music4.startAnimation(layanim4);
				layrel_music4.setVisibility(View.VISIBLE);
				break;
			case 1005:
				Animation layanim5 = AnimationUtils.loadAnimation(
						getActivity(), R.anim.left_in);
				layrel_music5.startAnimation(layanim5);
				layrel_music5.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	/**
	 * Maps arg to one of seven rise animations in bands of three: above 19 uses push_up_out1, 17
	 * to 19 push_up_out2, down to 2 to 4 push_up_out7. For example, 18 gives push_up_out2 and 5
	 * gives push_up_out6. For arg of 1 or less no animation is loaded and an empty set, which
	 * does not rise, is returned.
	 */
	private Animation setImageHeight(int arg) {
		Animation anim = new AnimationSet(true);
		if (arg > 19)
			anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_up_out1);
		else if (arg > 16)
			anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_up_out2);
		else if (arg > 13)
			anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_up_out3);
		else if (arg > 10)
			anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_up_out4);
		else if (arg > 7)
			anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_up_out5);
		else if (arg > 4)
			anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_up_out6);
		else if (arg > 1)
			anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_up_out7);
		return anim;
	}

	/**
	 * Each call starts its own thread, which posts a single note message. Calls made close
	 * together may post in any order, but every slot value sent stays within 1 to 10.
	 */
	public void start(final int arg) {
		Thread thread = new Thread() {
			public void run() {
				// number cycles 1 to 10 and picks which note view the message drives. It is reset
				// here before use and advanced after sending, so the eleventh call reuses iv1
				// rather than sending what 11, which the handler ignores. Threads of calls close
				// together take turns, so none reads it past 10.
				synchronized (lock) {
					if (number == 11)
						number = 1;
					Message message = new Message();
					message.what = number;
					message.arg1 = arg;
					mHandler.sendMessage(message);
					number++;
				}
			};
		};
		thread.start();
	}

	/**
	 * Posts the five row codes about 50 ms apart on one thread, so the rows slide in one after
	 * another over roughly 200 ms.
	 */
	private void startLeftIn() {
		Thread thread = new Thread() {
			public void run() {
				Message message = new Message();
				message.what = 1001;
				mHandler.sendMessage(message);
				// An interrupt only prints a stack trace. The next row is then posted without the
				// full delay.
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message2 = new Message();
				message2.what = 1002;
				mHandler.sendMessage(message2);
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message3 = new Message();
				message3.what = 1003;
				mHandler.sendMessage(message3);
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message4 = new Message();
				message4.what = 1004;
				mHandler.sendMessage(message4);
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message5 = new Message();
				message5.what = 1005;
				mHandler.sendMessage(message5);
			};
		};
		thread.start();
	}

	/**
	 * Picks one of the ten note drawables at random, using a new Random on each call.
	 */
	private int getImage() {
		image = new int[] { R.drawable.sounds_img_note_a,
				R.drawable.sounds_img_note_b, R.drawable.sounds_img_note_c,
				R.drawable.sounds_img_note_d, R.drawable.sounds_img_note_e,
				R.drawable.sounds_img_note_f, R.drawable.sounds_img_note_g,
				R.drawable.sounds_img_note_h, R.drawable.sounds_img_note_i,
				R.drawable.sounds_img_note_j };
		Random rd = new Random();
		// nextInt(10) returns 0 to 9, which covers every index of the ten-entry array.
		int index = rd.nextInt(10);
		return image[index];
	}

	/**
	 * Undoes the effect of tapping iv_music: hides the five rows and shows iv_music again. Most
	 * clicks call it.
	 */
	private void clearIvMusic() {
		layrel_music1.setVisibility(View.INVISIBLE);
		layrel_music2.setVisibility(View.INVISIBLE);
		layrel_music3.setVisibility(View.INVISIBLE);
		layrel_music4.setVisibility(View.INVISIBLE);
		layrel_music5.setVisibility(View.INVISIBLE);
		iv_music.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every click runs init again and ends in saveDeviceData below, including clicks that only
		// change visibility.
		dm.init(getActivity());
		// Codes that match no case still fall through to the save at the end.
		switch (v.getId()) {
		case R.id.lovely_view_top:
			clearIvMusic();
			break;
		case R.id.lovely_view_body:
			clearIvMusic();
			break;
		case R.id.lovely_view_bottom:
			clearIvMusic();
			break;
		// GONE rather than INVISIBLE, so iv_music also gives up its layout space while the rows
		// slide in.
		case R.id.lovely_iv_music:
			iv_music.setVisibility(View.GONE);
			startLeftIn();
			break;
		// Clears the rows, then calls previous on the manager obtained in onCreateView.
		case R.id.lovely_btn_play:
			clearIvMusic();
			mMusicManager.previous();
			break;
		// Each type button repaints the buttons and sends its own type with the stored tune before
		// storing the type. The send therefore passes the new type explicitly instead of reading
		// it back from dm.
		case R.id.cute_btn_chiken:
			clearIvMusic();
			checkLovelyType(2);
			mActivity.sendLovelyModelData(2, dm.getLovelyMusic());
			dm.setLovelyType(2);
			break;
		case R.id.cute_btn_dog:
			clearIvMusic();
			checkLovelyType(1);
			mActivity.sendLovelyModelData(1,dm.getLovelyMusic());
			dm.setLovelyType(1);
			break;
		case R.id.cute_btn_sheep:
			clearIvMusic();
			checkLovelyType(3);
			mActivity.sendLovelyModelData(3, dm.getLovelyMusic());
			dm.setLovelyType(3);
			break;
		case R.id.cute_btn_piano:
			clearIvMusic();
			checkLovelyType(6);
			mActivity.sendLovelyModelData(6, dm.getLovelyMusic());
			dm.setLovelyType(6);
			break;
		case R.id.cute_btn_zheng:
			clearIvMusic();
			checkLovelyType(5);
			mActivity.sendLovelyModelData(5,dm.getLovelyMusic());
			dm.setLovelyType(5);			
			break;

		// Each tune row stores the tune first, then sends the stored type with the new tune, then
		// clears the rows. The send reads the type from dm, so it uses whatever the last type
		// click stored.
		case R.id.lovely_layrel_music1:
			dm.setLovelyMusic(1);
			checkLovelyMusic(1);
			mActivity.sendLovelyModelData(dm.getLovelyType(), 1);
			clearIvMusic();
			break;
		case R.id.lovely_layrel_music2:
			dm.setLovelyMusic(2);
			checkLovelyMusic(2);
			mActivity.sendLovelyModelData(dm.getLovelyType(), 2);
			clearIvMusic();
			break;
		case R.id.lovely_layrel_music3:
			dm.setLovelyMusic(3);
			checkLovelyMusic(3);
			mActivity.sendLovelyModelData(dm.getLovelyType(), 3);
			clearIvMusic();
			break;
		case R.id.lovely_layrel_music4:
			dm.setLovelyMusic(4);
			checkLovelyMusic(4);
			mActivity.sendLovelyModelData(dm.getLovelyType(), 4);
			clearIvMusic();
			break;
		case R.id.lovely_layrel_music5:
			dm.setLovelyMusic(5);
			checkLovelyMusic(5);
			mActivity.sendLovelyModelData(dm.getLovelyType(), 5);
			clearIvMusic();
			break;
		}
		// Runs after every branch, so each click persists the current type and tune even when
		// neither changed.
		dm.saveDeviceData();
	}
}
