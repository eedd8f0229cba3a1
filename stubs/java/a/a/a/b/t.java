// Stand-in for the outside ASN.1 library (not the real one): every template (decoder).
package a.a.a.b;

import java.io.IOException;
import java.io.InputStream;

public interface t {
	boolean a(g tag);

	n a(InputStream in) throws IOException, j;

	n a(g tag, InputStream in) throws IOException, j;
}
