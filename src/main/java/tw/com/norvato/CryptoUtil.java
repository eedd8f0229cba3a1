/*
 * Static helpers that check RSA signatures made over SHA-1 or MD5 digests and that wrap symmetric
 * keys under a public key through KeyWrapper. Each certificate overload takes the certificate's
 * public key and calls the matching public-key overload. The byte-array wrap overloads first turn
 * the raw bytes into an AES key.
 */
package tw.com.norvato;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    protected CryptoUtil() {

        }

    /**
     * Returns true only when signedData verifies against unsignedData under publicKey. Any
     * exception, such as a non-RSA key or malformed signature bytes, is swallowed and reported as
     * false, the same as a mismatch.
     */
    public static boolean verifySHA1(PublicKey publicKey, byte[] unsignedData, byte[] signedData) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(unsignedData);
            return verifier.verify(signedData);
            } 
        catch (Exception e) {}

        return false;
    }

    public static boolean verifySHA1(X509Certificate cert, byte[] unsignedData, byte[] signedData) {
        return verifySHA1(cert.getPublicKey(), unsignedData, signedData);
    }

    public static boolean verifyMD5(PublicKey publicKey, byte[] unsignedData, byte[] signedData) {
        try {
            Signature verifier = Signature.getInstance("MD5withRSA");
            verifier.initVerify(publicKey);
            verifier.update(unsignedData);
            return verifier.verify(signedData);
            }
        catch (Exception e) {}

        return false;
    }

    public static boolean verifyMD5(X509Certificate cert, byte[] unsignedData, byte[] signedData) {
        return verifyMD5(cert.getPublicKey(), unsignedData, signedData);
    }

    /**
     * Unlike the verify methods, key and block-size failures from KeyWrapper reach the caller.
     */
    public static byte[] wrap(PublicKey publicKey, Key symmetricKey) throws InvalidKeyException, IllegalBlockSizeException {

        return new KeyWrapper(publicKey).wrapKey(symmetricKey);
    }

    public static byte[] wrap(X509Certificate cert, Key symmetricKey) throws InvalidKeyException, IllegalBlockSizeException {
        return wrap(cert.getPublicKey(), symmetricKey);
    }

    /**
     * The bytes are used as an AES key exactly as given; this method checks neither their length
     * nor their content.
     */
    public static byte[] wrap(PublicKey publicKey, byte[] key) throws IllegalBlockSizeException, InvalidKeyException {
        return wrap(publicKey, new SecretKeySpec(key, "AES"));
    }

    public static byte[] wrap(X509Certificate cert, byte[] key) throws IllegalBlockSizeException, InvalidKeyException {
        return wrap(cert.getPublicKey(), key);
    }

    public static void main(String[] args) {
        CryptoUtil util = new CryptoUtil();
    }
}
