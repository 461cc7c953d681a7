/*
 * Provides RSA helpers. generateKeyPair builds a 1024-bit pair using keyPairAlgorithm. toPem
 * rebuilds a public key from its modulus and exponent, DER-encodes it through toDer and
 * Base64-encodes the bytes into text. encrypt and decrypt run rsaCipherTransformation over a whole
 * array. Each method signals failure through its return value: null from generateKeyPair, toPem
 * and encrypt, and an empty array from decrypt. Callers must check results instead of catching
 * exceptions.
 */
package br.com.garbelor.torreto;

import br.com.torreto.torreto.Rot13Codec;
import br.com.garbelor.torreto.torreto.Base64Encoder;
import br.com.garbelor.torreto.torreto.Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.spongycastle.asn1.ASN1OutputStream;
import org.spongycastle.asn1.x509.RSAPublicKeyStructure;

public final class RsaKeyUtil implements Algorithms {

	/** Writes the public key as Base64 text in lines of 64 characters between a header and a footer; null on failure. */
	public static String toPem(final PublicKey publicKey)
	{
		StringBuffer sBuffer = new StringBuffer();
		Encoder encoder = new Base64Encoder();
		String pem = null;

		try
		{
			// getKeySpec pulls out the modulus and public exponent, so any PublicKey the factory
			// can read is re-encoded in the same ASN.1 structure.
			KeyFactory factory =
				KeyFactory.getInstance(Rot13Codec.rot13(new String(new byte[] { })));
			RSAPublicKeySpec keySpec =
				factory.getKeySpec(publicKey, RSAPublicKeySpec.class);

			RSAPublicKeyStructure pk =
				new RSAPublicKeyStructure(keySpec.getModulus(),
					keySpec.getPublicExponent());
			sBuffer.append(Rot13Codec.rot13(new String(new byte[] { })));
			byte[] encodedData = encoder.encode(toDer(pk));
			// Inserts a newline after every 64th Base64 character, at (i + 1) % 64 == 0. With 100
			// encoded characters, only character 64 is followed by a newline, and one more newline
			// is added before the footer.
			for (int i = 0; i < encodedData.length; i++)
			{
				sBuffer.append((char) encodedData[i]);
				if ((i + 1) % 64 == 0)
				{
					sBuffer.append("\n");
				}
			}
			sBuffer
				.append("\n")
				.append(Rot13Codec.rot13(new String(new byte[] { })));
			pem = sBuffer.toString();
		}
		catch (Exception exception)
		{
		}
		return pem;
	}

	public static KeyPair generateKeyPair()
	{
		return createKeyPair(keyPairAlgorithm);
	}

	private static KeyPair createKeyPair(final String algorithm)
	{
		KeyPair instance = null;
		try
		{
			KeyPairGenerator instanciaGeradorPorAlgoritmo =
				KeyPairGenerator.getInstance(algorithm);
			// The modulus size is fixed at 1024 bits, and it sets the size of every key this class
			// generates and the data size the RSA encrypt and decrypt can handle with them.
			instanciaGeradorPorAlgoritmo.initialize(1024);
			instance = instanciaGeradorPorAlgoritmo.genKeyPair();
		}
		catch (Exception exception)
		{
		}
		return instance;
	}

	private static byte[] toDer(final RSAPublicKeyStructure pk)
	{
		byte[] write = null;
		ASN1OutputStream stream = null;

		try
		{
			// The ASN1OutputStream writes into this in-memory buffer, and the DER bytes are read
			// back from it after writeObject.
			ByteArrayOutputStream byteArrayOutputStream =
				new ByteArrayOutputStream();
			stream = new ASN1OutputStream(byteArrayOutputStream);
			stream.writeObject(pk.toASN1Object());
			write = byteArrayOutputStream.toByteArray();
		}
		catch (Exception exception)
		{
		}
		finally
		{
			try
			{
				stream.close();
			}
			catch (IOException exception)
			{
			}
		}
		return write;
	}

	/** Encrypts the data; null on failure. */
	public static byte[] encrypt(final byte[] data, final Key key)
	{
		byte[] resultado = null;
		try
		{
			Cipher cifrador = Cipher.getInstance(rsaCipherTransformation);
			cifrador.init(Cipher.ENCRYPT_MODE, key);
			resultado = cifrador.doFinal(data);
		}
		catch (GeneralSecurityException generalSecurityException)
		{
		}
		return resultado;
	}

	/** Decrypts the data; an empty array on failure. */
	public static byte[] decrypt(final byte[] data, final Key key)
	{
		byte[] resultado;
		try
		{
			Cipher cifrador = Cipher.getInstance(rsaCipherTransformation);
			cifrador.init(Cipher.DECRYPT_MODE, key);
			resultado = cifrador.doFinal(data);
		}
		catch (GeneralSecurityException generalSecurityException)
		{
			// Failure yields a zero-length array rather than the null that encrypt returns, so
			// callers of decrypt check the length, not null.
			resultado = new byte[] {};
		}
		return resultado;
	}
}
