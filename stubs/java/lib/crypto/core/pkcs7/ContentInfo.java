// Stand-in for the outside PKCS #7 library (not the real one): ContentInfo under its readable name.
package lib.crypto.core.pkcs7;

import java.io.IOException;
import java.io.OutputStream;

import a.a.a.b.a_2;
import a.a.a.b.ae;
import a.a.a.b.n;
import a.a.a.f.k;
import lib.crypto.core.asn1.AnyValue;
import lib.crypto.core.asn1.ObjectIdentifier;
import lib.crypto.core.asn1.Template;

public class ContentInfo extends k {
	public static final ObjectIdentifier DATA = new ObjectIdentifier(ew.toString());
	public static final ObjectIdentifier SIGNED_DATA = new ObjectIdentifier("1.2.840.113549.1.7.2");
	public static final ObjectIdentifier ENVELOPED_DATA = new ObjectIdentifier("1.2.840.113549.1.7.3");

	public ContentInfo(SignedData content) {
		super(SIGNED_DATA, content);
	}

	public ContentInfo(EnvelopedData content) {
		super(ENVELOPED_DATA, content);
	}

	public ContentInfo(ae type, n content) {
		super(type, content);
	}

	public static Template template() {
		return (Template) cm();
	}

	public ae getContentType() {
		return co();
	}

	public n getContent() {
		return ck();
	}

	public boolean hasContent() {
		return ck() != null;
	}

	/** The content as read; its value octets are, for data, the data itself. */
	public AnyValue getContentValue() {
		return new AnyValue(a_2.a(ck()));
	}

	public void encode(OutputStream out) throws IOException {
		a(out);
	}
}
