// Stand-in for the outside ASN.1 library (not the real one): a bad encoding.
package a.a.a.b;

public class j extends lib.crypto.core.asn1.ASN1Exception {
	public j(String msg) {
		super(msg);
	}
}
