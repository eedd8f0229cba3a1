// Stand-in for the outside ASN.1 library (not the real one): an EXPLICIT tagged value.
package a.a.a.b;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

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
	public static class a_2 implements t {
		private final g own;
		private final t inner;

		public a_2(g own, t inner) {
			this.own = own;
			this.inner = inner;
		}

		public boolean a(g tag) {
			return own.equals(tag);
		}

		public n a(InputStream in) throws IOException, j {
			return a(own, in);
		}

		public n a(g tag, InputStream in) throws IOException, j {
			byte[] tlv = a.a.a.b.a_2.read(in);
			if (!tag.equals(a.a.a.b.a_2.tag(tlv)))
				throw new j("explicit tag expected");
			return new aa(tag, inner.a(new ByteArrayInputStream(a.a.a.b.a_2.content(tlv))));
		}
	}
}
