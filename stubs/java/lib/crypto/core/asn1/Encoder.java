// Stand-in for the outside ASN.1 library (not the real one): DER of a value.
package lib.crypto.core.asn1;

import a.a.a.b.a_2;
import a.a.a.b.n;

public class Encoder {
	public static byte[] encode(n value) {
		return a_2.a(value);
	}
}
