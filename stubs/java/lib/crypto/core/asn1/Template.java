// Stand-in for the outside ASN.1 library (not the real one): a template under its readable name.
package lib.crypto.core.asn1;

import java.io.IOException;
import java.io.InputStream;

import a.a.a.b.n;
import a.a.a.b.t;

public interface Template extends t {
	default n decode(InputStream in) throws IOException, ASN1Exception {
		return a(in);
	}
}
