/*
 * Starts three openssl ocsp responders on free local ports before the tests. Two serve the ca
 * fixture, with SHA-1 and SHA-256 response digests, and one serves other. It then checks
 * OCSP.checkStatus: 0 for user.cer, 1 for user2.cer, a signature failure when the wrong CA
 * answers, and error codes when nothing answers or no request can be made. The openssl executable
 * must be found on the PATH.
 */
package tw.com.norvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static tw.com.norvato.Fixtures.cert;

public class OCSPTest {
	static Process ca, other, sha256;

	static String freeUrl() throws IOException {
		// Port 0 lets the system pick a free port. The socket closes before returning, so the
		// responder can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/";
		}
	}

	// OpenSSL's responder for the CA "name" (name.cer, name.key), signing with digest md, on the port of url
	static Process start(String name, String md, String url) throws Exception {
		// Output and errors are merged so that the ready line can be read from one stream.
		Process p = new ProcessBuilder("openssl", "ocsp", "-index", Fixtures.DIR + "index.txt", "-CA", Fixtures.DIR + name + ".cer",
				"-rsigner", Fixtures.DIR + name + ".cer", "-rkey", Fixtures.DIR + name + ".key", "-rmd", md,
				"-port", "" + new URL(url).getPort()).redirectErrorStream(true).start();
		// listening once it waits (a probe connection that sends nothing hangs OpenSSL 3.0's responder)
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		do {
			line = out.readLine();
			// End of stream before the ready line means the process exited. The assertion then
			// fails setup instead of looping on null.
			assertNotNull(name + " responder stopped", line);
		} while (!line.contains("waiting for OCSP client connections"));
		return p;
	}

	static String caUrl, otherUrl, sha256Url;

	@BeforeClass
	public static void startResponders() throws Exception {
		ca = start("ca", "sha1", caUrl = freeUrl());
		other = start("other", "sha1", otherUrl = freeUrl());
		sha256 = start("ca", "sha256", sha256Url = freeUrl());
	}

	@AfterClass
	public static void stopResponders() throws Exception {
		// The null check covers a setup that failed before every responder had started.
		for (Process p : new Process[] { ca, other, sha256 })
			if (p != null) {
				p.destroy();
				// Waiting for exit releases the ports before the next test class runs.
				p.waitFor();
			}
	}

	/**
	 * The timeout stops a responder that never answers from blocking the build forever.
	 */
	@Test(timeout = 30000)
	public void respondersGiveEachCertificatesStatus() throws Exception {
		assertEquals(0, OCSP.checkStatus(cert("user.cer"), caUrl));
		assertEquals(1, OCSP.checkStatus(cert("user2.cer"), caUrl));
		assertEquals(OCSP.OCSP_SIGNATURE_VERIFY_FAIL, OCSP.checkStatus(cert("user.cer"), otherUrl)); // not its issuer's answer
	}

	@Test(timeout = 30000)
	public void answersSignedWithSha256Count() throws Exception {
		assertEquals(0, OCSP.checkStatus(cert("user.cer"), sha256Url));
	}

	@Test
	public void errorCodesWithoutAnAnswer() throws Exception {
		// Nothing listens on a fresh free port, so the connection fails.
		assertEquals(OCSP.OCSP_CONNECTION_FAIL, OCSP.checkStatus(cert("user.cer"), freeUrl()));
		// This overload takes the URL from the certificate, and ca.cer has none.
		assertEquals(OCSP.NO_OCSP_URL, OCSP.checkStatus(cert("ca.cer")));
		assertEquals(OCSP.OCSP_SERVER_ERROR, OCSP.checkStatus(cert("other.cer"), freeUrl())); // no authority key identifier, no request
	}
}
