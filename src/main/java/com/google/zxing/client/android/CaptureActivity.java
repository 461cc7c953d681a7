package com.google.zxing.client.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Answers the SCAN intent. The screen is DrawScannerView's capture view; once its preview surface
 * exists the camera is opened and every preview frame is decoded in the SCAN_FORMATS asked (all
 * formats when none is asked). The first hit returns RESULT_OK with SCAN_RESULT and
 * SCAN_RESULT_FORMAT; back leaves RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final MultiFormatReader reader = new MultiFormatReader();
	private SurfaceHolder holder;
	private boolean hasSurface;
	private Camera camera;
	private Camera.Size previewSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DrawScannerView.createCaptureView(this));
		Intent intent = getIntent();
		((TextView) findViewById(RLayouts.STATUS_VIEW)).setText(intent.getStringExtra("PROMPT_MESSAGE"));

		// SCAN_FORMATS is a comma-separated list of BarcodeFormat names.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		String formats = intent.getStringExtra("SCAN_FORMATS");
		if (formats != null) {
			List<BarcodeFormat> possibleFormats = new ArrayList<BarcodeFormat>();
			for (String format : formats.split(",")) {
				possibleFormats.add(BarcodeFormat.valueOf(format.trim()));
			}
			hints.put(DecodeHintType.POSSIBLE_FORMATS, possibleFormats);
		}
		reader.setHints(hints);

		holder = ((SurfaceView) findViewById(RLayouts.PREVIEW_VIEW)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause that kept the surface, surfaceCreated does not come again.
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		openCamera();
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
		closeCamera();
	}

	private void openCamera() {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (IOException | RuntimeException e) {
			Log.w("CaptureActivity", "Camera failed", e);
			finish();
			return;
		}
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * The preview comes as NV21, whose first width * height bytes are the luminance plane.
	 */
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height, false))));
			frameCamera.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText())
					.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().name()));
			finish();
		} catch (ReaderException e) {
			// No barcode in this frame: wait for the next one.
		} finally {
			reader.reset();
		}
	}
}
