/*
 * ImageView that, after normal measuring, replaces one dimension with one derived from the other
 * through a ratio, which is read from the RatioImageView styleable or set with setRatio.
 */
package com.elrinex.bestmovies.custom.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ombrowser.app.R;

public class RatioImageView extends ImageView {
	/**
	 * 0 derives height from width; any other value derives width from height.
	 */
	private int ratioMode = 0;
	/**
	 * A value of zero or below turns resizing off; -1 is the default.
	 */
	private float ratio = -1f;

	/**
	 * A view made in code keeps ratio -1 and is not resized until setRatio is called.
	 */
	public RatioImageView(Context context) {
		super(context);
	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray myAttrs = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView, 0, 0);

		// index 0: ratio mode, index 1: ratio
		ratioMode = myAttrs.getInt(0, 0);
		ratio = myAttrs.getFloat(1, -1);

		myAttrs.recycle();
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		// A new layout measures the view with the new ratio.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a measured width of 300 with ratio 1.5 in mode 0 gives a height of 450. The
		// cast drops any fraction.
		if (ratio > 0) {
			int width;
			int height;

			if (ratioMode == 0) {
				width = getMeasuredWidth();
				height = (int)(width * ratio);
			} else {
				height = getMeasuredHeight();
				width = (int)(height * ratio);
			}
			setMeasuredDimension(width, height);
		}
	}
}
