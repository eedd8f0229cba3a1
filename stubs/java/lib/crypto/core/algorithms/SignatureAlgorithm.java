// Stand-in for the outside crypto library (not the real one): signature algorithms under their readable name.
package lib.crypto.core.algorithms;

import a.a.a.d.e;

public class SignatureAlgorithm extends e implements BaseAlgorithm {
	public static final SignatureAlgorithm SHA1_SIGNATURE = new SignatureAlgorithm("SHA1withRSA", "1.2.840.113549.1.1.5", DigestAlgorithm.SHA1);
	public static final SignatureAlgorithm MD5_SIGNATURE = new SignatureAlgorithm("MD5withRSA", "1.2.840.113549.1.1.4", DigestAlgorithm.ALL[1]);

	private SignatureAlgorithm(String name, String oid, DigestAlgorithm digest) {
		super(name, oid, ae_2, digest);
	}
}
