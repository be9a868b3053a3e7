package com.garberex.blue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.yaribluz.R;

/**
 * List row that slides left to show its delete area (R.id.holder, laid out just right of the row).
 * A horizontal drag moves the row; on release it opens fully when dragged past half the holder
 * width and closes otherwise, and reports SLIDE_STATUS_ON or SLIDE_STATUS_OFF. A tap on an open
 * row closes it; a tap on a closed row is passed to the list as an item click.
 */
public class SlideView extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private FrameLayout mViewContent;
	private View mHolder;
	private OnSlideListener mOnSlideListener;
	private int mTouchSlop;
	private float mDownX, mDownY;
	private int mDownScrollX;
	private boolean mDragging;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		inflate(context, R.layout.slide_view, this);
		mViewContent = (FrameLayout) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * Closes the row at once, without reporting it.
	 */
	public void shrink() {
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Lets a drag that starts on the clickable holder move the row as well.
		trackDrag(ev);
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackDrag(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && mDragging) {
			int x = mDownScrollX + (int) (mDownX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, mHolder.getWidth())), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mDragging) {
				settle(getScrollX() > mHolder.getWidth() / 2);
			} else if (action == MotionEvent.ACTION_UP) {
				if (getScrollX() != 0) {
					settle(false);
				} else if (!performClick() && getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) getParent();
					int position = list.getPositionForView(this);
					if (position != AdapterView.INVALID_POSITION) {
						list.performItemClick(this, position, list.getItemIdAtPosition(position));
					}
				}
			}
			mDragging = false;
		}
		// The down is taken so the moves come here; a vertical drag is still taken over by the
		// list, which then sends a cancel.
		return true;
	}

	private void trackDrag(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownScrollX = getScrollX();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
			float dx = Math.abs(ev.getX() - mDownX);
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
	}

	private void settle(boolean open) {
		scrollTo(open ? mHolder.getWidth() : 0, 0);
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
		}
	}
}
