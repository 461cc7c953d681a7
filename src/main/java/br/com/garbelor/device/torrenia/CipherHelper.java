package br.com.garbelor.device.torrenia;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.util.encoders.Base64;

public abstract class CipherHelper {

	private static Context appContext;

	/**
	 * Cria uma instancia da classe javax.crypto.Cipher.
	 */
	public static Cipher getCipherInstance(String transformation,
			String algorithm, String provider, int opMode, String key) {

		Cipher instance;
		try {
			instance = Cipher.getInstance(transformation, provider);
			instance.init(opMode, new SecretKeySpec(key.getBytes(), algorithm));
		} catch (Exception e) {
			Log.e("ERRO", e.getMessage());
			e.printStackTrace();
			instance = null;
		}
		return instance;
	}

	/**
	 * Encriptografa a sequencia em string passada para ela.
	 */
	public static String cipherString(String transformation, String algorithm,
			String provider, int opMode, String key, String str) {

		String ret = null;
		try {
			Cipher instance = getCipherInstance(transformation, algorithm,
					provider, opMode, key);
			if (instance == null) {
				return null; // getCipherInstance has logged the failure
			}
			instance.init(opMode, new SecretKeySpec(key.getBytes(), algorithm));
			byte[] cipherText = instance.doFinal(str.getBytes());
			ret = new String(Base64.encode(cipherText));
		} catch (GeneralSecurityException e) {
		}
		return ret;
	}

	/**
	 * Decriptografa a sequencia em string passada para ela.
	 */
	public static String decipherString(String transformation,
			String algorithm, String provider, int opMode, String key,
			String str) {

		String ret = null;
		try {
			Cipher instance = getCipherInstance(transformation, algorithm,
					provider, opMode, key);
			if (instance == null) {
				return null; // getCipherInstance has logged the failure
			}
			instance.init(opMode, new SecretKeySpec(key.getBytes(), algorithm));
			byte[] cipherText = instance.doFinal(Base64.decode(str));
			ret = new String(cipherText);
		} catch (GeneralSecurityException e) {
		}
		return ret;
	}

	/**
	 * Retorna o valor para o atributo context. Este atributo eh definido como
	 * sendo a activity atual.
	 * 
	 * @return the context
	 */
	public static Context getActivity() {
		return appContext;
	}

	/**
	 * Retorna o path de execucao da aplicacao.
	 */
	public static String getAppPath() {
		return appContext.getFilesDir().getPath();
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
	 * Obtem o TelephonyManager do dispositivo.
	 */
	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Obtem as informacoes da conexao atual do WifiManager.
	 */
	public static WifiInfo getWifiManager() {

		WifiInfo wifiInfo = null;

		try {
			WifiManager wifi = (WifiManager) appContext
					.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifi.getConnectionInfo();
		} catch (Exception e) {
			Log.v("WIFI", e.getMessage());
		}

		return wifiInfo;
	}

	/**
	 * Seta o valor para o atributo context.
	 * 
	 * @param activity
	 *            the context to set
	 */
	public static void setActivity(Context activity) {
		CipherHelper.appContext = activity;
	}

	/**
	 * Seta o valor para o atributo context.
	 * 
	 * @param context
	 *            the context to set
	 */
	public static void setContext(Context context) {
		CipherHelper.appContext = context;
	}
}
