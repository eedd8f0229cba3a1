// Stand-in for the outside ASN.1 library (not the real one): INTEGER.
package a.a.a.b;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

public class z extends BigInteger implements n {
	static final g TAG = new g(g.UNIVERSAL, 2);
	private static final t TEMPLATE = a_2.template(TAG, (tlv, c) -> new lib.crypto.core.asn1.ASN1Integer(c));

	public z(long value) {
		super(Long.toString(value));
	}

	protected z(byte[] twosComplement) {
		super(twosComplement);
	}

	public static t s() {
		return TEMPLATE;
	}

	public g a() {
		return TAG;
	}

	public void a(OutputStream out) throws IOException {
		a(TAG, out);
	}

	public void a(g tag, OutputStream out) throws IOException {
		a_2.write(out, tag, false, toByteArray());
	}
}
