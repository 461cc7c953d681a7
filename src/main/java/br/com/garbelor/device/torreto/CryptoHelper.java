package br.com.garbelor.device.torreto;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.util.encoders.Base64;

public abstract class CryptoHelper {

	/** Cifra uma string
	 * 
	 * @param nomeAlgoritmo - Nome do algoritmo de crifragem
	 * @param algoritmo - Algoritmo de cifragem
	 * @param provedor - Provedor do algoritmo
	 * @param mode - Modo Encrypt/Decrypt
	 * @param keyAES - Chave
	 * @param dado - Dado a ser cifrado/decifrado
	 * @return
	 */
	public static String cipherString(final String nomeAlgoritmo, final String algoritmo, final String provedor, final int mode, final String keyAES, final String dado)
	{
		String resultado = null;
		try
		{
			Cipher instance = getCipherInstance(nomeAlgoritmo, algoritmo, provedor, mode, keyAES);
			if (instance == null)
			{
				return null; // getCipherInstance has logged the failure
			}
			instance.init(mode, new SecretKeySpec(keyAES.getBytes(),
				algoritmo));
			byte[] saidaData = instance.doFinal(dado.getBytes());
			resultado = new String(Base64.encode(saidaData));
		}
		catch (GeneralSecurityException generalSecurityException)
		{
		}
		return resultado;
	}

	/** Decifra uma string
	 * 
	 * @param nomeAlgoritmo - Nome do algoritmo de crifragem
	 * @param algoritmo - Algoritmo de cifragem
	 * @param provedor - Provedor do algoritmo
	 * @param mode - Modo Encrypt/Decrypt
	 * @param keyAES - Chave
	 * @param dado - Dado a ser cifrado/decifrado
	 * @return
	 */
	public static String decipherString(final String nomeAlgoritmo, final String algoritmo, final String provedor, final int mode, final String keyAES, final String dado)
	{
		String resultado = null;
		try
		{
			Cipher instance = getCipherInstance(nomeAlgoritmo, algoritmo, provedor, mode, keyAES);
			if (instance == null)
			{
				return null; // getCipherInstance has logged the failure
			}
			instance.init(mode, new SecretKeySpec(keyAES.getBytes(),
				algoritmo));
			byte[] saidaData = instance.doFinal(Base64.decode(dado));
			resultado = new String(saidaData);
		}
		catch (GeneralSecurityException generalSecurityException)
		{
		}
		return resultado;
	}

	private static Context contexto;

	public static Context getActivity()
	{
		return CryptoHelper.contexto;
	}

	public static String getAppPath()
	{
		return CryptoHelper.contexto.getFilesDir().getPath();
	}

	/**
	 * Obtem uma instancia de Cipher
	 * 
	 * @param nomeAlgoritmo - Nome do algoritmo
	 * @param algoritmo - Algoritmo
	 * @param provedor - Provedor
	 * @param tipo - Tipo(cipher/decipher)
	 * @param keyAES - chave
	 * @return
	 */
	public static Cipher getCipherInstance(final String nomeAlgoritmo, final String algoritmo, final String provedor, final int tipo, final String keyAES)
	{
		Cipher cipherInstance = null;
		try
		{
			cipherInstance = Cipher.getInstance(nomeAlgoritmo, provedor);
			cipherInstance.init(tipo, new SecretKeySpec(keyAES.getBytes(),
				algoritmo));
		}
		catch (Exception exception)
		{
			Log.e("ERRO", exception.getMessage());
			exception.printStackTrace();
			cipherInstance = null;
		}
		return cipherInstance;
	}

	public static Context getContext()
	{
		return CryptoHelper.contexto;
	}

	public static TelephonyManager getTelephonyManager()
	{
		return (TelephonyManager) CryptoHelper.contexto
			.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static WifiInfo getWifiManager()
	{
		WifiInfo resultado = null;
		WifiManager manager = null;
		try
		{
			manager = (WifiManager) CryptoHelper.contexto
				.getSystemService(Context.WIFI_SERVICE);
			resultado = manager.getConnectionInfo();
		}
		catch (Exception exception)
		{
			Log.v("WIFI", exception.getMessage());
		}
		return resultado;
	}

	public static void setActivity(final Context contexto)
	{
		CryptoHelper.contexto = contexto;
	}

	public static void setContext(final Context contexto)
	{
		CryptoHelper.contexto = contexto;
	}

}
