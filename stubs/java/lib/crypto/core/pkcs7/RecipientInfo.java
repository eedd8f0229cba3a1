// Stand-in for the outside PKCS #7 library (not the real one): RecipientInfo under its readable name.
package lib.crypto.core.pkcs7;

import a.a.a.b.m;
import a.a.a.b.z;
import a.a.a.e.a.f;
import a.a.a.f.d;
import a.a.a.f.g;
import lib.crypto.core.asn1.OctetString;

public class RecipientInfo extends g {
	public RecipientInfo(z version, d recipient, f algorithm, m encryptedKey) {
		super(version, recipient, algorithm, encryptedKey);
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber() {
		return (IssuerAndSerialNumber) bZ();
	}

	public OctetString getEncryptedKey() {
		return (OctetString) bV();
	}
}
