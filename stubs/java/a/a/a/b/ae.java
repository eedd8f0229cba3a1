// Stand-in for the outside ASN.1 library (not the real one): OBJECT IDENTIFIER.
package a.a.a.b;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

import lib.crypto.core.asn1.ObjectIdentifier;

public class ae extends b {
	static final g TAG = new g(g.UNIVERSAL, 6);
	/** PKCS #1 */
	public static final ae aq = new ae("1.2.840.113549.1.1");

	private final String dotted;

	public ae(String dotted) {
		this.dotted = dotted;
	}

	/** One arc more. */
	public ae a(long arc) {
		return new ObjectIdentifier(dotted + "." + arc);
	}

	public g a() {
		return TAG;
	}

	protected byte[] content() {
		String[] arcs = dotted.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		base128(out, new BigInteger(arcs[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(arcs[1])));
		for (int i = 2; i < arcs.length; i++)
			base128(out, new BigInteger(arcs[i]));
		return out.toByteArray();
	}

	private static void base128(ByteArrayOutputStream out, BigInteger value) {
		int groups = Math.max(1, (value.bitLength() + 6) / 7);
		for (int i = groups - 1; i >= 0; i--)
			out.write(value.shiftRight(7 * i).intValue() & 0x7f | (i > 0 ? 0x80 : 0));
	}

	private static String parse(byte[] c) {
		StringBuilder text = new StringBuilder();
		BigInteger value = BigInteger.ZERO;
		for (byte octet : c) {
			value = value.shiftLeft(7).or(BigInteger.valueOf(octet & 0x7f));
			if ((octet & 0x80) != 0)
				continue;
			if (text.length() == 0) {
				int first = Math.min(2, value.divide(BigInteger.valueOf(40)).intValue());
				text.append(first).append('.').append(value.subtract(BigInteger.valueOf(40L * first)));
			} else
				text.append('.').append(value);
			value = BigInteger.ZERO;
		}
		return text.toString();
	}

	public boolean equals(Object o) {
		return o instanceof ae && ((ae) o).dotted.equals(dotted);
	}

	public int hashCode() {
		return dotted.hashCode();
	}

	public String toString() {
		return dotted;
	}

	/** OBJECT IDENTIFIER template: decodes into the readable ObjectIdentifier. */
	public static t template() {
		return TEMPLATE;
	}

	private static final t TEMPLATE = a_2.template(TAG, (tlv, c) -> new ObjectIdentifier(parse(c)));
}
