// Stand-in for the outside ASN.1 library (not the real one): BIT STRING.
package a.a.a.b;

import java.util.Arrays;

public class ac extends b {
	static final g TAG = new g(g.UNIVERSAL, 3);
	private static final t TEMPLATE = a_2.template(TAG, (tlv, c) -> new ac(Arrays.copyOfRange(c, 1, c.length), c[0]));

	private final byte[] bits;
	private final int unusedBits;

	public ac(byte[] bits, int unusedBits) {
		this.bits = bits.clone();
		this.unusedBits = unusedBits;
	}

	public byte[] z() {
		return bits.clone();
	}

	public static t B() {
		return TEMPLATE;
	}

	public g a() {
		return TAG;
	}

	protected byte[] content() {
		byte[] c = new byte[bits.length + 1];
		c[0] = (byte) unusedBits;
		System.arraycopy(bits, 0, c, 1, bits.length);
		return c;
	}
}
