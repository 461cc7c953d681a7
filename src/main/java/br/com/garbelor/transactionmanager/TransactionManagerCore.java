/*
 * Keeps the client side of a key exchange and builds authentication data from it. Its shared state
 * is an RSA key pair, the server's public key, a local and a session symmetric key, a main key and
 * a token. The usual order is exportPublicKey (or the three-argument constructor) to get a key
 * pair, then processResponse with the server's JSON, which sets localKey, mainKey and token, and
 * sets serverPublicKey and sessionKey when their fields are present. buildAuthToken and getToken
 * depend on that state and give "" when it is missing. Static helpers start a barcode scan and
 * decrypt user data without an instance, and native methods supply the device key, the OCRA key
 * and the ciphered OTP block.
 */
package br.com.garbelor.transactionmanager;

import android.app.Activity;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import br.com.torreto.torreto.Rot13Codec;
import br.com.torreto.ocra.OcraGenerator;
import br.com.garbelor.torreto.RsaKeyUtil;
import br.com.garbelor.torreto.Encryptor;
import br.com.garbelor.params.FunctionParameter;
import br.com.garbelor.transactionmanager.torreto.HexConverter;
import br.com.garbelor.transactionmanager.beans.UserInformationsBean;

import com.google.zxing.integration.android.IntentIntegrator;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;

import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.openssl.PEMReader;
import org.spongycastle.util.encoders.Base64;

public class TransactionManagerCore {

	private PublicKey publicKey;
	private PrivateKey privateKey;

	/**
	 * Read from a PEM text in field "3" by processResponse; wrapKey encrypts the session key with
	 * it.
	 */
	private PublicKey serverPublicKey;

	/**
	 * Both are decrypted with localKey in processResponse; mainKey is the seed for the native call
	 * in buildAuthToken, and getToken returns the token encrypted again with localKey.
	 */
	private String mainKey;
	private String token;

	/**
	 * sessionKey comes from field "4" after RSA decryption; the exchange branch of processResponse
	 * uses it to decrypt field "3".
	 */
	private Key sessionKey;
	private Key localKey;

	private final int version = 1;

	/**
	 * Set only by the exchange branch of processResponse and cleared only by the three-argument
	 * constructor; while true, buildAuthToken skips wrapKey and processResponse skips the
	 * server-key step for field "3".
	 */
	private boolean keyExchanged = false;

	/**
	 * Construtor da classe.
	 */
	public TransactionManagerCore() {
	}

	/**
	 * Construtor da classe.
	 */
	public TransactionManagerCore(PublicKey publicKey, PrivateKey privateKey,
                                  Key localKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		this.localKey = localKey;
		this.keyExchanged = false;
	}

	/**
	 * Inicia o processo de leitura do controle.
	 */
	public static void startQrScan(Activity activity) {

		// A null activity makes this a no-op; the scan intent is limited to this app's own
		// package.
		if (activity != null) {
			IntentIntegrator intent = new IntentIntegrator(activity);

			intent.setSingleTargetApplication(activity.getApplicationInfo().packageName);
			intent.initiateScan();
		}

	}

	/**
	 * Base64-decodes the input, decrypts it with a key built from a digest, and splits the text on
	 * '|'. One to four fields fill the bean, and a single field gets an empty second one. Any
	 * other count, any exception, or null or empty input gives null. Trailing empty fields are
	 * dropped by split, so "a|b||" yields two fields.
	 */
	public static UserInformationsBean parseUserInfo(String str) {
		UserInformationsBean userInfo = null;

		if (str != null && !str.equals("")) {
			try {
				MessageDigest digest = MessageDigest.getInstance(Rot13Codec.rot13(new String(new byte[] {})));

				byte[] hash = digest.digest(Rot13Codec.rot13(new String(new byte[] {})).getBytes(Rot13Codec.rot13(new String(new byte[] {}))));
				SecretKeySpec userInfoKey = new SecretKeySpec(HexConverter.toHex(hash).getBytes(Rot13Codec.rot13(new String(new byte[] {}))), Rot13Codec.rot13(new String(new byte[] {})));

				// Decifra com a chave derivada do hash.
				Encryptor cipher = new Encryptor();

				String userInfoStr = new String(cipher.decrypt(Base64.decode(str), userInfoKey));

				String[] userFieldsArray = userInfoStr.split("\\|");

				switch (userFieldsArray.length) {
					case 1:
						userInfo = new UserInformationsBean(userFieldsArray[0], "");
						break;
					case 2:
						userInfo = new UserInformationsBean(userFieldsArray[0], userFieldsArray[1]);
						break;
					case 3:
						userInfo = new UserInformationsBean(userFieldsArray[0], userFieldsArray[1], userFieldsArray[2]);
						break;
					case 4:
						userInfo = new UserInformationsBean(userFieldsArray[0], userFieldsArray[1], userFieldsArray[2], userFieldsArray[3]);
						break;
					default:
						userInfo = null;
				}

			} catch (Exception e) {

			}
		}

		return userInfo;
	}

	/**
	 * Encrypts sessionKey, not the argument, with serverPublicKey and base64-encodes the result.
	 * The '=' padding is removed, and the count of removed characters is appended, followed by the
	 * argument. If sessionKey or serverPublicKey is null, the exception is swallowed and the
	 * method returns null.
	 */
	private String wrapKey(String symmetricKey) {

		byte[] wrappedKey = null;

		try {
			wrappedKey = RsaKeyUtil.encrypt(sessionKey.getEncoded(), serverPublicKey);
		} catch (Exception e) {

		}
		// RsaKeyUtil.encrypt gives null when the key cannot be wrapped: buildAuthToken then gives "".
		if (wrappedKey == null) {
			return null;
		}

		byte[] base64 = Base64.encode(wrappedKey);
		String wrappedB64 = new String(base64);

		// Remove the base64 padding, counting how many characters were removed
		int idx = 0;
		int count = 0;
		// Trace for "QUJD==": the '=' at index 4 gives count 1 and "QUJD=", then the next '='
		// gives count 2 and "QUJD". The next search finds none and the loop ends, returning
		// "QUJD2" plus symmetricKey.
		while (idx != -1) {
			idx = wrappedB64.indexOf("=", idx);
			if (idx != -1) {
				count++;
				idx = 1;
			}
			wrappedB64 = wrappedB64.replaceFirst("=", "");
		}

		return wrappedB64 + count + symmetricKey;
	}

	/**
	 * Puts the marker after the 96th character. A string of exactly 96 characters gets the marker
	 * at its end, and a shorter one makes substring throw and is returned unchanged.
	 */
	private static String insertMarker(String symmetricKey) {
		String marker = Rot13Codec.rot13(new String(new byte[] {}));
		try {
			symmetricKey = symmetricKey.substring(0, 96) + marker
					+ symmetricKey.substring(96);
		} catch (StringIndexOutOfBoundsException e) {
			// Nothing to do here, we get the ciphered key as is
		}
		return symmetricKey;
	}

	/**
	 * buildAuthToken reads two string entries from the returned map by key.
	 */
	native public static HashMap getCipheredFunction10AndSymmetricKey(
			String seed, String userParam1, String userParam2, String userParam3,
			String userParam4, String password, FunctionParameter[] fields, String p7);

	/**
	 * Processa a mensagem recebida do servidor, memorizando os dados relevantes
	 * para uso posterior.
	 *
	 * @param json
	 *            String contendo o objeto JSON de entrada.
	 * @return true se os dados foram processados corretamente, false em caso
	 *         de erro.
	 */
	public final Boolean processResponse(String json) {
		JSONObject obj = null;
		Boolean ret = false;

		// Null or empty input returns false and leaves all state unchanged.
		if (json != null && json.length() != 0) {
			obj = (JSONObject) JSONValue.parse(json);

			// Throws only when both keys are null; this check is outside the try, so the exception
			// reaches the caller instead of becoming false.
			if (privateKey == null && publicKey == null) {
				throw new RuntimeException(Rot13Codec.rot13(new String(new byte[] {})));
			}

			// Any exception below gives false, but fields assigned before the failure keep their
			// new values.
			try {

				// Recupera o objeto JSON com a chave Criptografada.
				String cipheredKey = (String) obj.get("0");
				String randomData = new String(new byte[] {});

				byte[] data = null;

				// This is the exchange branch: field "3" is decrypted with the current sessionKey
				// and parsed as the server's PEM key, and characters 8 to 23 of the hex hash of
				// that PEM text become the local key bytes. If field "0" is shorter than 16
				// characters, substring throws and the method returns false.
				if (cipheredKey.substring(0, 16).equals(randomData)) {
					data = Base64.decode((String) obj.get("3"));

					Encryptor cipher = new Encryptor();
					byte[] bytes = cipher.decrypt(data, sessionKey);

					String key = new String(bytes);
					StringReader reader = new StringReader(key);

					PEMReader pem = new PEMReader(reader);
					serverPublicKey = (PublicKey) pem.readObject();

					MessageDigest digest = MessageDigest.getInstance("");
					byte[] hash = digest.digest(key.getBytes("UTF-8"));

					key = HexConverter.toHex(hash).substring(
                            8, 24);

					data = key.getBytes("UTF-8");

					keyExchanged = true;
				} else {
					// Outside the exchange branch, field "0" holds the local key, RSA-encrypted
					// with this client's public key.
					data = Base64.decode(cipheredKey);

					data = RsaKeyUtil.decrypt(data, privateKey);
				}

				// Verifica a chave simetrica
				if (data == null || data.length == 0) {
					throw new RuntimeException(Rot13Codec.rot13(new String(new byte[] {})));
				}

				// A 127-byte RSA result is cut to its last 16 bytes, indexes 111 to 126; data of
				// any other length is used whole.
				if (data.length == 127) {
					byte[] temp = new byte[16];
					System.arraycopy(data, data.length - 16, temp, 0,
							temp.length);
					data = temp;
				}

				// localKey is replaced before fields "1" and "2" are decrypted, so a failure there
				// returns false with the new localKey kept.
				localKey = new SecretKeySpec(data, Rot13Codec.rot13(new String(new byte[] {})));

				String mainKeyEncrypted = (String) obj.get("1");

				Encryptor cipher = new Encryptor();
				mainKey = new String(cipher.decrypt(Base64.decode(mainKeyEncrypted), localKey));

				String tokenEncrypted = (String) obj.get("2");

				cipher = new Encryptor();
				token = new String(cipher.decrypt(Base64.decode(tokenEncrypted), localKey));

				// Here field "3" is the server PEM encrypted with localKey; carriage returns are
				// removed before the PEM is parsed.
				if (!keyExchanged && obj.containsKey("3")) {
					cipheredKey = (String) obj.get("3");

					Encryptor keyCipher = new Encryptor();
					String key = new String(keyCipher.decrypt(
                            Base64.decode(cipheredKey), localKey));

					key = key.replace("\r", "");

					StringReader reader = new StringReader(key);

					PEMReader pem = new PEMReader(reader);
					serverPublicKey = (PublicKey) pem.readObject();
				}

				// Recupera a chave de sessao, se presente
				if (obj.containsKey("4")) {
					data = Base64.decode((String) obj.get("4"));

					data = RsaKeyUtil.decrypt(data, privateKey);

					sessionKey = new SecretKeySpec(data, Rot13Codec.rot13(new String(new byte[] {})));
				}

				ret = true;
			} catch (Exception e) {
			}
		}

		return ret;
	}

	/**
	 * Exporta a chave publica em uso, se houver, ou a gera, se necessario.
	 *
	 * @return A chave publica exportada, cifrada e codificada em base64.
	 */
	public final String exportPublicKey() {
		String ret = "";

		// A new pair replaces both halves when either is missing, so constructor keys are kept
		// only if both were given.
		if (publicKey == null || privateKey == null) {
			KeyPair keyPair = RsaKeyUtil.generateKeyPair();

			publicKey = keyPair.getPublic();
			privateKey = keyPair.getPrivate();
		}

		// The PEM public key is encrypted with a digest-derived key, base64-encoded and then
		// marked by insertMarker. Any exception gives "", but a newly generated pair stays in
		// place.
		try {
			MessageDigest digest = MessageDigest.getInstance(Rot13Codec.rot13(new String(new byte[] {})));
			byte[] hash = digest.digest(new String(new byte[] {}).getBytes(Rot13Codec.rot13(new String(new byte[] {}))));

			SecretKeySpec secretKey = new SecretKeySpec(HexConverter.toHex(hash).getBytes(Rot13Codec.rot13(new String(new byte[] {}))), Rot13Codec.rot13(new String(new byte[] {})));

			String strKey = RsaKeyUtil.toPem(publicKey);
			Encryptor cipher = new Encryptor();
			byte[] bytes = cipher.encrypt(strKey.getBytes(), secretKey);
			strKey = new String(Base64.encode(bytes), Rot13Codec.rot13(new String(new byte[] {})));
			ret = insertMarker(strKey);
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Builds the authentication token
	 *
	 * @param userInfo user information
	 * @param otpPass one time password
	 *
	 * @return authentication token
	 */
	public final String buildAuthToken(UserInformationsBean userInfo,
                                       String otpPass) {
		String ret = "";

		// userParam1 and userParam2 must be non-empty, or the result is "".
		if (userInfo != null && userInfo.getUserParam1() != null && !userInfo.getUserParam1().equals("")) {
			if (userInfo.getUserParam2() != null && !userInfo.getUserParam2().equals("")) {

				// Null userParam3 and userParam4 are set to "" on the caller's bean, which the
				// caller can see.
				if (userInfo.getUserParam3() == null) {
					userInfo.setUserParam3("");
				}
				if (userInfo.getUserParam4() == null) {
					userInfo.setUserParam4("");
				}

				if (otpPass == null) {
					ret = "";
				} else if (mainKey == null) {
					ret = "";
				} else {
					// The native call gets mainKey as its seed, the four user fields, the OTP, no
					// function parameters and an empty last argument.
					HashMap cipherResult = getCipheredFunction10AndSymmetricKey(
							mainKey, userInfo.getUserParam1(),
							userInfo.getUserParam2(), userInfo.getUserParam3(),
							userInfo.getUserParam4(), otpPass,
							new FunctionParameter[0], "");

					String cipheredOtpBlock = (String) cipherResult.get(Rot13Codec.rot13(new String(new byte[] {})));
					String symmetricKey = (String) cipherResult
							.get(Rot13Codec.rot13(new String(new byte[] {})));

					cipheredOtpBlock = encryptWithLocalKey(cipheredOtpBlock);
					symmetricKey = encryptWithLocalKey(symmetricKey);

					// Before key exchange, the symmetric key is wrapped with the server key; a
					// null from wrapKey leaves the result as "".
					if (!keyExchanged) {
						symmetricKey = wrapKey(symmetricKey);
					}

					if (symmetricKey != null) {
						ret = Rot13Codec.rot13(new String(new byte[] {})) + cipheredOtpBlock + Rot13Codec.rot13(new String(new byte[] {})) + symmetricKey + Rot13Codec.rot13(new String(new byte[] {}));
					}
				}

			}

		}
		return ret;
	}

	/**
	 * Generates the OCRA
	 *
	 * @param challengeData
	 * 			challenge data
	 * @param userInfo
	 * 			user information
     * @return OCRA
     */
	public final String computeOcra(String challengeData,
                                    UserInformationsBean userInfo) {

		// The challenge is the hex form of the challenge text followed by userParam1 and
		// userParam2, e.g. "123", "a", "b" gives the hex of "123ab". A null userInfo throws
		// NullPointerException.
		challengeData = HexUtil.toHex(challengeData + userInfo
				.getUserParam1() + userInfo.getUserParam2());
		String ocraKey = getOCRAKey();

		String suiteName = Rot13Codec.rot13(new String(new byte[] {}));
		// The counter, PIN, session and timestamp inputs are empty, so only the suite, the native
		// key and the challenge affect the result.
		String counterData = "";
		String pinTanData = "";
		String sessionData = "";
		String timeStamp = "";

		return OcraGenerator.generateOcra(suiteName, ocraKey,
				counterData, challengeData, pinTanData, sessionData, timeStamp);
	}

	/**
	 * Funcao nativa que retorna a chave do dispositivo.
	 */
	native public String getDeviceKey();

	/**
	 * Funcao nativa que retorna a chave usada no calculo do OCRA.
	 */
	native public String getOCRAKey();

	/**
	 * Retorna o token cifrado com a chave local.
	 */
	public final String getToken() {
		// Gives "" while the token or localKey is missing.
		return encryptWithLocalKey(token);
	}

	/**
	 * Descriptografa a sequencia passada utilizando a chave do dispositivo.
	 *
	 * @param str
	 *            sequencia cifrada, codificada em base64
	 * @return a sequencia descriptografada, ou vazio em caso de erro
	 */
	public final String decryptWithDeviceKey(String str) {
		String ret = "";

		try {
			
			// The key bytes are the bytes of the native device-key string; any exception,
			// including one from a bad input, gives "".
			byte[] nonCiphered = getDeviceKey().getBytes(
					Rot13Codec.rot13(new String(new byte[] {})));

			SecretKeySpec secretKey = new SecretKeySpec(nonCiphered, Rot13Codec.rot13(new String(new byte[] {})));

			Encryptor cipher = new Encryptor();

			ret = new String(cipher.decrypt(Base64.decode(str), secretKey));
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Descriptografa a sequencia passada utilizando a chave de sessao.
	 */
	public final String decryptWithSessionKey(String str) {
		String ret = "";

		// Null or empty input, or no session key yet, returns "" without trying to decrypt.
		if (str != null && !str.equals("")) {
			if (sessionKey != null && !sessionKey.equals("")) {
				try {
					Encryptor cipher = new Encryptor();
					byte[] bytes = cipher.decrypt(Base64.decode(str),
							sessionKey);
					ret = new String(bytes);
				} catch (GeneralSecurityException e) {

				} catch (Exception e) {
				}
			}
		}

		return ret;
	}

	/**
	 * Criptografa a sequencia passada utilizando localKey.
	 */
	public final String encryptWithLocalKey(String str) {
		String ret = "";

		// Null or empty input, no localKey, or any exception all give "", so a caller cannot tell
		// a failure from empty input.
		if (str != null && !str.equals("")) {
			if (localKey != null && !localKey.equals("")) {
				try {
					Encryptor cipher = new Encryptor();

					byte[] bytes = cipher.encrypt(
							str.getBytes(Rot13Codec.rot13(new String(new byte[] {}))), localKey);
					ret = new String(Base64.encode(bytes));
				} catch (UnsupportedEncodingException | GeneralSecurityException e) {
					ret = "";
				} catch (Exception e) {
				}
			}
		}

		return ret;
	}
}
