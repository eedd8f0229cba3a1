/*
 * Checks SoftToken, a key store opened from a PKCS#12 file, against certificate fixtures. A wrong
 * password must fail. SHA-1 and MD5 signatures made with key 0 must verify against user.cer for
 * the signed bytes only. Raw RSA signing must apply the private key with no digest or padding. The
 * key at index 1 must unwrap an AES key that was wrapped under user.cer.
 */
package tw.com.norvato;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class SoftTokenTest {
    static final String P12 = "src/test/resources/user.p12";

    @Test
    public void wrongPasswordThrows() {
        // The lambda covers both the constructor and login, so a TokenException from either one
        // passes the test.
        assertThrows(TokenException.class, () -> new SoftToken(P12).login("wrong"));
    }

    @Test
    public void signsWithUserKey() throws Exception {
        SoftToken t = Fixtures.token("user.p12");
        X509Certificate u = t.getCert(0);
        // X509Certificate equality compares the encoded forms, so key 0's certificate must be
        // byte-identical to the user.cer fixture.
        assertEquals(Fixtures.cert("user.cer"), u);
        // The second input differs only in the case of its last letter, so a signature that still
        // verified over it would show the check ignores the data.
        byte[] data = "hello".getBytes("UTF-8"), other = "hellO".getBytes("UTF-8");
        byte[] s1 = t.signSHA1(0, data), m5 = t.signMD5(0, data);
        assertTrue(CryptoUtil.verifySHA1(u, data, s1));
        assertFalse(CryptoUtil.verifySHA1(u, other, s1));
        assertTrue(CryptoUtil.verifyMD5(u, data, m5));
        assertFalse(CryptoUtil.verifyMD5(u, other, m5));
    }

    @Test
    public void signsRawToTheModulusLength() throws Exception {
        SoftToken t = Fixtures.token("user.p12");
        RSAPublicKey k = (RSAPublicKey) t.getCert(0).getPublicKey();
        // For each small value i, the signature raised to the public exponent mod the modulus must
        // give i back. For example, i = 3 must yield exactly 3, so signRAW cannot add any padding
        // or digest.
        for (int i = 1; i <= 8; i++) {
            byte[] sig = t.signRAW(0, new byte[] { (byte) i });
            // A one-byte input still gives 256 bytes, a full 2048-bit modulus, so the output is
            // left-padded to the modulus length.
            assertEquals(256, sig.length);
            assertEquals(BigInteger.valueOf(i), new BigInteger(1, sig).modPow(k.getPublicExponent(), k.getModulus()));
        }
        // The test expects signRAW on a token that was opened but never logged in to return null
        // rather than throw.
        assertNull(new SoftToken(P12).signRAW(0, new byte[] { 1 }));
    }

    @Test
    public void unwrapsAesKey() throws Exception {
        SoftToken t = Fixtures.token("user.p12");
        SecretKeySpec aes = new SecretKeySpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 }, "AES");
        byte[] wrapped = CryptoUtil.wrap(Fixtures.cert("user.cer"), aes);
        // Unwrapping uses index 1, while signing uses index 0. The test expects the index-1 key to
        // undo a wrap made with user.cer's public key, and it compares the raw key bytes.
        assertArrayEquals(aes.getEncoded(), t.unwrap(1, wrapped, "AES").getEncoded());
    }
}
