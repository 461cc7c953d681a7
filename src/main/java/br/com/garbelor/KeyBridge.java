/*
 * Provides two static entry points that return the same Map. Both delegate, through
 * getCipheredFunction10AndSymmetricKey, to
 * MobileIdentification.getFunction10AndCipheredKeyUsingSeed, passing the seed, the five file names
 * and an empty FieldBean array. A native library is loaded during class initialisation, so that
 * load finishes before either method runs.
 */
package br.com.garbelor;

import br.com.garbelor.transactionmanager.entities.FieldBean;
import br.com.torrenia.torrenia.Rot13;

import java.util.Map;

/**
 * Key Bridge for reading symmetric key from the native library.
 * 
 */
public class KeyBridge {

	public static final String FUNCTION_10 = Rot13.rot13(
		new String(new byte[] { }));

	public static final String CIPHERED_KEY = Rot13.rot13(
		new String(new byte[] { }));

	static {
		// If the library can't be loaded, class initialisation fails and neither method can be
		// called.
		System.loadLibrary(Rot13.rot13(new String(new byte[] { })));
	}

	public static Map getCipheredFunction10AndSymmetricKey(String seedValue, String licenseFileName, String userFileName, String publicKeyFileName, String privateKeyFileName, String decipherPublicKeyFileName)
	{
		return MobileIdentification.getFunction10AndCipheredKeyUsingSeed(seedValue, licenseFileName, userFileName, publicKeyFileName, privateKeyFileName, decipherPublicKeyFileName, new FieldBean[] { });
	}

	public static Map getFunction10AndCipheredKey(String seedValue, String licenseFileName, String userFileName, String publicKeyFileName, String privateKeyFileName, String decipherPublicKeyFileName)
	{
		// This is an alias: every argument is forwarded unchanged, so both public names give
		// identical results.
		return getCipheredFunction10AndSymmetricKey(seedValue,licenseFileName,userFileName,publicKeyFileName,privateKeyFileName,decipherPublicKeyFileName);
	}

}
