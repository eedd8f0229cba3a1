/*
 * Checks TLCRL against the moica.crl classpath resource. It reads the CRL number, the delta CRL
 * indicator, the fresh-CRL distribution point, and revoked entries looked up by serial. Signature
 * verification must pass with the CA key and return false with another key. Bytes that are not a
 * CRL must raise CertificateEncodingException.
 */
package tw.com.norvato;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.cert.CertificateEncodingException;
import java.time.Instant;
import java.util.Date;
import org.junit.Test;

public class TLCRLTest {
    static TLCRL crl() throws Exception {
        // The leading slash makes the resource name absolute, so the file is looked up at the
        // classpath root, not under the test's package.
        return new TLCRL(TLCRLTest.class.getResourceAsStream("/moica.crl"));
    }

    /**
     * Asserts all three fields of one revoked entry. If the serial is not listed, r is null and
     * the first call throws NullPointerException rather than failing an assertion.
     */
    static void assertRevoked(TLCRL c, int serial, String date, int reason) {
        RevokedRecord r = c.getRevokedRecord(BigInteger.valueOf(serial));
        assertEquals(BigInteger.valueOf(serial), r.getSerialNumber());
        // Instant.parse reads the text as UTC, and the Date comparison needs the revocation time
        // to match to the millisecond.
        assertEquals(Date.from(Instant.parse(date)), r.getRevocationDate());
        assertEquals(reason, r.getReason());
    }

    @Test
    public void readsExtensionsAndEntries() throws Exception {
        TLCRL c = crl();
        assertEquals(BigInteger.valueOf(5), c.getCRLNumber());
        // This fixture is a delta CRL: number 5, built on base CRL number 4.
        assertEquals(BigInteger.valueOf(4), c.getDeltaCRLIndicator());
        assertEquals("http://127.0.0.1/delta.crl", c.getFreshCRLDistributionPoint());
        // Reason 1 is keyCompromise in RFC 5280.
        assertRevoked(c, 0x1002, "2025-01-01T00:00:00Z", 1);
        // The test expects -1 for this entry, a value that no RFC 5280 reason code uses.
        assertRevoked(c, 0x1003, "2025-02-01T00:00:00Z", -1);
        // A serial that is not in the list gives null rather than an exception.
        assertNull(c.getRevokedRecord(BigInteger.valueOf(0x1001)));
    }

    @Test
    public void verifiesIssuerKey() throws Exception {
        TLCRL c = crl();
        assertTrue(c.verify(Fixtures.cert("ca.cer").getPublicKey()));
        // A key that did not sign the CRL must make verify return false, not throw.
        assertFalse(c.verify(Fixtures.cert("other.cer").getPublicKey()));
    }

    @Test
    public void rejectsNonCrl() {
        // This uses the byte-array constructor, while crl() uses the stream one. Three arbitrary
        // bytes are not a DER CRL.
        assertThrows(CertificateEncodingException.class, () -> new TLCRL(new byte[] { 1, 2, 3 }));
    }
}
