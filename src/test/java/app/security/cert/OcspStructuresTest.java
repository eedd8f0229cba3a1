/*
 * Tests the OCSP record classes with fixture certificates and keys. A signed response built in
 * code must re-encode byte for byte after parsing and verify against its embedded certificate. A
 * CertId must match only its own serial and issuer. The request in request.der must parse,
 * re-encode identically and verify. The tamper checks change one byte found by searching for the
 * issuer name hash, so they rely on that hash appearing in the encoding.
 */
package app.security.cert;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;

import org.junit.Test;

import a.a.a.b.z;

import static tw.com.norvato.Fixtures.bytes;

public class OcspStructuresTest {
	static a.a.a.e.b.a_2 cert(String name) throws Exception {
		return (a.a.a.e.b.a_2) a.a.a.e.b.a_2.a7().a(new ByteArrayInputStream(bytes(name)));
	}

	static PrivateKey key(String name) throws Exception {
		// Removes the armour lines and all whitespace. The result must be an RSA key in PKCS #8
		// form, because it goes to PKCS8EncodedKeySpec.
		String pem = new String(bytes(name)).replaceAll("-----[A-Z ]+-----|\\s", "");
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
	}

	static byte[] der(a.a.a.b.n value) {
		return a.a.a.b.a_2.a(value);
	}

	@Test
	public void responderResponseIsSignedAndParsesBack() throws Exception {
		a.a.a.e.b.a_2 ca = cert("ca.cer");
		// Serials 0x1001 and 0x1002 under one CA give one good entry and one revoked entry.
		DigestCertId good = new DigestCertId(a.a.a.d.d.T, ca, new z(0x1001));
		DigestCertId revoked = new DigestCertId(a.a.a.d.d.T, ca, new z(0x1002));
		a.a.a.b.c singles = new a.a.a.b.c();
		singles.a(new SingleResponse(good, new CertStatus(0, null), new Date(), null, null));
		// Status 1 needs a revocation time, and here it is the epoch.
		singles.a(new SingleResponse(revoked, new CertStatus(1, new Date(0)), new Date(), new Date(), null));
		ResponseData tbs = new ResponseData(new z(0), ca.a8().bc(), new Date(), singles, null);
		a.a.a.b.c certs = new a.a.a.b.c();
		certs.a(ca);
		// Signed with the CA key so that the CA certificate placed in certs can verify it.
		byte[] encoded = der(new SignedRecord(tbs, a.a.a.d.e.af, key("ca.key"), certs));

		SignedRecord parsed = (SignedRecord) SignedRecord.getParser().a(new ByteArrayInputStream(encoded));
		// Identical re-encoding shows that parsing keeps every field exactly as read.
		assertArrayEquals(encoded, der(parsed));
		assertTrue(parsed.isSignedByAnyCert());
		a.a.a.b.c responses = parsed.getTbs().getSingleResponses();
		assertEquals(0, ((SingleResponse) responses.a(0)).getStatus().intValue());
		assertEquals(1, ((SingleResponse) responses.a(1)).getStatus().intValue());
		assertEquals(ca.a8().bc().aP(), parsed.getTbs().getResponderName().aP());

		// Raising the first byte of the issuer name hash changes the signed content while keeping
		// the structure parseable, so verification must fail. If the hash were absent, indexOf
		// would give -1 and the index would throw.
		encoded[indexOf(encoded, good.getIssuerNameHash().f())]++;
		SignedRecord changed = (SignedRecord) SignedRecord.getParser().a(new ByteArrayInputStream(encoded));
		assertFalse(changed.isSignedByAnyCert());
	}

	@Test
	public void certIdMatchesOnlyItsSerialAndIssuer() throws Exception {
		a.a.a.e.b.a_2 ca = cert("ca.cer");
		DigestCertId id = new DigestCertId(a.a.a.d.d.T, ca, new z(0x1001));
		assertTrue(id.matches(new z(0x1001), ca));
		assertFalse(id.matches(new z(0x1002), ca));
		// The same serial under another issuer must not match, so the issuer is part of the match.
		assertFalse(id.matches(new z(0x1001), cert("other.cer")));
	}

	@Test
	public void requestSignedByOpensslVerifies() throws Exception {
		byte[] request = bytes("request.der");
		Attestation parsed = (Attestation) Attestation.getParser().a(new ByteArrayInputStream(request));
		assertArrayEquals(request, der(parsed));
		assertTrue(parsed.verifySelf());

		// The hash is recomputed from ca.cer so that its position in the request bytes can be
		// found.
		byte[] nameHash = new DigestCertId(a.a.a.d.d.T, cert("ca.cer"), new z(0x1001)).getIssuerNameHash().f();
		request[indexOf(request, nameHash)]++;
		assertFalse(((Attestation) Attestation.getParser().a(new ByteArrayInputStream(request))).verifySelf());

		TbsAttestation unsigned = new TbsAttestation(new DigestCertId(cert("user.cer")), null);
		// An unsigned request must give false instead of throwing.
		assertFalse(new Attestation(unsigned, null).verifySelf());
	}

	/**
	 * Linear search for the first start index of part, or -1. An empty part gives 0.
	 */
	static int indexOf(byte[] data, byte[] part) {
		for (int i = 0; i + part.length <= data.length; i++)
			if (java.util.Arrays.equals(java.util.Arrays.copyOfRange(data, i, i + part.length), part))
				return i;
		return -1;
	}
}
