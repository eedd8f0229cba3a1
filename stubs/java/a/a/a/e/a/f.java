// Stand-in for the outside X.509 library (not the real one): AlgorithmIdentifier.
package a.a.a.e.a;

import java.io.IOException;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.ae;
import a.a.a.b.b;
import a.a.a.b.c;
import a.a.a.b.g;
import a.a.a.b.n;
import a.a.a.b.t;
import lib.crypto.core.asn1.ASN1Null;
import lib.crypto.core.asn1.AnyValue;
import lib.crypto.core.x509.types.AlgorithmIdentifier;

public class f extends b {
	private static final t TEMPLATE = a_2.template(c.do__2, (tlv, content) -> {
		List<byte[]> parts = a_2.split(content);
		f v = new AlgorithmIdentifier((ae) a_2.decode(ae.template(), parts.get(0)));
		v.parameters = parts.size() > 1 ? new AnyValue(parts.get(1)) : null;
		return v;
	});

	private final ae oid;
	private n parameters;

	/** Without parameters. */
	public f(ae oid) {
		this.oid = oid;
	}

	/** With parameters, a NULL where they are null. */
	public f(ae oid, n parameters) {
		this(oid);
		this.parameters = parameters == null ? new ASN1Null() : parameters;
	}

	/** The parameters, null where absent. */
	public n a3() {
		return parameters;
	}

	public ae a4() {
		return oid;
	}

	public static t a2() {
		return TEMPLATE;
	}

	public g a() {
		return c.do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(oid, parameters);
	}
}
