// Stand-in for the outside ASN.1 library (not the real one): NULL.
package lib.crypto.core.asn1;

import a.a.a.b.a_2;
import a.a.a.b.b;
import a.a.a.b.g;

public class ASN1Null extends b {
	private static final g TAG = a_2.tag(new byte[] { 5, 0 });

	public g a() {
		return TAG;
	}

	protected byte[] content() {
		return new byte[0];
	}
}
