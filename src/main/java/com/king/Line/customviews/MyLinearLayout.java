package com.king.Line.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	
	private float scale = 1f;

	/**
	 * A layout skips onDraw unless it has a background, so both constructors ask for it.
	 */
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MyLinearLayout(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	/**
	 * Scales the canvas about the view's center before the children draw, so setScaleBoth zooms in
	 * place.
	 */
	@Override
	protected void onDraw(Canvas c) {
		int w = getWidth();
		int h = getHeight();
		c.scale(scale, scale, w / 2, h/2);
		super.onDraw(c);
	}
	
	/**
	 * invalidate forces onDraw to run again with the new scale.
	 */
	public void setScaleBoth(float scale) {
		this.scale= scale;
		invalidate();
	}
}
