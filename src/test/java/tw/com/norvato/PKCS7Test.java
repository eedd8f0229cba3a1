/*
 * Round-trips TLSignedData and TLEnvelopedData through encode and decode with soft-token fixtures,
 * and reads CMS files from the fixtures directory. Signed data must verify against its own
 * certificate or a given one, and against supplied content. Enveloped data must open only with the
 * recipient's token, for both AES and DESede in CBC mode.
 */
package tw.com.norvato;

import static org.junit.Assert.*;

import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import org.junit.Test;

import static tw.com.norvato.Fixtures.*;

public class PKCS7Test {
	@Test
	public void signedDataRoundTripsAndVerifies() throws Exception {
		TLSignedData signed = new TLSignedData("to be signed".getBytes());
		assertTrue(signed.addSigner(token("user.p12")));
		byte[] encoded = signed.getEncoded();

		TLSignedData d = TLSignedData.decode(encoded);
		assertEquals("to be signed", new String(d.getData()));
		assertEquals(1, d.getSignerCount());
		assertEquals(1, d.getVersion());
		assertEquals("OU=工商憑證管理中心,O=行政院,C=TW", d.getSignerIssuer(0));
		assertEquals(0x1001, d.getSerialNumber(0).intValue());
		assertEquals("SHA-1", d.getDigestAlgorithm(0));
		assertEquals(cert("user.cer"), d.getSignerCertificate(0));
		assertTrue(d.verify(0));
		// user2's certificate did not sign, so verification with it must be false.
		assertFalse(d.verify(0, cert("user2.cer")));
		// A null certificate with explicit content checks the signature over those bytes instead
		// of the embedded data.
		assertTrue(d.verify(0, null, "to be signed".getBytes()));
		assertFalse(d.verify(0, null, "other".getBytes()));

		byte[] changed = encoded.clone();
		// ISO-8859-1 keeps the string index equal to the byte index, so the first content byte
		// changes and verification must fail.
		int at = new String(changed, "ISO-8859-1").indexOf("to be signed");
		changed[at]++;
		assertFalse(TLSignedData.decode(changed).verify(0));
	}

	@Test
	public void signedDataWithAttributesFromOpensslVerifies() throws Exception {
		TLSignedData d = TLSignedData.decode(bytes("cms-signed.der"));
		assertEquals("signed by openssl", new String(d.getData()));
		assertTrue(d.verify(0));
		// Twenty zero bytes are not the signed content.
		assertFalse(d.verify(0, null, new byte[20]));
		assertTrue(d.verify(0, null, "signed by openssl".getBytes()));

		TLSignedData bare = TLSignedData.decode(bytes("cms-nocerts.der"));
		// With no certificates in the file and none given, verify throws instead of returning
		// false.
		assertThrows(PKCS7Exception.class, () -> bare.verify(0));
		assertTrue(bare.verify(0, cert("user.cer")));
	}

	@Test
	public void envelopesOpenForTheirRecipientOnly() throws Exception {
		X509Certificate cert = cert("user.cer");
		// Each string is a full transformation with mode and padding.
		for (String algorithm : new String[] { "AES/CBC/PKCS5Padding", "DESede/CBC/PKCS5Padding" }) {
			TLEnvelopedData enveloped = new TLEnvelopedData("secret".getBytes(), algorithm, 256);
			assertTrue(enveloped.addRecipient(cert));
			TLEnvelopedData d = TLEnvelopedData.decode(enveloped.getEncoded());
			assertTrue(d.decryptKey(token("user.p12")));
			assertEquals("secret", new String(d.getData()));
			assertFalse(d.decryptKey(token("user2.p12")));
		}
		// A bare algorithm name with no mode or padding is rejected at construction with
		// NoSuchAlgorithmException.
		assertThrows(NoSuchAlgorithmException.class, () -> new TLEnvelopedData("secret".getBytes(), "AES", 128));
		TLEnvelopedData d = TLEnvelopedData.decode(bytes("cms-enveloped.der"));
		assertTrue(d.decryptKey(token("user.p12")));
		assertEquals("enveloped by openssl", new String(d.getData()));
	}
}
