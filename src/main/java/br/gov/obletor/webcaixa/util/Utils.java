/*
 * Stateless helpers for screens: read the current orientation, check for a connected active
 * network, show a titled message with an OK button, and test for a camera feature.
 */
package br.gov.obletor.webcaixa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers shared by the screens: orientation, connectivity, a message dialog and the camera check.
 */
public class Utils {

	/**
	 * @return one of the Configuration.ORIENTATION_* values
	 */
	public static int getScreenOrientation(Activity activity) {
		return activity.getResources().getConfiguration().orientation;
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static void showMsg(Context context, String title, String message) {
		// Needs an Activity context to show; the OK button only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
