// Stand-in for the outside X.509 library (not the real one): AlgorithmIdentifier under its readable name.
package lib.crypto.core.x509.types;

import a.a.a.b.ae;
import a.a.a.b.n;
import a.a.a.e.a.f;

public class AlgorithmIdentifier extends f {
	public AlgorithmIdentifier(ae oid) {
		super(oid);
	}

	public AlgorithmIdentifier(ae oid, n parameters) {
		super(oid, parameters);
	}

	public n getParameters() {
		return a3();
	}

	public ae getAlgorithmOid() {
		return a4();
	}
}
