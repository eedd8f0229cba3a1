// Stand-in for the outside ASN.1 library (not the real one): a tag, its class and number.
package a.a.a.b;

public class g {
	static final int UNIVERSAL = 0x00, CONTEXT = 0x80;

	final int cls;
	final int number;

	public g(int number) {
		this(CONTEXT, number);
	}

	g(int cls, int number) {
		this.cls = cls;
		this.number = number;
	}

	public static g a(long number) {
		return new g((int) number);
	}

	public int a() {
		return number;
	}

	public boolean equals(Object o) {
		return o instanceof g && ((g) o).cls == cls && ((g) o).number == number;
	}

	public int hashCode() {
		return cls * 31 + number;
	}
}
