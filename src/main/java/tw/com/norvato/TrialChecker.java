/*
 * Both checks return false, so the expiry and bypass paths never run.
 */
package tw.com.norvato;

class TrialChecker {
	public static boolean isExpired() {
		return false;
	}

	public static boolean isBypassed() {
		return false;
	}

	public TrialChecker() {}
}
