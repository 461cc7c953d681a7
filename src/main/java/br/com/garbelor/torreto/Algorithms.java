/*
 * Defines shared string constants, each computed by Rot13Codec.rot13 when the interface
 * initialises. Encryptor passes cipherTransformation to Cipher.getInstance. RsaKeyUtil uses
 * keyPairAlgorithm for KeyPairGenerator and rsaCipherTransformation for its Cipher.
 */
package br.com.garbelor.torreto;

import br.com.torreto.torreto.Rot13Codec;

import java.io.Serializable;

/** Algoritmos
 * 
 */
public interface Algorithms extends Serializable {

	final static String cipherTransformation =
		Rot13Codec.rot13(new String(new byte[] { }));
	final static String keyFactoryAlgorithm =
		Rot13Codec.rot13(new String(new byte[] { }));
	final static String charsetName =
		Rot13Codec.rot13(new String(new byte[] { }));
	final static String separatorToken =
		Rot13Codec.rot13(new String(new byte[] { }));
	final static String keyPairAlgorithm =
		Rot13Codec.rot13(new String(new byte[] { }));
	final static String rsaCipherTransformation =
		Rot13Codec.rot13(new String(new byte[] { }));
}
