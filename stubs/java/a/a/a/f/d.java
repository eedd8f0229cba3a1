// Stand-in for the outside PKCS #7 library (not the real one): IssuerAndSerialNumber.
package a.a.a.f;

import java.io.IOException;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.b;
import a.a.a.b.c;
import a.a.a.b.g;
import a.a.a.b.t;
import a.a.a.b.z;
import lib.crypto.core.pkcs7.IssuerAndSerialNumber;
import lib.crypto.core.x509.types.X500Name;

public class d extends b {
	public static final t TEMPLATE = a_2.template(c.do__2, (tlv, content) -> {
		List<byte[]> parts = a_2.split(content);
		return new IssuerAndSerialNumber((X500Name) a_2.decode(a.a.a.e.a.a_2.aR(), parts.get(0)), (z) a_2.decode(z.s(), parts.get(1)));
	});

	private final a.a.a.e.a.a_2 issuer;
	private final z serial;

	public d(a.a.a.e.a.a_2 issuer, z serial) {
		this.issuer = issuer;
		this.serial = serial;
	}

	public z bD() {
		return serial;
	}

	public a.a.a.e.a.a_2 bE() {
		return issuer;
	}

	public g a() {
		return c.do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(issuer, serial);
	}
}
