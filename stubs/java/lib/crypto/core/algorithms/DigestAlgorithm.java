// Stand-in for the outside crypto library (not the real one): digest algorithms under their readable name.
package lib.crypto.core.algorithms;

import a.a.a.b.ae;
import a.a.a.d.d;

public class DigestAlgorithm extends d {
	public static final DigestAlgorithm SHA1 = new DigestAlgorithm("SHA-1", "1.3.14.3.2.26");
	public static final DigestAlgorithm[] ALL = { SHA1, new DigestAlgorithm("MD5", "1.2.840.113549.2.5"),
			new DigestAlgorithm("SHA-256", "2.16.840.1.101.3.4.2.1") };

	private DigestAlgorithm(String name, String oid) {
		super(name, oid);
	}

	public ae getOid() {
		return if_();
	}
}
