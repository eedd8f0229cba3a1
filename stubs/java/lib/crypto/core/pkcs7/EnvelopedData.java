// Stand-in for the outside PKCS #7 library (not the real one): EnvelopedData.
package lib.crypto.core.pkcs7;

import java.io.IOException;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.b;
import a.a.a.b.c;
import a.a.a.b.g;
import a.a.a.b.t;
import a.a.a.b.w;
import a.a.a.b.z;
import a.a.a.f.h;
import lib.crypto.core.asn1.ASN1Integer;
import lib.crypto.core.asn1.SetOf;

public class EnvelopedData extends b {
	private static final t TEMPLATE = a_2.template(c.do__2, (tlv, content) -> {
		List<byte[]> parts = a_2.split(content);
		return new EnvelopedData((ASN1Integer) a_2.decode(z.s(), parts.get(0)),
				(SetOf) a_2.decode(new w.a_2(a.a.a.f.g.TEMPLATE), parts.get(1)),
				(EncryptedContentInfo) a_2.decode(h.TEMPLATE, parts.get(2)));
	});

	private final ASN1Integer version;
	private final SetOf recipientInfos;
	private final EncryptedContentInfo encryptedContentInfo;

	public EnvelopedData(ASN1Integer version, SetOf recipientInfos, EncryptedContentInfo encryptedContentInfo) {
		this.version = version;
		this.recipientInfos = recipientInfos;
		this.encryptedContentInfo = encryptedContentInfo;
	}

	public static t template() {
		return TEMPLATE;
	}

	public ASN1Integer getVersion() {
		return version;
	}

	public SetOf getRecipientInfos() {
		return recipientInfos;
	}

	public EncryptedContentInfo getEncryptedContentInfo() {
		return encryptedContentInfo;
	}

	public g a() {
		return c.do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(version, a.a.a.f.i.orEmpty(recipientInfos), encryptedContentInfo);
	}
}
