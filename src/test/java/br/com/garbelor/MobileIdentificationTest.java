/*
 * Robolectric test checking that MobileIdentification.initialize reaches both device-information
 * classes and both helper classes: afterwards each reports the stored android_id or the app's
 * files directory.
 */
package br.com.garbelor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import br.com.garbelor.device.torrenia.CipherHelper;
import br.com.garbelor.device.torrenia.DeviceProperties;
import br.com.garbelor.device.torreto.CryptoHelper;
import br.com.garbelor.transactionmanager.gbaslib.util.DeviceInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileIdentificationTest {

	@Test
	public void initializeHandsTheContextToTheDeviceClasses() {
		Application app = RuntimeEnvironment.getApplication();
		// Stored before initialize so both getAndroidId calls read this value through the
		// application's content resolver.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		MobileIdentification.initialize(app);

		assertEquals("a1b2c3", DeviceInformation.getAndroidId());
		assertEquals("a1b2c3", DeviceProperties.getAndroidId());
		// Both helper paths are expected to be the files directory of the same application.
		assertEquals(app.getFilesDir().getPath(), CryptoHelper.getAppPath());
		assertEquals(app.getFilesDir().getPath(), CipherHelper.getAppPath());
	}
}
