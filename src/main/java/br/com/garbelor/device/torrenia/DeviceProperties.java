package br.com.garbelor.device.torrenia;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public abstract class DeviceProperties {

	private static Context appContext;

	/**
	 * Retorna o android_id que identifica o dispositivo movel.
	 */
	public static String getAndroidId() {

		String ret = "";
		try {
			ret = Settings.Secure.getString(appContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			ret = (ret == null ? "" : ret);
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Obtem a BOARD que esta sendo utilizada no dispositivo movel.
	 */
	public static String getBuildBoard() {

		String ret = Build.BOARD;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem a BRAND que esta sendo utilizada no dispositivo movel.
	 */
	public static String getBuildBrand() {

		String ret = Build.BRAND;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o DEVICE que esta sendo utilizada no dispositivo movel.
	 */
	public static String getBuildDevice() {

		String ret = Build.DEVICE;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o FINGERPRINT que esta sendo utilizada no dispositivo movel.
	 */
	public static String getBuildFingerprint() {

		String ret = Build.FINGERPRINT;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o INCREMENTAL que esta sendo utilizada no dispositivo movel.
	 */
	public static String getBuildIncremental() {

		String ret = Build.VERSION.INCREMENTAL;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o RELEASE que esta sendo utilizada no dispositivo movel.
	 */
	public static String getBuildRelease() {

		String ret = Build.VERSION.RELEASE;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o SDK que esta sendo utilizada no dispositivo movel.
	 */
	public static String getBuildSDKVersion() {

		String ret = Build.VERSION.SDK;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o SERIAL que esta sendo utilizada no dispositivo movel.
	 */
	public static String getBuildSerial() {

		String ret = Build.SERIAL;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o CPU_ABI que esta sendo utilizada no dispositivo movel.
	 */
	public static String getCPUAbi() {

		String ret = Build.CPU_ABI;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Retorna o valor para o atributo context.
	 *
	 * @return the context
	 */
	public static Context getContext() {
		return appContext;
	}

	/**
	 * Obtem o DISPLAY que esta sendo utilizada no dispositivo movel.
	 */
	public static String getDisplay() {

		String ret = Build.DISPLAY;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o HOST que esta sendo utilizada no dispositivo movel.
	 */
	public static String getHostName() {

		String ret = Build.HOST;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Retorna a versao da maquina virtual java.
	 */
	public static String getJavaVersion() {
		String ret = System.getProperty("java.vm.version");
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Retorna a versao do kernel
	 */
	public static String getKernelVersion() {

		return System.getProperty("os.name") + " - "
				+ System.getProperty("os.version");
	}

	/**
	 * Obtem o MANUFACTURER que esta sendo utilizada no dispositivo movel.
	 */
	public static String getManufacturer() {

		String ret = Build.MANUFACTURER;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Retorna o MODELO do sistema.
	 */
	public static String getModel() {

		String ret = Build.MODEL;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Retorna operational system architecture
	 */
	public static String getOsArch() {
		String ret = System.getProperty("os.arch");
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o PRODUCT que esta sendo utilizada no dispositivo movel.
	 */
	public static String getProduct() {

		String ret = Build.PRODUCT;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o TYPE que esta sendo utilizada no dispositivo movel.
	 */
	public static String getType() {

		String ret = Build.TYPE;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Obtem o USER que esta sendo utilizada no dispositivo movel.
	 */
	public static String getUser() {

		String ret = Build.USER;
		ret = (ret == null ? "" : ret);

		return ret;
	}

	/**
	 * Inicializa a aplicacao.
	 *
	 * @param context
	 *            the context to set
	 */
	public static void initialize(Context context) {
		DeviceProperties.appContext = context;
		CipherHelper.setContext(context);

	}

	/**
	 * Seta o valor para o atributo context.
	 *
	 * @param context
	 *            the context to set
	 */
	public static void setContext(Context context) {
		DeviceProperties.appContext = context;
	}
}
