// Stand-in for the outside X.509 library (not the real one): a Name under its readable name.
package lib.crypto.core.x509.types;

import a.a.a.e.a.a_2;
import lib.crypto.core.asn1.ASN1Exception;

public class X500Name extends a_2 {
	public X500Name(byte[] tlv) {
		super(tlv);
	}

	public String getDistinguishedName() throws ASN1Exception {
		return aP();
	}
}
