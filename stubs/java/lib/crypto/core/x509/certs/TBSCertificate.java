// Stand-in for the outside X.509 library (not the real one): TBSCertificate under its readable name.
package lib.crypto.core.x509.certs;

import java.io.IOException;

import a.a.a.b.j;
import a.a.a.e.b.b;
import lib.crypto.core.asn1.ASN1Integer;
import lib.crypto.core.x509.types.X500Name;

public class TBSCertificate extends b {
	public TBSCertificate(byte[] tlv) throws IOException, j {
		super(tlv);
	}

	public X500Name getIssuer() {
		return (X500Name) bn();
	}

	public ASN1Integer getSerialNumber() {
		return (ASN1Integer) a9();
	}
}
