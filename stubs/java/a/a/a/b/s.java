// Stand-in for the outside ASN.1 library (not the real one): CHOICE.
package a.a.a.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class s implements n {
	private final n chosen;

	public s(n chosen) {
		this.chosen = chosen;
	}

	public g a() {
		return chosen.a();
	}

	/** The chosen value, taken out of its explicit tag. */
	public n g() {
		return chosen instanceof aa ? ((aa) chosen).u() : chosen;
	}

	public void a(OutputStream out) throws IOException {
		chosen.a(out);
	}

	public void a(g tag, OutputStream out) throws IOException {
		chosen.a(out);
	}

	/** CHOICE template. */
	public static class a_2 implements t {
		private final List<t> alternatives = new ArrayList<t>();

		public void if_(t alternative) {
			alternatives.add(alternative);
		}

		public boolean a(g tag) {
			for (t alternative : alternatives)
				if (alternative.a(tag))
					return true;
			return false;
		}

		public n a(InputStream in) throws IOException, j {
			byte[] tlv = a.a.a.b.a_2.read(in);
			for (t alternative : alternatives)
				if (alternative.a(a.a.a.b.a_2.tag(tlv)))
					return new s(a.a.a.b.a_2.decode(alternative, tlv));
			throw new j("no alternative for tag " + tlv[0]);
		}

		public n a(g tag, InputStream in) throws IOException, j {
			return a(in);
		}
	}
}
