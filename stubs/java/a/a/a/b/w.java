// Stand-in for the outside ASN.1 library (not the real one): SET OF, written in DER order.
package a.a.a.b;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class w extends c {
	static final g TAG = new g(g.UNIVERSAL, 17);

	public g a() {
		return TAG;
	}

	protected boolean constructed() {
		return true;
	}

	protected byte[] content() {
		List<byte[]> encodings = new ArrayList<byte[]>();
		for (n item : items)
			encodings.add(a.a.a.b.a_2.a(item));
		encodings.sort(w::compare);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] e : encodings)
			out.write(e, 0, e.length);
		return out.toByteArray();
	}

	private static int compare(byte[] x, byte[] y) {
		for (int i = 0; i < Math.min(x.length, y.length); i++)
			if (x[i] != y[i])
				return (x[i] & 0xff) - (y[i] & 0xff);
		return x.length - y.length;
	}

	/** SET OF template: decodes into the readable SetOf. */
	public static class a_2 extends c.c_2 {
		public a_2(t element) {
			super(element, TAG);
		}

		c make() {
			return new lib.crypto.core.asn1.SetOf();
		}
	}
}
