// Stand-in for the outside ASN.1 library (not the real one): ANY under its readable name.
package lib.crypto.core.asn1;

import java.io.IOException;

import a.a.a.b.a_2;
import a.a.a.b.n;
import a.a.a.b.t;
import a.a.a.b.x;

public class AnyValue extends x {
	public AnyValue(byte[] tlv) {
		super(tlv);
	}

	/** The value octets, without tag and length. */
	public byte[] getValueBytes() {
		return a_2.content(a_2.a(this));
	}

	public n decodeAs(t template) throws IOException, ASN1Exception {
		return a(template);
	}
}
