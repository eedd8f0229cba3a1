// Stand-in for the outside X.509 library (not the real one): Certificate under its readable name.
package lib.crypto.core.x509.certs;

import java.io.IOException;

import a.a.a.b.j;
import a.a.a.e.b.a_2;
import lib.crypto.core.asn1.Template;

public class Certificate extends a_2 {
	public Certificate(byte[] tlv) throws IOException, j {
		super(tlv);
	}

	public static Template template() {
		return (Template) a7();
	}

	public TBSCertificate getTbsCertificate() {
		return (TBSCertificate) a8();
	}
}
