// Stand-in for the outside PKCS #7 library (not the real one): IssuerAndSerialNumber under its readable name.
package lib.crypto.core.pkcs7;

import java.math.BigInteger;

import a.a.a.b.z;
import a.a.a.f.d;
import lib.crypto.core.x509.types.X500Name;

public class IssuerAndSerialNumber extends d {
	public IssuerAndSerialNumber(X500Name issuer, z serial) {
		super(issuer, serial);
	}

	public X500Name getIssuer() {
		return (X500Name) bE();
	}

	public BigInteger getSerialNumber() {
		return bD();
	}
}
