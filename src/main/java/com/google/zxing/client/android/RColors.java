/*
 * Colour constants stored as packed ARGB ints, with alpha in the top byte, used instead of colour
 * resources by the scanner views that are built in code.
 */
package com.google.zxing.client.android;

public class RColors {

	public static final int transparent = 0x00000000;
	
	public static final int status_text = 0xffffffff;

	/**
	 * Alpha 0xc0 is 192/255, about 75% opaque.
	 */
	public static final int result_points = 0xc099cc00;
	public static final int result_text = 0xffffffff;
	public static final int result_minor_text = 0xffc0c0c0;
	public static final int contents_text = 0xff000000;

	public static final int possible_result_points = 0xc0ffbd21;

	public static final int encode_view = 0xffffffff;
	public static final int viewfinder_laser = 0xffcc0000;
	/**
	 * Alpha 0x60 is 96/255, about 38% opaque black.
	 */
	public static final int viewfinder_mask = 0x60000000;
	public static final int result_view = 0xb0000000;
}
