// Stand-in for the outside PKCS #7 library (not the real one): EncryptedContentInfo.
package a.a.a.f;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.ae;
import a.a.a.b.b;
import a.a.a.b.c;
import a.a.a.b.g;
import a.a.a.b.m;
import a.a.a.b.t;
import lib.crypto.core.pkcs7.EncryptedContentInfo;

public class h extends b {
	private static final g CONTENT = new g(0);
	public static final t TEMPLATE = a_2.template(c.do__2, (tlv, content) -> {
		List<byte[]> parts = a_2.split(content);
		return new EncryptedContentInfo((ae) a_2.decode(ae.template(), parts.get(0)), (a.a.a.e.a.f) a_2.decode(a.a.a.e.a.f.a2(), parts.get(1)),
				parts.size() < 3 ? null : (m) m.e().a(CONTENT, new ByteArrayInputStream(parts.get(2))));
	});

	private final ae contentType;
	private final a.a.a.e.a.f algorithm;
	private final m encrypted;

	public h(ae contentType, a.a.a.e.a.f algorithm, m encrypted) {
		this.contentType = contentType;
		this.algorithm = algorithm;
		this.encrypted = encrypted;
	}

	public ae b1() {
		return contentType;
	}

	public a.a.a.e.a.f b3() {
		return algorithm;
	}

	/** The encrypted content, null where absent. */
	public m b4() {
		return encrypted;
	}

	public g a() {
		return c.do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(contentType, algorithm, a_2.implicit(CONTENT, encrypted));
	}
}
