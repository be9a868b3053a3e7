package com.garberex.blue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Vertical SeekBar: 0 at the bottom, max at the top. The SeekBar is measured and laid out with
 * width and height swapped and drawn turned by -90 degrees, so its paddings and thumb work along
 * the vertical axis. Touches are handled here and reported to OnSeekBarChangeListener2.
 */
public class MySeekBar extends SeekBar {
	private OnSeekBarChangeListener2 mListener;

	public interface OnSeekBarChangeListener2 {
		void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(MySeekBar seekBar);

		void onStopTrackingTouch(MySeekBar seekBar);
	}

	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener2 listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	/**
	 * SeekBar places its thumb from getWidth(), which is the short side here, so the thumb is
	 * placed again from the swapped size.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouch(event);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		// The left and right paddings of the turned SeekBar lie at the bottom and the top.
		int available = getHeight() - getPaddingLeft() - getPaddingRight();
		float fromBottom = getHeight() - getPaddingLeft() - event.getY();
		float scale = available > 0 ? Math.max(0f, Math.min(1f, fromBottom / available)) : 0f;
		setProgress(Math.round(scale * getMax()));
		if (mListener != null) {
			mListener.onProgressChanged(this, getProgress(), true);
		}
	}
}
