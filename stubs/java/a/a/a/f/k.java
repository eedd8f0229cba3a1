// Stand-in for the outside PKCS #7 library (not the real one): ContentInfo.
package a.a.a.f;

import java.io.IOException;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.aa;
import a.a.a.b.ae;
import a.a.a.b.b;
import a.a.a.b.c;
import a.a.a.b.g;
import a.a.a.b.m;
import a.a.a.b.n;
import a.a.a.b.t;
import a.a.a.b.x;
import lib.crypto.core.pkcs7.ContentInfo;
import lib.crypto.core.pkcs7.EnvelopedData;
import lib.crypto.core.pkcs7.SignedData;

public class k extends b {
	/** data */
	public static final ae ew = new ae("1.2.840.113549.1.7.1");
	/** signedAndEnvelopedData */
	public static final ae es = new ae("1.2.840.113549.1.7.4");
	private static final g CONTENT = new g(0);
	private static final t TEMPLATE = a_2.template(c.do__2, (tlv, content) -> {
		List<byte[]> parts = a_2.split(content);
		ae type = (ae) a_2.decode(ae.template(), parts.get(0));
		if (parts.size() < 2)
			return new ContentInfo(type, null);
		t template = type.equals(ew) ? m.e() : type.equals(ContentInfo.SIGNED_DATA) ? SignedData.template()
				: type.equals(ContentInfo.ENVELOPED_DATA) ? EnvelopedData.template() : type.equals(es) ? i.TEMPLATE : x.any();
		return new ContentInfo(type, a_2.decode(template, a_2.content(parts.get(1))));
	});

	private final ae type;
	private final n content;

	public k(i signedAndEnveloped) {
		this(es, signedAndEnveloped);
	}

	protected k(ae type, n content) {
		this.type = type;
		this.content = content;
	}

	public static t cm() {
		return TEMPLATE;
	}

	public ae co() {
		return type;
	}

	/** The content, null where absent. */
	public n ck() {
		return content;
	}

	public g a() {
		return c.do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(type, content == null ? null : new aa(CONTENT, content));
	}
}
