/*
 * VerifyException subtype. Both constructors pass the message and cause straight to the
 * superclass.
 */
package tw.com.norvato;

public class PKCS7Exception extends VerifyException {
	public PKCS7Exception(String msg) {
		super(msg);
	}

	public PKCS7Exception(String msg, Throwable reason) {
		super(msg, reason);
	}
}
