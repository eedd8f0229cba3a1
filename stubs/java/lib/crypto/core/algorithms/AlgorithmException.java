// Stand-in for the outside crypto library (not the real one): a structure that an algorithm cannot read.
package lib.crypto.core.algorithms;

public class AlgorithmException extends Exception {
	public AlgorithmException(String msg, Throwable reason) {
		super(msg, reason);
	}
}
