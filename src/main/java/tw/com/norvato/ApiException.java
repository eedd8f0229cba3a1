/*
 * Checked exception built from a message, a cause, or both, passed straight to Exception.
 */
package tw.com.norvato;

public class ApiException extends Exception {
	public ApiException(String msg) {
		super(msg);
	}

	public ApiException(Throwable reason) {
		super(reason);
	}

	public ApiException(String msg, Throwable reason) {
		super(msg, reason);
	}
}
