// Stand-in for the outside PKCS #7 library (not the real one): SignedAndEnvelopedData, and the certificates,
// CRLs and signers that it shares with SignedData.
package a.a.a.f;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.b;
import a.a.a.b.c;
import a.a.a.b.g;
import a.a.a.b.j;
import a.a.a.b.t;
import a.a.a.b.w;
import a.a.a.b.x;
import a.a.a.b.z;

public class i extends b {
	public static final g CERTIFICATES = new g(0), CRLS = new g(1);
	public static final t TEMPLATE = a_2.template(c.do__2, (tlv, content) -> {
		List<byte[]> parts = a_2.split(content);
		w[] tail = tail(parts, 4);
		return new i((z) a_2.decode(z.s(), parts.get(0)), set(a.a.a.f.g.TEMPLATE, parts.get(1)), set(a.a.a.e.a.f.a2(), parts.get(2)),
				(h) a_2.decode(h.TEMPLATE, parts.get(3)), tail[0], tail[1], tail[2]);
	});

	private final z version;
	private final w recipientInfos, digestAlgorithms, certificates, crls, signerInfos;
	private final h encryptedContentInfo;

	public i(z version, w recipientInfos, w digestAlgorithms, h encryptedContentInfo, w certificates, w crls, w signerInfos) {
		this.version = version;
		this.recipientInfos = recipientInfos;
		this.digestAlgorithms = digestAlgorithms;
		this.encryptedContentInfo = encryptedContentInfo;
		this.certificates = certificates;
		this.crls = crls;
		this.signerInfos = signerInfos;
	}

	public z b7() {
		return version;
	}

	public w b5() {
		return recipientInfos;
	}

	public w b6() {
		return digestAlgorithms;
	}

	public h ca() {
		return encryptedContentInfo;
	}

	public w b9() {
		return certificates;
	}

	public w b8() {
		return crls;
	}

	public w cb() {
		return signerInfos;
	}

	public g a() {
		return c.do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(version, orEmpty(recipientInfos), orEmpty(digestAlgorithms), encryptedContentInfo,
				a_2.implicit(CERTIFICATES, certificates), a_2.implicit(CRLS, crls), orEmpty(signerInfos));
	}

	/** A SET OF, or one under an implicit tag. */
	private static w set(t element, byte[] tlv) throws IOException, j {
		return (w) new w.a_2(element).a(a_2.tag(tlv), new ByteArrayInputStream(tlv));
	}

	/** The set, or an empty one that the DER needs in its place. */
	public static w orEmpty(w set) {
		return set == null ? new w() : set;
	}

	/** Certificates [0], CRLs [1] and signer infos, from the parts at index from on. */
	public static w[] tail(List<byte[]> parts, int from) throws IOException, j {
		w[] tail = new w[3];
		for (byte[] part : parts.subList(from, parts.size())) {
			g tag = a_2.tag(part);
			if (tag.equals(CERTIFICATES))
				tail[0] = set(a.a.a.e.b.a_2.a7(), part);
			else if (tag.equals(CRLS))
				tail[1] = set(x.any(), part);
			else
				tail[2] = set(f.TEMPLATE, part);
		}
		return tail;
	}
}
