/*
 * Writes two slot folders under the P11JNI_TOKENS directory before any test, then initializes
 * Module2. The tests cover slot listing, serial numbers, certificates, PIN login, SHA-1 and MD5
 * signing, and key unwrapping. Slot 0 holds user's files with PIN 1111, and slot 1 holds user2's
 * files with PIN 2222. Each slot copies them as both key 0 and key 1, so ID_SIGN and ID_ENCRYPT
 * both give the same certificate.
 */
package tw.com.norvato;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Key;
import java.security.cert.X509Certificate;

import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

import static tw.com.norvato.Fixtures.cert;

// Module2 and Token on the stand-in card (stubs/p11jni); surefire sets P11JNI_TOKENS to the slots' folder
public class Module2Test {
	/**
	 * Shared by all tests. Every test that logs in calls logout at its end.
	 */
	private static Module2 module;

	@BeforeClass
	public static void makeSlots() throws Exception {
		slot(0, "user", "SN-A", "1111");
		slot(1, "user2", "SN-B", "2222");
		// Runs only after both slot folders exist.
		assertTrue(Module2.initialize());
		module = Module2.getInstance();
	}

	// a slot folder holding the fixture's key and certificate as both key 0 and key 1
	private static void slot(int id, String user, String serial, String pin) throws Exception {
		// The variable must be set. If it is not, Paths.get receives null and throws
		// NullPointerException.
		Path dir = Files.createDirectories(Paths.get(System.getenv("P11JNI_TOKENS"), "" + id));
		for (String ext : new String[] { ".key", ".cer" }) {
			// REPLACE_EXISTING lets reruns overwrite files left by an earlier run.
			Files.copy(Paths.get("src/test/resources", user + ext), dir.resolve(0 + ext), REPLACE_EXISTING);
			Files.copy(Paths.get("src/test/resources", user + ext), dir.resolve(1 + ext), REPLACE_EXISTING);
		}
		// The serial ends with a newline and the PIN has none. SN-A and SN-B are the values the
		// test checks.
		Files.write(dir.resolve("serial"), (serial + "\n").getBytes());
		Files.write(dir.resolve("pin"), pin.getBytes());
	}

	@Test
	public void listsTheTokensAndReadsTheirCertificates() throws Exception {
		assertArrayEquals(new int[] { 0, 1 }, module.getTokens());
		Token a = module.getToken(0), b = module.getToken(1);
		assertEquals("SN-A", a.getSerialNumber());
		assertEquals("SN-B", b.getSerialNumber());
		assertTrue(a.isTokenPresent());
		assertEquals(cert("user.cer"), a.getCert(Token.ID_SIGN));
		assertEquals(cert("user.cer"), a.getCert(Token.ID_ENCRYPT));
		assertEquals(cert("user2.cer"), b.getCert(Token.ID_SIGN));
	}

	@Test
	public void loginChecksThePin() throws Exception {
		Token t = module.getToken(1);
		// Slot 1's PIN is 2222, so slot 0's PIN must be rejected.
		assertFalse(t.login("1111"));
		assertTrue(t.login("2222"));
		assertTrue(t.logout());
	}

	@Test
	public void signsWithTheLoggedInSlotsKey() throws Exception {
		Token t = module.getToken(1);
		byte[] data = "data".getBytes(), other = "other".getBytes();
		// Relies on slot 1 being logged out here. The other tests ensure this by calling logout.
		assertNull(t.signSHA1(Token.ID_SIGN, data));
		assertTrue(t.login("2222"));
		X509Certificate cert = cert("user2.cer");
		byte[] sha1 = t.signSHA1(Token.ID_SIGN, data), md5 = t.signMD5(Token.ID_SIGN, data);
		assertTrue(CryptoUtil.verifySHA1(cert, data, sha1));
		assertFalse(CryptoUtil.verifySHA1(cert, other, sha1));
		assertTrue(CryptoUtil.verifyMD5(cert, data, md5));
		assertFalse(CryptoUtil.verifyMD5(cert, other, md5));
		t.logout();
	}

	@Test
	public void unwrapsAKeyWrappedForItsCertificate() throws Exception {
		Token t = module.getToken(0);
		assertTrue(t.login("1111"));
		// A 16-byte AES key is wrapped for user.cer. Slot 0 holds the matching key, so unwrap must
		// return the same bytes.
		Key key = new SecretKeySpec("0123456789abcdef".getBytes(), "AES");
		byte[] wrapped = CryptoUtil.wrap(cert("user.cer"), key);
		assertArrayEquals(key.getEncoded(), t.unwrap(Token.ID_ENCRYPT, wrapped, "AES").getEncoded());
		t.logout();
	}
}
