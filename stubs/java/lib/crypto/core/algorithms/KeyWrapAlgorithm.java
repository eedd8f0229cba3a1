// Stand-in for the outside crypto library (not the real one): key wrap algorithms.
package lib.crypto.core.algorithms;

import a.a.a.d.e;

public class KeyWrapAlgorithm extends e implements BaseAlgorithm {
	public static final KeyWrapAlgorithm RSA = new KeyWrapAlgorithm();

	private KeyWrapAlgorithm() {
		super("RSA", "1.2.840.113549.1.1.1", null, null);
	}
}
