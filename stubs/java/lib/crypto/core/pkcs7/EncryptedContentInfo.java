// Stand-in for the outside PKCS #7 library (not the real one): EncryptedContentInfo under its readable name.
package lib.crypto.core.pkcs7;

import a.a.a.b.ae;
import a.a.a.b.m;
import a.a.a.e.a.f;
import a.a.a.f.h;
import lib.crypto.core.asn1.OctetString;
import lib.crypto.core.x509.types.AlgorithmIdentifier;

public class EncryptedContentInfo extends h {
	public EncryptedContentInfo(ae contentType, f algorithm, m encrypted) {
		super(contentType, algorithm, encrypted);
	}

	public AlgorithmIdentifier getContentEncryptionAlgorithm() {
		return (AlgorithmIdentifier) b3();
	}

	public OctetString getEncryptedContent() {
		return (OctetString) b4();
	}
}
