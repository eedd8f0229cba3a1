// Stand-in for the outside PKCS #7 library (not the real one): SignerInfo and its check.
package a.a.a.f;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.ae;
import a.a.a.b.b;
import a.a.a.b.c;
import a.a.a.b.g;
import a.a.a.b.j;
import a.a.a.b.m;
import a.a.a.b.n;
import a.a.a.b.t;
import a.a.a.b.w;
import a.a.a.b.x;
import a.a.a.b.z;
import a.a.a.d.e;
import lib.crypto.core.algorithms.AlgorithmException;
import lib.crypto.core.pkcs7.SignerInfo;

public class f extends b {
	private static final g AUTHENTICATED = new g(0), UNAUTHENTICATED = new g(1);
	private static final ae CONTENT_TYPE = new ae("1.2.840.113549.1.9.3"), MESSAGE_DIGEST = new ae("1.2.840.113549.1.9.4");
	public static final t TEMPLATE = a_2.template(c.do__2, (tlv, content) -> {
		List<byte[]> parts = a_2.split(content);
		int i = AUTHENTICATED.equals(a_2.tag(parts.get(3))) ? 4 : 3;
		return new SignerInfo((z) a_2.decode(z.s(), parts.get(0)), (d) a_2.decode(d.TEMPLATE, parts.get(1)),
				(a.a.a.e.a.f) a_2.decode(a.a.a.e.a.f.a2(), parts.get(2)), i == 4 ? a_2.decode(x.any(), parts.get(3)) : null,
				(a.a.a.e.a.f) a_2.decode(a.a.a.e.a.f.a2(), parts.get(i)), ((m) a_2.decode(m.e(), parts.get(i + 1))).f(),
				parts.size() > i + 2 ? a_2.decode(x.any(), parts.get(i + 2)) : null);
	});

	private final z version;
	private final d signer;
	private final a.a.a.e.a.f digestAlgorithm, signatureAlgorithm;
	private final n authenticated, unauthenticated;
	private byte[] signature;

	/** A signer's entry; the signature is set after. */
	public f(d signer, n authenticated, n unauthenticated, ae contentType, byte[] digest, e algorithm) {
		this(new z(1), signer, new a.a.a.e.a.f(algorithm.digest().if_(), null), authenticated,
				new a.a.a.e.a.f(algorithm.byte_().if_(), null), null, unauthenticated);
	}

	protected f(z version, d signer, a.a.a.e.a.f digestAlgorithm, n authenticated, a.a.a.e.a.f signatureAlgorithm,
			byte[] signature, n unauthenticated) {
		this.version = version;
		this.signer = signer;
		this.digestAlgorithm = digestAlgorithm;
		this.authenticated = authenticated;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
		this.unauthenticated = unauthenticated;
	}

	public void if_(byte[] signature) {
		this.signature = signature;
	}

	public d bL() {
		return signer;
	}

	/** The digest algorithm, by its OID. */
	protected a.a.a.d.d digest() throws NoSuchAlgorithmException {
		a.a.a.d.d digest = a.a.a.d.d.a(digestAlgorithm.a4());
		if (digest == null)
			throw new NoSuchAlgorithmException("digest " + digestAlgorithm.a4());
		return digest;
	}

	protected boolean authenticated() {
		return authenticated != null;
	}

	/**
	 * Throws unless the signature holds: without authenticated attributes over the bytes (the content);
	 * with them, the bytes are the content's digest, which the attributes must hold, and the signature
	 * is over the attributes' DER as a SET OF.
	 */
	public void do_(byte[] bytes, ae contentType, PublicKey key)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, AlgorithmException {
		byte[] signed = bytes;
		if (authenticated != null) {
			try {
				signed = a_2.der(a_2.implicit(new w().a(), authenticated));
				if (!contentType.equals(a_2.decode(ae.template(), attribute(CONTENT_TYPE)))
						|| !MessageDigest.isEqual(bytes, ((m) a_2.decode(m.e(), attribute(MESSAGE_DIGEST))).f()))
					throw new SignatureException("attributes do not match the content");
			} catch (IOException | j e) {
				throw new AlgorithmException("bad authenticated attributes", e);
			}
		}
		Signature verifier = Signature.getInstance(digest().toString().replace("-", "") + "withRSA");
		verifier.initVerify(key);
		verifier.update(signed);
		if (!verifier.verify(signature))
			throw new SignatureException("signature does not hold");
	}

	/** The first value of an authenticated attribute. */
	private byte[] attribute(ae type) throws IOException, j {
		for (byte[] attribute : a_2.split(a_2.content(a_2.a(authenticated)))) {
			List<byte[]> parts = a_2.split(a_2.content(attribute));
			if (type.equals(a_2.decode(ae.template(), parts.get(0))))
				return a_2.split(a_2.content(parts.get(1))).get(0);
		}
		throw new j("no attribute " + type);
	}

	public g a() {
		return c.do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(version, signer, digestAlgorithm, a_2.implicit(AUTHENTICATED, authenticated), signatureAlgorithm,
				new m(signature), a_2.implicit(UNAUTHENTICATED, unauthenticated));
	}
}
