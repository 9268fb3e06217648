/*
 * Draws the image through RatioImageView. When setLabelVisual(true) is set, it paints a
 * translucent box in the top left corner, sized to the text "TV" plus padding, with the text in
 * white. Both setters invalidate, so a change shows on the next draw.
 */
package com.elrinex.bestmovies.custom.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.elrinex.bestmovies.util.DensityUtils;

/**
 * A cover image that can carry a coloured "TV" label in its top left corner, for shows.
 */
public class CoverImageView extends RatioImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean labelVisual = false;
	/**
	 * Black at alpha 0x70, which is 112 of 255, giving a translucent dark box.
	 */
	private int labelBackgroundColor = 0x70000000;

	public CoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLabelVisual(boolean labelVisual) {
		this.labelVisual = labelVisual;
		invalidate();
	}

	public void setLabelBackgroundColor(int color) {
		this.labelBackgroundColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (labelVisual) {
			// The box measures text width + 2 pads by text size + 2 pads. At density 2, pad 8 px
			// and size 24 px give a 40 px tall box.
			int pad = DensityUtils.dpToPx(4f);
			paint.setTextSize(DensityUtils.dpToPx(12f));
			float textWidth = paint.measureText("TV");
			paint.setColor(labelBackgroundColor);
			canvas.drawRect(0, 0, textWidth + 2 * pad, paint.getTextSize() + 2 * pad, paint);
			paint.setColor(Color.WHITE);
			// The baseline sits one text size below the top padding, raised by half the descent so
			// the glyphs sit centred in the box.
			canvas.drawText("TV", pad, pad + paint.getTextSize() - paint.descent() / 2, paint);
		}
	}
}
