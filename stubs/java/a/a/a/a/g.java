// Stand-in for the outside library (not the real one): checks.
package a.a.a.a;

public class g {
	public static void a(boolean condition) {
		if (!condition)
			throw new IllegalStateException("check failed");
	}
}
