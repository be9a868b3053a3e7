/*
 * Binds a list of MusicData items into swipeable SlideView rows, each wrapping an inflated item
 * layout. getView reuses row views through a holder stored in the view's tag, points each item at
 * the row view now showing it, collapses that row, and colors the highlighted position. Each row's
 * holder view removes its item on click and shifts the highlight to match. onSlide is registered
 * on every row and collapses the previously opened row when a different one slides. The
 * highlighted index is set from outside through setSelectItem.
 */
package com.garberex.blue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garberex.blue.bean.MusicData;
import com.garberex.blue.util.Utils;
import com.garberex.blue.view.SlideView;
import com.example.yaribluz.R;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter implements SlideView.OnSlideListener {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The adapter keeps the caller's list object itself, so removals made by the click handler
	 * also change that list.
	 */
	private List<MusicData> mList = new ArrayList<MusicData>();
	/**
	 * Position of the highlighted row; -1 matches no position, so no row is highlighted.
	 */
	private int selectItem = -1;
	/**
	 * Row last reported as slid open; it is replaced only when another row reports
	 * SLIDE_STATUS_ON.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	public ListViewAdapter(Context context, List<MusicData> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
	}

	/**
	 * selectItem is not reset here, so the highlight stays at the same index in the new list.
	 */
	public void setListAdapter(List<MusicData> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast holds for recycled views because this getView only ever returns SlideView rows.
		SlideView slideView = (SlideView) convertView;
		ListViewHolder holder;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.listview_item, null);
			slideView = new SlideView(mContext);
			slideView.setContentView(itemView);
			holder = new ListViewHolder(slideView);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ListViewHolder) slideView.getTag();
		}
		MusicData item = mList.get(position);
		// A recycled view may have been left slid open by the item it showed before, so it is
		// collapsed before being rebound.
		item.slideView = slideView;
		item.slideView.shrink();

		holder.sName.setText(item.getFileName());
		holder.sArtist.setText(item.getMusicArtist());
		holder.sTime.setText(Utils.showTime(item.getMusicDuration()));

		// The highlighted row gets blue text and a scrolling name; the name must be selected for a
		// marquee to move.
		if (position == selectItem) {
			holder.sName.setTextColor(mContext.getResources().getColor(R.color.blue));
			holder.sArtist.setTextColor(mContext.getResources().getColor(R.color.blue));
			holder.sTime.setTextColor(mContext.getResources().getColor(R.color.blue));

			holder.sName.setSingleLine(true);
			holder.sName.setSelected(true);
			holder.sName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			holder.sName.setTextColor(mContext.getResources().getColor(R.color.font_color));
			holder.sArtist.setTextColor(mContext.getResources().getColor(R.color.font_color2));
			holder.sTime.setTextColor(mContext.getResources().getColor(R.color.font_color));
			holder.sName.setEllipsize(TextUtils.TruncateAt.END);
		}

		// Rebound on every bind so the click uses this row's current position. Removal shifts
		// later items down one index, the highlight moves with its row (a removed highlighted row
		// leaves none), and the notify rebinds them.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mList.remove(position);
				if (position < selectItem) {
					selectItem--;
				} else if (position == selectItem) {
					selectItem = -1;
				}
				notifyDataSetChanged();
			}
		});

		return slideView;
	}

	/**
	 * Looks the views up inside the SlideView, which searches the item layout placed into it.
	 */
	public class ListViewHolder {
		public TextView sName, sArtist, sTime;
		public ViewGroup deleteHolder;

		public ListViewHolder(View view) {
			sName = (TextView) view.findViewById(R.id.musicName);
			sTime = (TextView) view.findViewById(R.id.musicTime);
			sArtist = (TextView) view.findViewById(R.id.musicAritst);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/**
	 * Collapses the previously opened row whenever a different row slides, then remembers this row
	 * if it is now open.
	 */
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

}
