// Stand-in for the outside X.509 library (not the real one): SubjectPublicKeyInfo, kept as its DER.
package a.a.a.e.a;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import a.a.a.b.a_2;
import a.a.a.b.ac;
import a.a.a.b.x;

public class d extends x {
	public d(byte[] tlv) {
		super(tlv);
	}

	public PublicKey aY() throws GeneralSecurityException {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(getEncoded()));
	}

	/** The key's bits. */
	public ac aZ() throws java.io.IOException, a.a.a.b.j {
		return (ac) a_2.decode(ac.B(), a_2.split(a_2.content(getEncoded())).get(1));
	}

	public byte[] getEncoded() {
		return a_2.a(this);
	}
}
