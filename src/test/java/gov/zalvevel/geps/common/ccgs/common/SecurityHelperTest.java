/*
 * Runs SecurityHelper end to end with logged-in PKCS #12 soft tokens. It covers signing strings
 * and bytes, reading back the data and certificates, plain envelopes, signed envelopes, and raw
 * MD5 or SHA-1 signatures. Failure cases check both the null or false result and the code in
 * helper.getError(), read right after the failing call.
 */
package gov.zalvevel.geps.common.ccgs.common;

import static org.junit.Assert.*;

import java.security.cert.X509Certificate;

import org.junit.Test;

import tw.com.norvato.Fixtures;
import tw.com.norvato.SoftToken;
import tw.com.norvato.TLSignedData;

import static tw.com.norvato.Fixtures.token;

public class SecurityHelperTest {
	/**
	 * JUnit 4 creates a new test instance for each test method, so the helper's error state does
	 * not carry between tests.
	 */
	final SecurityHelper helper = new SecurityHelper();

	@Test
	public void signsAndValidatesSignedData() throws Exception {
		SoftToken t = token("user.p12");
		X509Certificate cert = helper.readSignCertFromToken(t);
		// This fixture's token gives the same certificate for signing and for encryption.
		assertEquals(cert, helper.readEncryptCerFromToken(t));
		String signed = helper.signTLSignData(t, "資料");
		assertTrue(helper.validSignData(signed));
		assertEquals("資料", new String(helper.readSignData(signed), "UTF-8"));
		assertArrayEquals(new X509Certificate[] { cert }, helper.readCerts(signed, SecurityHelper.TYPE_TL_SIGNED_DATA));

		byte[] signedBytes = helper.signTLSignData(t, new byte[] { 1, 2, 3 });
		assertTrue(helper.validSignData(signedBytes));
		assertTrue(helper.validSignData(signedBytes, cert));
		// A certificate from another token must fail, so the given certificate is the one that
		// decides.
		assertFalse(helper.validSignData(signedBytes, token("user2.p12").getCert(0)));
	}

	@Test
	public void noSignerIsNoSignature() throws Exception {
		// The token is not logged in, so signing gives null and sets error code 2.
		SoftToken out = new SoftToken(Fixtures.DIR + "user.p12"); // not logged in
		assertNull(helper.signTLSignData(out, "x"));
		assertEquals(2, helper.getError().getCode());
		assertNull(helper.signTLSignData(out, new byte[] { 1 }));
		// A TLSignedData that never had a signer added must not validate.
		byte[] unsigned = new TLSignedData(new byte[] { 1 }).getEncoded();
		assertFalse(helper.validSignData(unsigned));
		assertFalse(helper.validSignData(unsigned, token("user.p12").getCert(0)));
	}

	@Test
	public void signedEnvelopeOpensAndChecksItsSignature() throws Exception {
		SoftToken t = token("user.p12");
		X509Certificate cert = t.getCert(0);
		String sealed = helper.signedEnvelopedData(t, "both".getBytes(), cert);
		assertEquals("both", new String(helper.decryptValidEnvelop(sealed, t)));
		assertArrayEquals(new X509Certificate[] { cert }, helper.readCerts(sealed, SecurityHelper.TYPE_TL_SIGN_ENVELOP_DATA));

		// Another token cannot open it, and the error code is 204.
		assertNull(helper.decryptValidEnvelop(sealed, token("user2.p12")));
		assertEquals(204, helper.getError().getCode());

		byte[] bytes = Base64Coder.decode(sealed);
		// The signature is found by signing the same bytes again. This relies on signSHA1
		// returning the same bytes as the embedded signature. ISO-8859-1 maps each byte to one
		// char, so the string index is the byte index.
		byte[] signature = t.signSHA1(0, "both".getBytes());
		int at = new String(bytes, "ISO-8859-1").indexOf(new String(signature, "ISO-8859-1"));
		// A changed byte inside the signature must make opening fail with code 201.
		bytes[at + 10]++;
		assertNull(helper.decryptValidEnvelop(new String(Base64Coder.encode(bytes)), t));
		assertEquals(201, helper.getError().getCode());
	}

	@Test
	public void envelopesOpen() throws Exception {
		SoftToken t = token("user.p12");
		String sealed = helper.envelop("secret", t.getCert(0));
		assertEquals("secret", new String(helper.decryptEnvelop(sealed, t)));
		assertEquals("bytes", new String(helper.decryptEnvelop(helper.envelop("bytes".getBytes(), t.getCert(0)), t)));
	}

	@Test
	public void signsOnlyWithHash() throws Exception {
		SoftToken t = token("user.p12");
		byte[] data = "hash me".getBytes();
		// Each hash round-trips, and different data must fail under that same hash.
		for (int hash : new int[] { SecurityHelper.HASH_MD5, SecurityHelper.HASH_SHA1 }) {
			String signed = helper.signOnlyWithHash(t, data, hash);
			assertTrue(helper.validWithHash(t.getCert(0), data, signed, hash));
			assertFalse(helper.validWithHash(t.getCert(0), "other".getBytes(), signed, hash));
		}
		// An MD5 signature must not check out as SHA-1, so the hash choice is part of
		// verification.
		assertFalse(helper.validWithHash(t.getCert(0), data, helper.signOnlyWithHash(t, data, SecurityHelper.HASH_MD5),
				SecurityHelper.HASH_SHA1));
	}
}
