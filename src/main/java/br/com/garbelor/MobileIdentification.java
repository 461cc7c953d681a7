package br.com.garbelor;

import android.content.Context;

import br.com.garbelor.device.torrenia.DeviceProperties;
import br.com.garbelor.transactionmanager.TransactionManagerCore;
import br.com.garbelor.transactionmanager.entities.FieldBean;
import br.com.garbelor.transactionmanager.gbaslib.util.DeviceInformation;
import br.com.torreto.torreto.Rot13Codec;

import java.util.Map;

/**
 * Identificacao do dispositivo: a identificacao e a chave cifrada calculadas
 * pela biblioteca nativa a partir do seed.
 */
public class MobileIdentification {

	/** Chaves do mapa retornado, as mesmas de KeyBridge.FUNCTION_10 e CIPHERED_KEY. */
	public static final String IDENTIFICATION = Rot13Codec.rot13(
		new String(new byte[] { }));

	public static final String CIPHERED_KEY = Rot13Codec.rot13(
		new String(new byte[] { }));

	/**
	 * Entrega o contexto as classes de informacao do dispositivo.
	 */
	public static void initialize(Context context) {
		DeviceInformation.initialize(context);
		DeviceProperties.initialize(context);
	}

	public static Map getFunction10AndCipheredKeyUsingSeed(String seedValue, String licenseFileName, String userFileName, String publicKeyFileName, String privateKeyFileName, String decipherPublicKeyFileName, FieldBean[] fields)
	{
		return getFunction10AndCipheredKeyUsingSeed(seedValue, licenseFileName, userFileName, publicKeyFileName, privateKeyFileName, decipherPublicKeyFileName, fields, "");
	}

	public static Map getFunction10AndCipheredKeyUsingSeed(String seedValue, String userParam1, String userParam2, String userParam3, String userParam4, String password, FieldBean[] fields, String p7)
	{
		return TransactionManagerCore.getCipheredFunction10AndSymmetricKey(seedValue, userParam1, userParam2, userParam3, userParam4, password, fields, p7);
	}
}
