/*
 * Runs the barcode scan flow under Robolectric. A caller starts the scan intent and
 * CaptureActivity is built with its preview surface. A made-up NV21 frame is fed to the shadow
 * camera, and the activity's result is passed back to the caller. scan and answer carry these
 * shared steps. The tests check that scanned digits reach the settings screen and the account web
 * view, that the capture layout's views nest as expected, and that a blank frame yields no result.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garbelor.transactionmanager.TransactionManagerCore;
import br.gov.obletor.webcaixa.AccountActivity;
import br.gov.obletor.webcaixa.AppTestSupport;
import br.gov.obletor.webcaixa.NewUrlActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/**
	 * Fourteen digits, an even count, since ITF encodes digits in pairs.
	 */
	private static final String DIGITS = "31415926535897";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetCaixaBO(false, false);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	/**
	 * Starts the activity that the manifest picks for the scan intent, lets its preview surface
	 * appear and feeds one preview frame (luminance plane first, as NV21) to the camera's callback.
	 */
	private static Activity scan(Intent intent, String digits) {
		// The intent must resolve through the manifest to CaptureActivity, so the scan runs in the
		// same activity the app would reach.
		assertEquals(CaptureActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		// setup() creates, starts and resumes the activity before its views are read.
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(intent)).setup().get();
		FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(RLayouts.PREVIEW_VIEW)).getFakeSurfaceHolder();
		// The surface callbacks are run by hand as though the surface had been created; the camera
		// field is read only after this.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame is a full luminance plane followed by a chroma plane half its size: a 4 x
		// 2 preview takes 8 + 4 = 12 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Every byte starts at 255, so with no digits the frame is blank white.
		Arrays.fill(frame, (byte) 255);
		if (digits != null) {
			BitMatrix bars = new ITFWriter().encode(digits, BarcodeFormat.ITF, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					// Only the luminance plane is written: a set module becomes black 0, and the
					// rest stays white 255.
					frame[y * size.width + x] = bars.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		return capture;
	}

	/** Hands the scanner's result back to the caller, as the framework does once it finishes. */
	private static void answer(Activity caller, Intent intent, String digits) {
		Activity capture = scan(intent, digits);
		// The capture activity must be finishing before its result code and intent are read.
		assertTrue(capture.isFinishing());
		// The result is delivered to the caller for the intent it started, as the framework would.
		shadowOf(caller).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void scannedDigitsReachSettingsAndAccountCallback() throws Exception {
		NewUrlActivity settings = Robolectric.setupActivity(NewUrlActivity.class);
		shadowOf(settings).clickMenuItem(1); // the "Camera" item
		// The menu item starts the scan intent, which is answered with DIGITS.
		answer(settings, shadowOf(settings).getNextStartedActivity(), DIGITS);
		assertEquals("Leitura feita com sucesso!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// AccountActivity.onCreate stops at its key pair (the algorithm's name is a hidden string), so
		// the activity is only attached and given its web view; its JavaScript bridge asks for the scan.
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).get();
		WebView webView = new WebView(account);
		// The check below reads the last URL loaded into this web view, so it must be in the field
		// before getBarCode runs.
		ReflectionHelpers.setField(account, "mWebView", webView);
		// The bridge is built through its constructor that takes an AccountActivity and a Context,
		// and the same account is passed as both.
		Object bridge = ReflectionHelpers.callConstructor(Class.forName(AccountActivity.class.getName() + "$JavaScriptInterface"),
				ClassParameter.from(AccountActivity.class, account), ClassParameter.from(Context.class, account));
		// onScan names the JavaScript function that is to receive the digits.
		ReflectionHelpers.callInstanceMethod(bridge, "getBarCode", ClassParameter.from(String.class, "onScan"));
		answer(account, shadowOf(account).getNextStartedActivity(), DIGITS);
		// The digits come back as a quoted string argument to that function.
		assertEquals("javascript:onScan(\"" + DIGITS + "\");", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void captureViewIdsFindTheirOwnViews() {
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent("com.google.zxing.client.android.SCAN")).setup().get();
		// Each id is checked against the view it finds, so an id that points at another view
		// fails.
		assertEquals("Metadata", ((TextView) capture.findViewById(RLayouts.META_TEXT_VIEW_LABEL)).getText().toString());
		ViewGroup contents = (ViewGroup) capture.findViewById(RLayouts.CONTENTS_TEXT_VIEW).getParent();
		assertEquals(contents, capture.findViewById(RLayouts.CONTENTS_SUPPLEMENT_TEXT_VIEW).getParent());
		View shopper = capture.findViewById(RLayouts.SHOPPER_BUTTON);
		assertTrue(shopper instanceof Button);
		assertEquals(capture.findViewById(RLayouts.RESULT_BUTTON_VIEW), shopper.getParent());

		// The image and the rows stack in the inner panel; the outer panel keeps its weight.
		LinearLayout rows = (LinearLayout) capture.findViewById(RLayouts.BARCODE_IMAGE_VIEW).getParent();
		assertEquals(LinearLayout.VERTICAL, rows.getOrientation());
		assertEquals(1f, ((LinearLayout.LayoutParams) ((View) rows.getParent()).getLayoutParams()).weight, 0f);
	}

	@Test
	public void frameWithoutBarcodeReturnsNothing() {
		// startQrScan asks through IntentIntegrator, which names no format: all formats are tried.
		Activity caller = Robolectric.setupActivity(Activity.class);
		TransactionManagerCore.startQrScan(caller);
		// No digits are given, so a blank frame is fed.
		Activity capture = scan(shadowOf(caller).getNextStartedActivity(), null);
		// Nothing is decoded from the blank frame, so the activity is not finishing.
		assertFalse(capture.isFinishing());
	}
}
