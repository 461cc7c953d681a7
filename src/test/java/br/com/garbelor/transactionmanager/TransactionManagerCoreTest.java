package br.com.garbelor.transactionmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionManagerCoreTest {

	@Test
	public void startQrScanAsksThisAppsScanner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		TransactionManagerCore.startQrScan(activity);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", intent.getAction());
		assertEquals("br.gov.obletor.webcaixa", intent.getPackage());
	}
}
