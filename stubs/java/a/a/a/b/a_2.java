// Stand-in for the outside ASN.1 library (not the real one): DER helpers (X.690, definite lengths).
package a.a.a.b;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2 {
	/** Makes a value from the whole TLV and its content octets. */
	public interface F {
		n make(byte[] tlv, byte[] content) throws IOException, j;
	}

	public static byte[] a(n value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			value.a(out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public static void write(OutputStream out, g tag, boolean constructed, byte[] content) throws IOException {
		out.write(tag.cls | (constructed ? 0x20 : 0) | tag.number);
		int len = content.length;
		if (len < 0x80) {
			out.write(len);
		} else {
			int bytes = (32 - Integer.numberOfLeadingZeros(len) + 7) / 8;
			out.write(0x80 | bytes);
			for (int i = bytes - 1; i >= 0; i--)
				out.write(len >>> (8 * i));
		}
		out.write(content);
	}

	/** The DER of each value that is not null, one after the other. */
	public static byte[] der(n... values) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (n value : values)
			if (value != null)
				value.a(out);
		return out.toByteArray();
	}

	/** The value written under an implicit tag; null for null. */
	public static n implicit(final g tag, final n value) {
		return value == null ? null : new n() {
			public g a() {
				return tag;
			}

			public void a(OutputStream out) throws IOException {
				value.a(tag, out);
			}

			public void a(g other, OutputStream out) throws IOException {
				value.a(other, out);
			}
		};
	}

	/** Decodes one TLV with a template. */
	public static n decode(t template, byte[] tlv) throws IOException, j {
		return template.a(new ByteArrayInputStream(tlv));
	}

	/** Writes a TLV that was read under another tag. */
	public static void retag(OutputStream out, g tag, byte[] tlv) throws IOException {
		if (tag.equals(tag(tlv)))
			out.write(tlv);
		else
			write(out, tag, (tlv[0] & 0x20) != 0, content(tlv));
	}

	/** Reads one whole TLV. */
	public static byte[] read(InputStream in) throws IOException, j {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b = in.read();
		if (b < 0)
			throw new java.io.EOFException("no more data");
		head.write(b);
		if ((b & 0x1f) == 0x1f)
			throw new j("tag number too large");
		int len = next(in);
		head.write(len);
		if (len == 0x80)
			throw new j("indefinite length");
		if (len > 0x80) {
			int bytes = len & 0x7f;
			if (bytes > 4)
				throw new j("length too large");
			len = 0;
			for (int i = 0; i < bytes; i++) {
				int l = next(in);
				head.write(l);
				len = (len << 8) | l;
			}
			if (len < 0)
				throw new j("length too large");
		}
		byte[] tlv = Arrays.copyOf(head.toByteArray(), head.size() + len);
		new DataInputStream(in).readFully(tlv, head.size(), len);
		return tlv;
	}

	private static int next(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0)
			throw new java.io.EOFException("truncated");
		return b;
	}

	public static g tag(byte[] tlv) {
		return new g(tlv[0] & 0xc0, tlv[0] & 0x1f);
	}

	public static byte[] content(byte[] tlv) {
		int head = (tlv[1] & 0x80) == 0 ? 2 : 2 + (tlv[1] & 0x7f);
		return Arrays.copyOfRange(tlv, head, tlv.length);
	}

	/** The TLVs that a constructed content holds, in order. */
	public static List<byte[]> split(byte[] content) throws IOException, j {
		List<byte[]> items = new ArrayList<byte[]>();
		ByteArrayInputStream in = new ByteArrayInputStream(content);
		while (in.available() > 0)
			items.add(read(in));
		return items;
	}

	/** A template for values of one tag. */
	public static lib.crypto.core.asn1.Template template(final g own, final F f) {
		return new T(own) {
			protected n make(byte[] tlv, byte[] content) throws IOException, j {
				return f.make(tlv, content);
			}
		};
	}

	/** Base of the templates for values of one tag: reads the TLV, checks its tag and makes the value. */
	public static abstract class T implements lib.crypto.core.asn1.Template {
		private final g own;

		protected T(g own) {
			this.own = own;
		}

		public boolean a(g tag) {
			return own.equals(tag);
		}

		public n a(InputStream in) throws IOException, j {
			return a(own, in);
		}

		public n a(g tag, InputStream in) throws IOException, j {
			byte[] tlv = read(in);
			if (!tag.equals(tag(tlv)))
				throw new j("unexpected tag " + tlv[0]);
			return make(tlv, content(tlv));
		}

		protected abstract n make(byte[] tlv, byte[] content) throws IOException, j;
	}
}
