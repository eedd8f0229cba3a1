/*
 * Abstract token API addressed by integer key ids. Subclasses return a key's certificate, sign
 * data with SHA-1 or MD5, and unwrap wrapped bytes into a Key of the named algorithm.
 */
package tw.com.norvato;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public abstract class GeneralToken {
	// DER DigestInfo prefixes put before a SHA-1 or MD5 digest
	static final byte[] SHA1_HEADER = { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14 };
	static final byte[] MD5_HEADER = { 0x30, 0x20, 0x30, 0x0c, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x02, 0x05, 0x05, 0x00, 0x04, 0x10 };

	public abstract X509Certificate getCert(int keyId) throws CertificateException;

	public abstract byte[] signSHA1(int keyId, byte[] data);

	public abstract byte[] signMD5(int keyId, byte[] data);

	/**
	 * The checked exceptions let callers tell an unknown algorithm name apart from an unusable
	 * key.
	 */
	public abstract Key unwrap(int keyId, byte[] wrappedData, String algorithm) throws NoSuchAlgorithmException, InvalidKeyException;
}
