// Stand-in for the outside ASN.1 library (not the real one): every value.
package a.a.a.b;

import java.io.IOException;
import java.io.OutputStream;

public interface n {
	g a();

	void a(OutputStream out) throws IOException;

	void a(g tag, OutputStream out) throws IOException;
}
