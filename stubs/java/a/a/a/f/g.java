// Stand-in for the outside PKCS #7 library (not the real one): RecipientInfo.
package a.a.a.f;

import java.io.IOException;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.b;
import a.a.a.b.c;
import a.a.a.b.m;
import a.a.a.b.t;
import a.a.a.b.z;
import lib.crypto.core.pkcs7.RecipientInfo;

public class g extends b {
	public static final t TEMPLATE = a_2.template(c.do__2, (tlv, content) -> {
		List<byte[]> parts = a_2.split(content);
		return new RecipientInfo((z) a_2.decode(z.s(), parts.get(0)), (d) a_2.decode(d.TEMPLATE, parts.get(1)),
				(a.a.a.e.a.f) a_2.decode(a.a.a.e.a.f.a2(), parts.get(2)), (m) a_2.decode(m.e(), parts.get(3)));
	});

	private final z version;
	private final d recipient;
	private final a.a.a.e.a.f algorithm;
	private final m encryptedKey;

	public g(z version, d recipient, a.a.a.e.a.f algorithm, m encryptedKey) {
		this.version = version;
		this.recipient = recipient;
		this.algorithm = algorithm;
		this.encryptedKey = encryptedKey;
	}

	public d bZ() {
		return recipient;
	}

	/** The encrypted key. */
	public m bV() {
		return encryptedKey;
	}

	public a.a.a.b.g a() {
		return c.do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(version, recipient, algorithm, encryptedKey);
	}
}
