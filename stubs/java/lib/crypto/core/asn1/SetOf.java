// Stand-in for the outside ASN.1 library (not the real one): SET OF under its readable name.
package lib.crypto.core.asn1;

import a.a.a.b.n;
import a.a.a.b.w;

public class SetOf extends w {
	public void add(n item) {
		a(item);
	}

	public int size() {
		return do__2();
	}

	public n elementAt(int index) {
		return a(index);
	}
}
