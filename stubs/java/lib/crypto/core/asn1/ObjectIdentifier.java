// Stand-in for the outside ASN.1 library (not the real one): OBJECT IDENTIFIER under its readable name.
package lib.crypto.core.asn1;

import a.a.a.b.ae;

public class ObjectIdentifier extends ae {
	public static final ObjectIdentifier KEY_TRANSPORT_BASE = new ObjectIdentifier(aq.toString());

	public ObjectIdentifier(String dotted) {
		super(dotted);
	}

	public ObjectIdentifier append(long arc) {
		return (ObjectIdentifier) a(arc);
	}
}
