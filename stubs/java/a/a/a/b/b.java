// Stand-in for the outside ASN.1 library (not the real one): base of the values that write their content octets.
package a.a.a.b;

import java.io.IOException;
import java.io.OutputStream;

public abstract class b implements n {
	protected abstract byte[] content() throws IOException;

	/** A SEQUENCE is constructed; the others say so themselves. */
	protected boolean constructed() {
		return c.do__2.equals(a());
	}

	public void a(OutputStream out) throws IOException {
		a(a(), out);
	}

	public void a(g tag, OutputStream out) throws IOException {
		a_2.write(out, tag, constructed(), content());
	}
}
