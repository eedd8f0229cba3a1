// Stand-in for the outside ASN.1 library (not the real one): OCTET STRING under its readable name.
package lib.crypto.core.asn1;

import a.a.a.b.m;

public class OctetString extends m {
	public OctetString(byte[] octets) {
		super(octets);
	}

	public byte[] getOctets() {
		return f();
	}

	public static Template template() {
		return (Template) e();
	}
}
