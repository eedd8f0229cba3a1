// Stand-in for the outside crypto library (not the real one): content ciphers under their readable name.
package lib.crypto.core.algorithms;

import a.a.a.b.ae;
import a.a.a.d.b;
import lib.crypto.core.asn1.ObjectIdentifier;

public class CipherAlgorithm extends b {
	public static final CipherAlgorithm AES128_ECB = new CipherAlgorithm("AES/ECB", "2.16.840.1.101.3.4.1.1");
	public static final CipherAlgorithm AES128_CBC = new CipherAlgorithm("AES/CBC", "2.16.840.1.101.3.4.1.2");
	public static final CipherAlgorithm AES192_ECB = new CipherAlgorithm("AES/ECB", "2.16.840.1.101.3.4.1.21");
	public static final CipherAlgorithm AES192_CBC = new CipherAlgorithm("AES/CBC", "2.16.840.1.101.3.4.1.22");
	public static final CipherAlgorithm AES256_ECB = new CipherAlgorithm("AES/ECB", "2.16.840.1.101.3.4.1.41");
	public static final CipherAlgorithm AES256_CBC = new CipherAlgorithm("AES/CBC", "2.16.840.1.101.3.4.1.42");
	public static final CipherAlgorithm DES3_ECB = new CipherAlgorithm("DESede/ECB", "1.3.14.3.2.17");
	public static final CipherAlgorithm DES3_CBC = new CipherAlgorithm("DESede/CBC", "1.2.840.113549.3.7");
	public static final CipherAlgorithm DES_ECB = new CipherAlgorithm("DES/ECB", "1.3.14.3.2.6");
	public static final CipherAlgorithm DES_CBC = new CipherAlgorithm("DES/CBC", "1.3.14.3.2.7");
	public static final CipherAlgorithm[] ALL = { AES128_ECB, AES128_CBC, AES192_ECB, AES192_CBC, AES256_ECB,
			AES256_CBC, DES3_ECB, DES3_CBC, DES_ECB, DES_CBC };

	private CipherAlgorithm(String mode, String oid) {
		super(mode, oid);
	}

	public static CipherAlgorithm forOid(ae oid) {
		return (CipherAlgorithm) for_(oid);
	}

	public String getKeyAlgorithm() {
		return long_();
	}

	public ObjectIdentifier getOID() {
		return oid;
	}
}
