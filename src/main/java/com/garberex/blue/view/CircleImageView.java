package com.garberex.blue.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest centred circle, with an optional border ring on its edge
 * (width 0 by default). rotateStart turns the view once every 10 seconds, starting from its
 * current angle, and rotatePause stops it where it is. Detaching from the window also stops it.
 */
public class CircleImageView extends ImageView {
	private static final long ROTATE_DURATION = 10000;
	private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mOutside = new Path();
	private int mBorderWidth = 0;
	private ObjectAnimator mRotator;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.BLACK);
	}

	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		mBorderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		mBorderPaint.setColor(borderColor);
		invalidate();
	}

	public void rotateStart() {
		if (mRotator != null && mRotator.isRunning()) {
			return;
		}
		float from = getRotation() % 360;
		mRotator = ObjectAnimator.ofFloat(this, "rotation", from, from + 360);
		mRotator.setDuration(ROTATE_DURATION);
		mRotator.setRepeatCount(ValueAnimator.INFINITE);
		mRotator.setInterpolator(new LinearInterpolator());
		mRotator.start();
	}

	public void rotatePause() {
		// cancel leaves the rotation at its current value, so the next start goes on from there.
		if (mRotator != null) {
			mRotator.cancel();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		rotatePause();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The image is drawn into a layer, then everything outside the circle is cleared.
		int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		mOutside.reset();
		mOutside.addCircle(cx, cy, radius, Path.Direction.CW);
		mOutside.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(mOutside, mClearPaint);
		canvas.restoreToCount(saved);
		if (mBorderWidth > 0) {
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
