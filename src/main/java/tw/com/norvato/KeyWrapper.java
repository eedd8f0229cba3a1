/*
 * Wraps a key for one fixed RSA public key using the JCA transformation RSA/ECB/PKCS1Padding in
 * wrap mode.
 */
package tw.com.norvato;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

// RSA PKCS #1 v1.5 key wrap
public class KeyWrapper {
	private final PublicKey publicKey;

	public KeyWrapper(PublicKey publicKey) {
		this.publicKey = publicKey;
	}

	public byte[] wrapKey(Key key) throws InvalidKeyException, IllegalBlockSizeException {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.WRAP_MODE, publicKey);
			return cipher.wrap(key);
		} catch (java.security.GeneralSecurityException e) {
			// Only two exception types are declared, so other failures, such as a missing
			// algorithm or padding, come back as InvalidKeyException with the original as cause.
			if (e instanceof InvalidKeyException) throw (InvalidKeyException) e;
			if (e instanceof IllegalBlockSizeException) throw (IllegalBlockSizeException) e;
			throw new InvalidKeyException(e);
		}
	}
}
