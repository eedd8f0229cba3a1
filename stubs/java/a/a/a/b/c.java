// Stand-in for the outside ASN.1 library (not the real one): SEQUENCE, and its templates.
package a.a.a.b;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class c extends b {
	public static final g do__2 = new g(g.UNIVERSAL, 16);

	final List<n> items = new ArrayList<n>();

	public void a(n item) {
		items.add(item);
	}

	/** The element at index, null where an optional one was absent. */
	public n a(int index) {
		return items.get(index);
	}

	public int do__2() {
		return items.size();
	}

	public g a() {
		return do__2;
	}

	protected byte[] content() throws IOException {
		return a_2.der(items.toArray(new n[0]));
	}

	/** SEQUENCE template: one slot a element. */
	public static class b extends a_2.T {
		private final List<t> templates = new ArrayList<t>();
		private final List<Boolean> required = new ArrayList<Boolean>();
		private final List<n> defaults = new ArrayList<n>();

		public b() {
			super(do__2);
		}

		public void int_(t template) {
			add(template, true, null);
		}

		public void new_(t template) {
			add(template, false, null);
		}

		public void if_(t template, n byDefault) {
			add(template, false, byDefault);
		}

		private void add(t template, boolean isRequired, n byDefault) {
			templates.add(template);
			required.add(isRequired);
			defaults.add(byDefault);
		}

		protected n make(byte[] tlv, byte[] content) throws IOException, j {
			List<byte[]> parts = a_2.split(content);
			c v = new c();
			int next = 0;
			for (int i = 0; i < templates.size(); i++) {
				if (next < parts.size() && templates.get(i).a(a_2.tag(parts.get(next))))
					v.a(a_2.decode(templates.get(i), parts.get(next++)));
				else if (required.get(i))
					throw new j("missing element " + i);
				else
					v.a(defaults.get(i));
			}
			if (next != parts.size())
				throw new j("unexpected element " + next);
			return v;
		}
	}

	/** SEQUENCE OF template. */
	public static class c_2 extends a_2.T {
		private final t element;

		public c_2(t element) {
			this(element, do__2);
		}

		c_2(t element, g own) {
			super(own);
			this.element = element;
		}

		protected n make(byte[] tlv, byte[] content) throws IOException, j {
			c v = make();
			for (byte[] part : a_2.split(content))
				v.items.add(a_2.decode(element, part));
			return v;
		}

		c make() {
			return new c();
		}
	}
}
