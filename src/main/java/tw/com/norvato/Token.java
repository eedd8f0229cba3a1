/*
 * Drives a token in a reader slot through native methods, holding the module handle, the slot id
 * and the current session handle, with -1 meaning no session. A caller logs in with a PIN, then
 * signs or unwraps with the key chosen by ID_SIGN or ID_ENCRYPT. Every signing and unwrapping
 * method returns null while no session is open. signSHA1 and signMD5 put a fixed header in front
 * of the hash, have the token sign the block, and check the result against the token's certificate
 * before returning it.
 */
package tw.com.norvato;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Token extends GeneralToken
{
	static native long initialize();
	static native int[] getTokens(long module);

	long   module = -1;
	int    slotId;
	/**
	 * -1 means not logged in; login and logout keep this in step with the native session.
	 */
	long   session;

	String label, serialNumber, manufacturer, readerName;

	/**
	 * Key selectors passed to getCert, sign and decrypt: 0 chooses the signing key and 1 the
	 * encryption key.
	 */
	public static int ID_SIGN = 0;
	public static int ID_ENCRYPT = 1;

    private native long login(long module, int slot, byte[] password);
    private native int logout(long module, long session);
    private native byte[] decrypt(long module, long session, byte[] data, int algorithm);
    private native byte[] sign(long module, long session, byte[] data, int algorithm);
    private native byte[] getCert(long module, int slot, int algorithm);
    private native int isTokenPresent(long module, int slotId);
    private native long getTokenInfo(long module, int slotId);


	public String getLabel() { return label; }

	public String getSerialNumber() { return serialNumber; }

	public String getManufacturer() { return manufacturer; }

	public String getReaderName() { return readerName; }

	// retries once when the first enumeration returns no tokens
	static int[] getTokensRetrying(long module) {
		int[] tokens = Token.getTokens(module);
		if (tokens.length==0) {
			tokens = Token.getTokens(module);
		}
		return tokens;
	}

	Token() {
		slotId = -1;
		session = -1;
	}

	Token(int slot_id) {
		slotId = slot_id;
		getTokenInfo(module, slotId);
		session = -1;
	}

	public boolean isTokenPresent() {
		// The native call reports presence with 0.
		if (isTokenPresent(module, slotId)==0)
			return true;
		return false;
	}

	/**
	 * Returns null when the token gives no certificate for keyID; otherwise it parses the bytes
	 * with the platform CertificateFactory.
	 */
	public X509Certificate getCert(int keyID) throws CertificateException {
		byte[] cert = getCert(module, slotId, keyID);
		if (cert==null)
			return null;
		return (X509Certificate) (CertificateFactory.getInstance("X509").generateCertificate(new ByteArrayInputStream(cert) ) );
	}

    /**
     * Any open session is closed first, so one Token holds at most one session. The PIN is encoded
     * with the platform default charset, and a native result of -1 gives false.
     */
    public boolean login(String pin) throws TokenException {
		if (session!=-1)
			logout();
		session = login(module, slotId, pin.getBytes());
		if (session==-1) {
			return false;
		}
		return true;
	}

    /**
     * With no session this counts as success. Otherwise session is reset to -1 whether or not the
     * native logout returns 0, so after a failed logout the object still counts as logged out.
     */
    public boolean logout() {
		int result=-1;
		if (session==-1)
			return true;
		result=logout(module, session);
		if ( result==0) {
			session=-1;
			return true;
		} else
			session=-1;
		return false;
	}
    
	private byte[] decryptPayload(int keyType, byte[] encrypted) {
		if (session==-1)
			return null;
		byte[] dec=decrypt(module, session, encrypted, keyType);
		// Output longer than 120 bytes is rejected like null, so a 24-byte key passes but a
		// 128-byte block does not.
		if ( dec==null || dec.length>120)
			return null;
		return dec;
	}

	private static byte[] digest(String alg, byte[] data) throws NoSuchAlgorithmException {
		return (MessageDigest.getInstance(alg).digest(data));
	}

    public byte[] signSHA1(int keyId, byte[] data) {
		byte[] sig = null;

		if (session==-1)
			return null;
		byte[] digest = null;
		try {
			digest = digest("SHA1", data);
		} catch (NoSuchAlgorithmException e) {
		}
		// DigestInfo: algorithm header followed by the digest
		byte[] digestInfo = new byte[35];
		// The 20-byte SHA1 hash fills the last 20 of the 35 bytes, leaving the first 15 for
		// SHA1_HEADER.
		System.arraycopy(digest, 0, digestInfo, digestInfo.length - digest.length, digest.length);
		System.arraycopy(SHA1_HEADER, 0, digestInfo, 0, SHA1_HEADER.length);
		sig = sign(module, session, digestInfo, keyId);
		if (sig == null) {
			return null;
		}
		try {
			// The signature is checked with the token's certificate for keyId, so output that
			// fails the check gives null rather than an invalid signature.
			if (! CryptoUtil.verifySHA1( getCert(keyId), data, sig) ) {
				return null;
			}
		} catch ( CertificateException e ) {
			return null;
		}
		return sig;
	}


    public byte[] signMD5(int keyId, byte[] data) {
		byte[] sig = null;

		if (session==-1)
			return null;
		byte[] digest = null;
		try {
			digest = digest("MD5", data);
		} catch (NoSuchAlgorithmException e) {
		}
		// DigestInfo: algorithm header followed by the digest
		byte[] digestInfo = new byte[34];
		// The 16-byte MD5 hash fills the last 16 of the 34 bytes, leaving the first 18 for
		// MD5_HEADER.
		System.arraycopy(digest, 0, digestInfo, digestInfo.length - digest.length, digest.length);
		System.arraycopy(MD5_HEADER, 0, digestInfo, 0, MD5_HEADER.length);
		sig = sign(module, session, digestInfo, keyId);
		if (sig == null) {
			return null;
		}
		try {
			if (! CryptoUtil.verifyMD5( getCert(keyId), data, sig) ) {
				return null;
			}
		} catch ( CertificateException e ) {
			return null;
		}
		return sig;
	}


    /**
     * Passes data to the token unchanged, with no hashing, header or check of the result.
     */
    public byte[] signRAW(int keyId, byte[] data) {
		byte[] sig = null;

		if (session==-1)
			return null;
		sig = sign(module, session, data, keyId);
		return sig;
	}

    public byte[] unwrap(int keyId, byte[] encryptedData) {
		return decryptPayload(keyId, encryptedData);	
	}

	/**
	 * Names containing "DES" go through SecretKeyFactory: exactly "DES", in any case, uses
	 * DESKeySpec, and any other such name, such as "DESede", uses DESedeKeySpec. Other names wrap
	 * the raw bytes in SecretKeySpec. An InvalidKeySpecException from the factory gives null.
	 */
	public Key unwrap(int keyId, byte[] encryptedData, String algorithm) throws NoSuchAlgorithmException, InvalidKeyException {
		byte[] key = decryptPayload(keyId, encryptedData);
		if (key == null)
			return null;
		Key sk;
		if (algorithm.indexOf("DES") != -1) {
			SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);

			try {
				if (algorithm.compareToIgnoreCase("DES") == 0) {
					sk = factory.generateSecret(new DESKeySpec(key));
				} else {
					sk = factory.generateSecret(new DESedeKeySpec(key));
				}
			} catch (InvalidKeySpecException e) {
				return null;
			}
		} else {
			sk = new SecretKeySpec(key, algorithm);
		}
		return sk;
	}
}
