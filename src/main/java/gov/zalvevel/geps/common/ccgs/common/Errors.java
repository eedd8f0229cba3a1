/*
 * Immutable code and message pair. Both are fixed at construction and the getters return them
 * unchanged.
 */
package gov.zalvevel.geps.common.ccgs.common;

public class Errors {
	private final int code;
	private final String message;

	public Errors(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
