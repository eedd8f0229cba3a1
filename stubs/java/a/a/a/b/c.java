// Stand-in for the outside ASN.1 library (not the real one): SEQUENCE, and its templates.
package a.a.a.b;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

	protected boolean constructed() {
		return true;
	}

	protected byte[] content() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (n item : items)
			if (item != null) {
				byte[] der = a_2.a(item);
				out.write(der, 0, der.length);
			}
		return out.toByteArray();
	}

	/** SEQUENCE template: one slot a element. */
	public static class b implements t {
		private final List<t> templates = new ArrayList<t>();
		private final List<Boolean> required = new ArrayList<Boolean>();
		private final List<n> defaults = new ArrayList<n>();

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

		public boolean a(g tag) {
			return do__2.equals(tag);
		}

		public n a(InputStream in) throws IOException, j {
			return a(do__2, in);
		}

		public n a(g tag, InputStream in) throws IOException, j {
			byte[] tlv = a_2.read(in);
			if (!tag.equals(a_2.tag(tlv)))
				throw new j("SEQUENCE expected");
			List<byte[]> parts = a_2.split(a_2.content(tlv));
			c v = new c();
			int next = 0;
			for (int i = 0; i < templates.size(); i++) {
				if (next < parts.size() && templates.get(i).a(a_2.tag(parts.get(next))))
					v.a(templates.get(i).a(new ByteArrayInputStream(parts.get(next++))));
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
	public static class c_2 implements t {
		private final t element;
		private final g own;

		public c_2(t element) {
			this(element, do__2);
		}

		c_2(t element, g own) {
			this.element = element;
			this.own = own;
		}

		public boolean a(g tag) {
			return own.equals(tag);
		}

		public n a(InputStream in) throws IOException, j {
			return a(own, in);
		}

		public n a(g tag, InputStream in) throws IOException, j {
			byte[] tlv = a_2.read(in);
			if (!tag.equals(a_2.tag(tlv)))
				throw new j("SEQUENCE OF expected");
			List<n> values = new ArrayList<n>();
			for (byte[] part : a_2.split(a_2.content(tlv)))
				values.add(element.a(new ByteArrayInputStream(part)));
			return make(values);
		}

		n make(List<n> values) {
			c v = new c();
			v.items.addAll(values);
			return v;
		}
	}
}
