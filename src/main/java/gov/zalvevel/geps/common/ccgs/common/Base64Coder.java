/*
 * Encodes with the basic Base64 alphabet and no line breaks, and decodes with the MIME decoder,
 * which skips line separators.
 */
package gov.zalvevel.geps.common.ccgs.common;

import java.util.Base64;

// standard Base64
public class Base64Coder {
	public static char[] encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data).toCharArray();
	}

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
