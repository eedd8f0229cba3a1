/*
 * Checked exception for failed verification, optionally carrying an underlying cause.
 */
package tw.com.norvato;

public class VerifyException extends Exception {
	public VerifyException(String msg) {
		super(msg);
	}

	public VerifyException(String msg, Throwable reason) {
		super(msg, reason);
	}
}
