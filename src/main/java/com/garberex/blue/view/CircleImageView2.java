package com.garberex.blue.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cover on the big play page. It draws and rotates like CircleImageView; the own class only
 * lets the layout tell the two covers apart.
 */
public class CircleImageView2 extends CircleImageView {

	public CircleImageView2(Context context) {
		super(context);
	}

	public CircleImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
