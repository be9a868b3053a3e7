/*
 * Feeds a list with an effectively endless run of numbers that cycles through types, so scrolling
 * wraps around. Each row shows its number padded to two digits, and only the row whose position
 * equals type is drawn larger in an accent color. setType only changes the field, so the caller
 * refreshes the list to show the new highlight.
 */
package com.garberex.blue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yaribluz.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MusicDevelopInfoSleepAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	int type = 1;
	private ArrayList<Integer> types;

	public MusicDevelopInfoSleepAdapter(Context context, ArrayList<Integer> types, int type) {
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.types = types;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.activity_music_develop_info_sleep_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) rowView.findViewById(R.id.tv_name);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// Wraps the position into the list, e.g. with 24 entries position 25 shows entry 1; an
		// empty list throws ArithmeticException here.
		Integer name = types.get(position % types.size());
		// Pads single digits, e.g. 7 shows "07" and 12 shows "12".
		if (name < 10) {
			holder.name.setText("0" + name);
		} else {
			holder.name.setText(name + "");
		}
		// Compares the raw position, not the wrapped index, so only one row in the whole endless
		// run is highlighted.
		if (position == type) {
			holder.name.setTextColor(Color.parseColor("#26c6cf"));
			holder.name.setTextSize(22);
		} else {
			holder.name.setTextColor(Color.parseColor("#FF98A595"));
			holder.name.setTextSize(15);
		}

		return rowView;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Integer getItem(int position) {
		return types.get(position % types.size());
	}

	@Override
	public long getItemId(int position) {
		return position % types.size();
	}

	public void setType(int type) {
		this.type = type;
	}

	public class ViewHolder {
		public TextView name;
	}
}
