/*
 * Checks CertUtil's extension readers on user.cer against fixed expected values. It also checks
 * that ca.cer, which lacks those extensions, gives null from each reader, and that verifyCert
 * accepts user.cer only with the issuing CA's certificate.
 */
package tw.com.norvato;

import static org.junit.Assert.*;

import java.security.cert.X509Certificate;
import org.junit.Test;

import static tw.com.norvato.Fixtures.cert;

public class CertUtilTest {
    @Test
    public void readsUserCertExtensions() throws Exception {
        X509Certificate u = cert("user.cer");
        assertEquals("2.16.886.1.100.3.2.2.1.1", CertUtil.getSubjectTypeOID(u));
        assertEquals("公司", CertUtil.getSubjectType(u));
        assertEquals("1", CertUtil.getCardType(u));
        assertEquals("2.16.886.1.100.3.2.2.1.1", CertUtil.getOrgOID(u));
        assertEquals("12345678", CertUtil.getEnterpriseId(u));
        assertEquals("6789", CertUtil.getPersonId(u));
        assertEquals("http://127.0.0.1/moeaca.crl", CertUtil.getCRLDistributionPoint(u));
        assertEquals("http://127.0.0.1:2560/", CertUtil.getOCSP(u));
        assertEquals("http://127.0.0.1/ca.cer", CertUtil.getIssuerURL(u));
        assertEquals("MOEACA", CertUtil.getCertType(u));
        // A null certificate gives a fixed text instead of an exception.
        assertEquals("NULL Certificate", CertUtil.getCertType(null));
    }

    @Test
    public void missingExtensionsGiveNull() throws Exception {
        X509Certificate ca = cert("ca.cer");
        // A missing extension gives null, not an exception or an empty string.
        assertNull(CertUtil.getSubjectTypeOID(ca));
        assertNull(CertUtil.getSubjectType(ca));
        assertNull(CertUtil.getCardType(ca));
        assertNull(CertUtil.getOrgOID(ca));
        assertNull(CertUtil.getEnterpriseId(ca));
        assertNull(CertUtil.getPersonId(ca));
        assertNull(CertUtil.getCRLDistributionPoint(ca));
        assertNull(CertUtil.getOCSP(ca));
        assertNull(CertUtil.getIssuerURL(ca));
    }

    @Test
    public void verifiesIssuerSignature() throws Exception {
        X509Certificate u = cert("user.cer");
        assertTrue(CertUtil.verifyCert(u, cert("ca.cer")));
        // Another CA's certificate must fail, so verifyCert checks the signature itself and not
        // just the issuer's presence.
        assertFalse(CertUtil.verifyCert(u, cert("other.cer")));
    }
}
