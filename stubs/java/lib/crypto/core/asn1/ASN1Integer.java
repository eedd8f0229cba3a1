// Stand-in for the outside ASN.1 library (not the real one): INTEGER under its readable name.
package lib.crypto.core.asn1;

import a.a.a.b.z;

public class ASN1Integer extends z {
	public ASN1Integer(long value) {
		super(value);
	}

	public ASN1Integer(byte[] twosComplement) {
		super(twosComplement);
	}
}
