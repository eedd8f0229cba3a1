// Stand-in for the outside crypto library (not the real one): digest algorithms.
package a.a.a.d;

import a.a.a.b.ae;
import lib.crypto.core.algorithms.DigestAlgorithm;

public class d {
	public static final d T = new d("SHA-1", "1.3.14.3.2.26");

	private final String name;
	private final ae oid;

	protected d(String name, String oid) {
		this.name = name;
		this.oid = new ae(oid);
	}

	public ae if_() {
		return oid;
	}

	/** By OID, null when unknown. */
	public static d a(ae oid) {
		for (d known : DigestAlgorithm.ALL)
			if (known.oid.equals(oid))
				return known;
		return null;
	}

	/** A MessageDigest name. */
	public String toString() {
		return name;
	}
}
