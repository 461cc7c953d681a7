/*
 * Collects device and runtime identifiers as strings from android.os.Build fields, system
 * properties and the secure ANDROID_ID setting. Most getters turn a null value into "", so callers
 * can concatenate the results without null checks. The static Context is shared state. initialize
 * must run before getAndroidId, and it hands the same Context to CryptoHelper, so both classes use
 * one Context.
 */
package br.com.garbelor.device.torreto;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public abstract class DeviceInfo {

	private static Context contexto;

	/**
	 * If no Context has been set, getContext() returns null and the resulting exception is
	 * swallowed, so the method returns "". It also returns "" when the setting itself is null.
	 */
	public static String getAndroidId()
	{
		String androidId = "";
		try
		{
			androidId = Settings.Secure.getString(
				getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidId == null)
				androidId = "";
		}
		catch (Exception ex)
		{
		}
		return androidId;
	}

	public static String getBuildBoard()
	{
		String s = Build.BOARD;
		if (s == null)
			s = "";
		return s;
	}

	public static String getBuildBrand()
	{
		String s = Build.BRAND;
		if (s == null)
			s = "";
		return s;
	}

	public static String getBuildDevice()
	{
		String s = Build.DEVICE;
		if (s == null)
			s = "";
		return s;
	}

	public static String getBuildFingerprint()
	{
		String s = Build.FINGERPRINT;
		if (s == null)
			s = "";
		return s;
	}

	public static String getBuildIncremental()
	{
		String s = Build.VERSION.INCREMENTAL;
		if (s == null)
			s = "";
		return s;
	}

	public static String getBuildRelease()
	{
		String s = Build.VERSION.RELEASE;
		if (s == null)
			s = "";
		return s;
	}

	public static String getBuildSDKVersion()
	{
		String s = Build.VERSION.SDK;
		if (s == null)
			s = "";
		return s;
	}

	public static String getBuildSerial()
	{
		String s = Build.SERIAL;
		if (s == null)
			s = "";
		return s;
	}

	public static String getCPUAbi()
	{
		String s = Build.CPU_ABI;
		if (s == null)
			s = "";
		return s;
	}

	public static Context getContext()
	{
		return contexto;
	}

	public static String getDisplay()
	{
		String s = Build.DISPLAY;
		if (s == null)
			s = "";
		return s;
	}

	public static String getHostName()
	{
		String s = Build.HOST;
		if (s == null)
			s = "";
		return s;
	}

	public static String getJavaVersion()
	{
		String s = System.getProperty("java.vm.version");
		if (s == null)
			s = "";
		return s;
	}

	/**
	 * Joins two system properties with " - ". For example, os.name "Linux" and os.version "3.4.0"
	 * give "Linux - 3.4.0".
	 */
	public static String getKernelVersion()
	{
		return System.getProperty("os.name") + " - "
			+ System.getProperty("os.version");
	}

	public static String getManufacturer()
	{
		String s = Build.MANUFACTURER;
		if (s == null)
			s = "";
		return s;
	}

	public static String getModel()
	{
		String s = Build.MODEL;
		if (s == null)
			s = "";
		return s;
	}

	public static String getOsArch()
	{
		String s = System.getProperty("os.arch");
		if (s == null)
			s = "";
		return s;
	}

	public static String getProduct()
	{
		String s = Build.PRODUCT;
		if (s == null)
			s = "";
		return s;
	}

	public static String getType()
	{
		String s = Build.TYPE;
		if (s == null)
			s = "";
		return s;
	}

	public static String getUser()
	{
		String s = Build.USER;
		if (s == null)
			s = "";
		return s;
	}

	/**
	 * Call this once at startup with a Context that outlives its users, because both DeviceInfo
	 * and CryptoHelper keep it in a static field.
	 */
	public static void initialize(final Context mainActivity)
	{
		setContext(mainActivity);
		CryptoHelper.setContext(mainActivity);
	}

	public static void setContext(final Context contexto)
	{
		DeviceInfo.contexto = contexto;
	}

}
