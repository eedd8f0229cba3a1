// Stand-in for the outside crypto library (not the real one): content ciphers.
package a.a.a.d;

import a.a.a.b.ae;
import lib.crypto.core.algorithms.CipherAlgorithm;
import lib.crypto.core.asn1.ObjectIdentifier;

public class b {
	private final String mode;
	protected final ObjectIdentifier oid;

	protected b(String mode, String oid) {
		this.mode = mode;
		this.oid = new ObjectIdentifier(oid);
	}

	/** By OID, null when unknown. */
	public static b for_(ae oid) {
		for (b known : CipherAlgorithm.ALL)
			if (known.oid.equals(oid))
				return known;
		return null;
	}

	/** Its key algorithm: AES, DESede or DES. */
	public String long_() {
		return mode.substring(0, mode.indexOf('/'));
	}

	/** A JCE transformation. */
	public String toString() {
		return mode + "/NoPadding";
	}
}
