// Stand-in for the outside PKCS #7 library (not the real one): SignerInfo under its readable name.
package lib.crypto.core.pkcs7;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;

import a.a.a.b.ae;
import a.a.a.b.n;
import a.a.a.b.z;
import a.a.a.d.e;
import a.a.a.f.d;
import a.a.a.f.f;
import lib.crypto.core.algorithms.AlgorithmException;
import lib.crypto.core.algorithms.DigestAlgorithm;

public class SignerInfo extends f {
	public SignerInfo(d signer, n authenticated, n unauthenticated, ae contentType, byte[] digest, e algorithm) {
		super(signer, authenticated, unauthenticated, contentType, digest, algorithm);
	}

	public SignerInfo(z version, d signer, a.a.a.e.a.f digestAlgorithm, n authenticated, a.a.a.e.a.f signatureAlgorithm,
			byte[] signature, n unauthenticated) {
		super(version, signer, digestAlgorithm, authenticated, signatureAlgorithm, signature, unauthenticated);
	}

	public void setSignature(byte[] signature) {
		if_(signature);
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber() {
		return (IssuerAndSerialNumber) bL();
	}

	public DigestAlgorithm getDigestAlgorithm() throws NoSuchAlgorithmException {
		return (DigestAlgorithm) digest();
	}

	public boolean hasAuthenticatedAttributes() {
		return authenticated();
	}

	public void verify(byte[] bytes, ae contentType, PublicKey key)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, AlgorithmException {
		do_(bytes, contentType, key);
	}
}
