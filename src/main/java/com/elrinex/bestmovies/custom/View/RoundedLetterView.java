/*
 * Draws a circle whose diameter is the view's shorter side, centred in the view, and centres
 * titleText in it at a text size equal to the radius. setBackgroundColor is overridden to recolour
 * only the circle, not the view background, and both setters invalidate.
 */
package com.elrinex.bestmovies.custom.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle with one letter in its middle.
 */
public class RoundedLetterView extends View {
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String titleText = "";

	public RoundedLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(Color.GRAY);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 100×60 view gives radius 30: the circle touches top and bottom, and the text is 30 px.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
		textPaint.setTextSize(radius);
		// Ascent is negative, so subtracting half of ascent + descent moves the baseline down
		// until the glyphs are centred vertically.
		canvas.drawText(titleText, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
