// Stand-in for the outside ASN.1 library (not the real one): ANY, kept as its raw DER.
package a.a.a.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class x implements n {
	private final byte[] tlv;

	protected x(byte[] tlv) {
		this.tlv = tlv;
	}

	/** Its bytes decoded with a template. */
	public n a(t template) throws IOException, j {
		return a_2.decode(template, tlv);
	}

	public g a() {
		return a_2.tag(tlv);
	}

	public void a(OutputStream out) throws IOException {
		out.write(tlv);
	}

	public void a(g tag, OutputStream out) throws IOException {
		a_2.retag(out, tag, tlv);
	}

	/** ANY template: takes whatever comes, as the readable AnyValue. */
	public static t any() {
		return ANY;
	}

	private static final t ANY = new t() {
		public boolean a(g tag) {
			return true;
		}

		public n a(InputStream in) throws IOException, j {
			return new lib.crypto.core.asn1.AnyValue(a_2.read(in));
		}

		public n a(g tag, InputStream in) throws IOException, j {
			return a(in);
		}
	};
}
