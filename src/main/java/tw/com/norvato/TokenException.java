/*
 * ApiException subtype for token failures. EXPIRED is one shared instance, created when the class
 * is initialized.
 */
package tw.com.norvato;

public class TokenException extends ApiException {
	public static final TokenException EXPIRED = new TokenException("Trial period expired");

	public TokenException(String msg) {
		super(msg);
	}

	public TokenException(Throwable reason) {
		super(reason);
	}

	public TokenException(String msg, Throwable reason) {
		super(msg, reason);
	}
}
