// Stand-in for the outside ASN.1 library (not the real one): OCTET STRING.
package a.a.a.b;

public class m extends b {
	static final g TAG = new g(g.UNIVERSAL, 4);
	private static final t TEMPLATE = a_2.template(TAG, (tlv, c) -> new lib.crypto.core.asn1.OctetString(c));

	private final byte[] octets;

	public m(byte[] octets) {
		this.octets = octets.clone();
	}

	public byte[] f() {
		return octets.clone();
	}

	public static t e() {
		return TEMPLATE;
	}

	public g a() {
		return TAG;
	}

	protected byte[] content() {
		return octets;
	}
}
