// Stand-in for the outside X.509 library (not the real one): Certificate, kept as its DER.
package a.a.a.e.b;

import java.io.IOException;

import a.a.a.b.c;
import a.a.a.b.j;
import a.a.a.b.t;
import a.a.a.b.x;
import lib.crypto.core.x509.certs.Certificate;

public class a_2 extends x {
	private static final t TEMPLATE = a.a.a.b.a_2.template(c.do__2, (tlv, content) -> new Certificate(tlv));

	private final b tbs;

	protected a_2(byte[] tlv) throws IOException, j {
		super(tlv);
		tbs = new lib.crypto.core.x509.certs.TBSCertificate(a.a.a.b.a_2.split(a.a.a.b.a_2.content(tlv)).get(0));
	}

	public static t a7() {
		return TEMPLATE;
	}

	/** Its TBS part. */
	public b a8() {
		return tbs;
	}
}
