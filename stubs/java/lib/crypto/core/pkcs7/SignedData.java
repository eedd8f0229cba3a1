// Stand-in for the outside PKCS #7 library (not the real one): SignedData.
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
import a.a.a.f.i;
import a.a.a.f.k;
import lib.crypto.core.asn1.ASN1Integer;
import lib.crypto.core.asn1.SetOf;
import lib.crypto.core.x509.types.AlgorithmIdentifier;

public class SignedData extends b {
	private static final t TEMPLATE = a_2.template(c.do__2, (tlv, content) -> {
		List<byte[]> parts = a_2.split(content);
		w[] tail = i.tail(parts, 3);
		return new SignedData((ASN1Integer) a_2.decode(z.s(), parts.get(0)),
				(SetOf) a_2.decode(new w.a_2(AlgorithmIdentifier.a2()), parts.get(1)),
				(ContentInfo) a_2.decode(k.cm(), parts.get(2)), (SetOf) tail[0], (SetOf) tail[1], (SetOf) tail[2]);
	});

	private final ASN1Integer version;
	private final SetOf digestAlgorithms, certificates, crls, signerInfos;
	private final ContentInfo contentInfo;

	public SignedData(SetOf digestAlgorithms, ContentInfo contentInfo, SetOf certificates, SetOf crls, SetOf signerInfos) {
		this(new ASN1Integer(1), digestAlgorithms, contentInfo, certificates, crls, signerInfos);
	}

	private SignedData(ASN1Integer version, SetOf digestAlgorithms, ContentInfo contentInfo, SetOf certificates,
			SetOf crls, SetOf signerInfos) {
		this.version = version;
		this.digestAlgorithms = digestAlgorithms;
		this.contentInfo = contentInfo;
		this.certificates = certificates;
		this.crls = crls;
		this.signerInfos = signerInfos;
	}

	public static t template() {
		return TEMPLATE;
	}

	public ASN1Integer getVersion() {
		return version;
	}

	public SetOf getDigestAlgorithms() {
		return digestAlgorithms;
	}

	public ContentInfo getContentInfo() {
		return contentInfo;
	}

	public SetOf getCertificates() {
		return certificates;
	}

	public SetOf getSignerInfos() {
		return signerInfos;
	}

	public g a() {
		return c.do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(version, i.orEmpty(digestAlgorithms), contentInfo,
				a_2.implicit(i.CERTIFICATES, certificates), a_2.implicit(i.CRLS, crls), i.orEmpty(signerInfos));
	}
}
