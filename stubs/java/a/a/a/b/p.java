// Stand-in for the outside ASN.1 library (not the real one): GeneralizedTime; a decoded one keeps its text.
package a.a.a.b;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class p extends b {
	static final g TAG = new g(g.UNIVERSAL, 24);
	private static final t TEMPLATE = a_2.template(TAG, (tlv, c) -> new p(c));

	private final byte[] text;

	public p(Date time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		text = format.format(time).getBytes(StandardCharsets.US_ASCII);
	}

	private p(byte[] text) {
		this.text = text;
	}

	public static t try_() {
		return TEMPLATE;
	}

	public g a() {
		return TAG;
	}

	protected byte[] content() {
		return text;
	}
}
