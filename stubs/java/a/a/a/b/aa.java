// Stand-in for the outside ASN.1 library (not the real one): an EXPLICIT tagged value.
package a.a.a.b;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class aa extends b {
	private final g tag;
	private final n inner;

	public aa(g tag, n inner) {
		this.tag = tag;
		this.inner = inner;
	}

	public n u() {
		return inner;
	}

	public g a() {
		return tag;
	}

	protected boolean constructed() {
		return true;
	}

	protected byte[] content() {
		return a.a.a.b.a_2.a(inner);
	}

	public static t if_(g tag, t inner) {
		return new a_2(tag, inner);
	}

	/** Template of an explicit tagged value. */
	public static class a_2 extends a.a.a.b.a_2.T {
		private final t inner;

		public a_2(g own, t inner) {
			super(own);
			this.inner = inner;
		}

		protected n make(byte[] tlv, byte[] content) throws IOException, j {
			return new aa(a.a.a.b.a_2.tag(tlv), inner.a(new ByteArrayInputStream(content)));
		}
	}
}
