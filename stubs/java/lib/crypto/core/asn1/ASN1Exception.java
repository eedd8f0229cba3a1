// Stand-in for the outside ASN.1 library (not the real one): a bad encoding, under its readable name.
package lib.crypto.core.asn1;

public class ASN1Exception extends Exception {
	public ASN1Exception(String msg) {
		super(msg);
	}
}
