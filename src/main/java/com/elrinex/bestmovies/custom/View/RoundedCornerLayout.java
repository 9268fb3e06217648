/*
 * RelativeLayout that resizes by the same RatioImageView attributes and rules, then paints a
 * cached mask over its drawn children. The mask is an opaque theme-coloured rectangle with a 4dp
 * rounded rectangle cleared out of it, so only the corners cover the content and make it look
 * rounded. The mask is rebuilt whenever the view size changes.
 */
package com.elrinex.bestmovies.custom.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ombrowser.app.R;
import com.elrinex.bestmovies.data.AppPrefs;
import com.elrinex.bestmovies.util.DensityUtils;

public class RoundedCornerLayout extends RelativeLayout {
	private Bitmap mask;
	private Paint paint;
	private int ratioMode = 0;
	private float ratio = -1f;

	public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// ViewGroups skip their own drawing by default; clearing that flag makes the framework
		// call the overridden draw, where the mask is painted.
		setWillNotDraw(false);
		TypedArray myAttrs = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView, 0, 0);

		// index 0: ratio mode, index 1: ratio
		ratioMode = myAttrs.getInt(0, 0);
		ratio = myAttrs.getFloat(1, -1);

        myAttrs.recycle();
	}

	public RoundedCornerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public RoundedCornerLayout(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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

	@Override
	public void draw(Canvas canvas) {
		// Children are drawn first so that the mask covers them.
		super.draw(canvas);

		// A new size needs a new mask, so the corners stay on the layout's own edges.
		if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight())
			mask = createMask(getWidth(), getHeight());

		// paint the mask over the current canvas contents; an empty layout has none
		if (mask != null)
			canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
	}

	/**
	 * Theme 0 fills with rgb(30,30,30) and every other theme fills with white. CLEAR mode then
	 * makes the rounded area transparent. A zero width or height makes createBitmap throw; null is
	 * then returned, draw skips the mask and tries again on the next frame.
	 */
	private Bitmap createMask(int width, int height) {
		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(result);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			if (AppPrefs.getTheme() == 0) {
				paint.setColor(Color.rgb(30,30,30));
			} else {
				paint.setColor(Color.WHITE);
			}
			canvas.drawRect(0, 0, width, height, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawRoundRect(new RectF(0, 0, width, height), DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f), paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
