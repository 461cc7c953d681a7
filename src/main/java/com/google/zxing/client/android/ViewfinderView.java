package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay over the camera preview: the RColors mask dims everything outside the centred scan
 * frame, and the laser line crosses the frame at half its height.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The frame takes 3/4 of the width and 1/3 of the height, wide enough for a 1D barcode.
		int left = width / 8;
		int right = width - left;
		int top = height / 3;
		int bottom = height - top;

		paint.setColor(RColors.viewfinder_mask);
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);

		paint.setColor(RColors.viewfinder_laser);
		int middle = height / 2;
		canvas.drawRect(left, middle - 1, right, middle + 2, paint);
	}
}
