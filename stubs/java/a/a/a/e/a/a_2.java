// Stand-in for the outside X.509 library (not the real one): a Name, kept as its DER.
package a.a.a.e.a;

import javax.security.auth.x500.X500Principal;

import a.a.a.b.c;
import a.a.a.b.t;
import a.a.a.b.x;
import lib.crypto.core.x509.types.X500Name;

public class a_2 extends x {
	private static final t TEMPLATE = a.a.a.b.a_2.template(c.do__2, (tlv, content) -> new X500Name(tlv));

	protected a_2(byte[] tlv) {
		super(tlv);
	}

	/** RFC 2253 text. */
	public String aP() {
		return new X500Principal(a.a.a.b.a_2.a(this)).getName(X500Principal.RFC2253);
	}

	public static t aR() {
		return TEMPLATE;
	}
}
