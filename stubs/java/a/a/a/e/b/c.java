// Stand-in for the outside X.509 library (not the real one): Extension, kept as its DER.
package a.a.a.e.b;

import java.io.IOException;
import java.util.List;

import a.a.a.b.a_2;
import a.a.a.b.ae;
import a.a.a.b.j;
import a.a.a.b.m;
import a.a.a.b.t;
import a.a.a.b.x;

public class c extends x {
	private static final t TEMPLATE = a_2.template(a.a.a.b.c.do__2, (tlv, content) -> new c(tlv));

	private final ae oid;
	private final m value;

	protected c(byte[] tlv) throws IOException, j {
		super(tlv);
		List<byte[]> parts = a_2.split(a_2.content(tlv));
		oid = (ae) a_2.decode(ae.template(), parts.get(0));
		value = (m) a_2.decode(m.e(), parts.get(parts.size() - 1));
	}

	public ae bp() {
		return oid;
	}

	/** The extnValue OCTET STRING. */
	public m br() {
		return value;
	}

	public static t bq() {
		return TEMPLATE;
	}
}
