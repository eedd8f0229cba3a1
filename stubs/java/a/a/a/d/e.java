// Stand-in for the outside crypto library (not the real one): signature algorithms.
package a.a.a.d;

import a.a.a.b.ae;

public class e {
	/** Raw RSA. */
	public static final e ae_2 = new e("RSA", "1.2.840.113549.1.1.1", null, null);
	/** SHA-1 with RSA. */
	public static final e af = new e("SHA1withRSA", "1.2.840.113549.1.1.5", ae_2, d.T);

	private final String name;
	private final ae oid;
	private final e raw;
	private final d digest;

	protected e(String name, String oid, e raw, d digest) {
		this.name = name;
		this.oid = new ae(oid);
		this.raw = raw == null ? this : raw;
		this.digest = digest;
	}

	/** The raw algorithm under this one. */
	public e byte_() {
		return raw;
	}

	/** The digest it signs, null for a raw one. */
	public d digest() {
		return digest;
	}

	public ae if_() {
		return oid;
	}

	/** A Signature name. */
	public String toString() {
		return name;
	}
}
