package tw.com.norvato;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;

// the files in src/test/resources, made by make-fixtures.sh there
public class Fixtures {
	/**
	 * A relative path: tests must run with the project root as working directory.
	 */
	public static final String DIR = "src/test/resources/";

	public static byte[] bytes(String name) throws Exception {
		return Files.readAllBytes(Paths.get(DIR + name));
	}

	public static X509Certificate cert(String name) throws Exception {
		return CertUtil.generateCert(new ByteArrayInputStream(bytes(name)));
	}

	// a SoftToken on a PKCS #12 file, logged in
	public static SoftToken token(String p12) throws Exception {
		SoftToken t = new SoftToken(DIR + p12);
		// A failed login fails the test here, not at first use of the token.
		assertTrue(t.login("123456"));
		return t;
	}
}
