/*
 * A signing and key-unwrapping token backed by a PKCS#12 file. login loads the store with the
 * password, picks the given alias or else the first one listed, and keeps that entry's private key
 * in _pk. Every sign and unwrap method returns null until then, and logout clears both the key and
 * the store. The keyId and certificateId arguments are ignored, so all operations use the one key
 * and certificate under _alias.
 */
package tw.com.norvato;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SoftToken extends GeneralToken {
    KeyStore _ks;
    String _fileName;
    String _alias;
    PrivateKey _pk;
    /**
     * Leaves _fileName null, so login on such an instance ends in a TokenException.
     */
    SoftToken() {
        }
    public SoftToken(String fileName, String alias) {
        _fileName = fileName;
        _alias = alias;
        }
    public SoftToken(String fileName) {
        _fileName = fileName;
        }

    /**
     * Returns null before login and after logout, since logout drops _ks.
     */
    public X509Certificate getCert(int certificateId) throws CertificateException {
        if (_ks == null)
            return null;
        try {
            return (X509Certificate) _ks.getCertificate(_alias);
            }
        catch (KeyStoreException ex) {}
        return null;
        }

    public boolean isTokenPresent() {
        if (_pk != null)
            return true;
        else
            return false;

        }

    public boolean login(String password) throws TokenException {
        // An existing key means the token is already open, and the password is not checked again.
        if (_pk != null) return true;
        try {
            _ks = KeyStore.getInstance("PKCS12");
            } catch (KeyStoreException ex) {
                }
        try {
            try (FileInputStream in = new FileInputStream(_fileName)) { _ks.load(in, password.toCharArray()); }
            // Without an alias, the first one enumerated is taken; an empty store raises the "No
            // such alias" TokenException.
            if (_alias == null) {
                if (!_ks.aliases().hasMoreElements())
                    throw new TokenException("No such alias");
                _alias = _ks.aliases().nextElement();
                }
            // If the alias has no key entry, getKey yields null, so login returns true while
            // isTokenPresent stays false. A key that is not a PrivateKey fails the cast and
            // becomes a TokenException.
            _pk = (PrivateKey) _ks.getKey(_alias, password.toCharArray());
            return true;
            }
        catch (Exception e) {
            // A TokenException is rethrown unchanged so that it is not wrapped a second time.
            if (e instanceof TokenException)
                throw (TokenException)e;
            else
                throw new TokenException(e);
            }
        }

    public boolean logout() {
        _pk = null;
        _ks = null;
        return true;
        }

    public byte[] signMD5(int keyId, byte[] dataToSign) {
        if (_pk == null)
            return null;
        try {
            Signature siggen = Signature.getInstance("MD5withRSA");
            siggen.initSign(_pk);
            siggen.update(dataToSign);
            return siggen.sign();
            }
        catch (Exception e) {}
        return null;
        }

    /**
     * Raw RSA: dataToSign is read as an unsigned big-endian number and raised to the private
     * exponent modulo n, with no hashing or padding. A non-RSA key fails the cast with an
     * exception, since nothing is caught here.
     */
    public byte[] signRAW(int keyId, byte[] dataToSign) {
        if (_pk == null)
            return null;
        RSAPrivateKey rsaPk = (RSAPrivateKey) _pk;

        BigInteger m = new BigInteger(1, dataToSign);
        BigInteger signed = m.modPow(rsaPk.getPrivateExponent(), rsaPk.getModulus());
        // as long as the modulus: toByteArray() adds a sign byte or drops leading zeros
        byte[] raw = signed.toByteArray(), sig = new byte[(rsaPk.getModulus().bitLength() + 7) / 8];
        // For a 2048-bit modulus, sig has 256 bytes. A 257-byte raw that starts with a sign byte
        // has its last 256 copied, and a 255-byte raw lands right-aligned after one zero byte.
        int n = Math.min(raw.length, sig.length);
        System.arraycopy(raw, raw.length - n, sig, sig.length - n, n);
        return sig;
        }

    public byte[] signSHA1(int keyId, byte[] dataToSign) {
        if (_pk == null)
            return null;
        try {
            Signature siggen = Signature.getInstance("SHA1withRSA");
            siggen.initSign(_pk);
            siggen.update(dataToSign);
            return siggen.sign();
            }
        catch (Exception e) {}
        return null;
        }

    public byte[] unwrap(int keyId, byte[] wrappedData) {
        if (_pk == null)
            return null;
        try {
            // PKCS#1 v1.5 RSA decryption. Returns null when logged out or when any of the listed
            // crypto errors occurs.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, _pk);
            return cipher.doFinal(wrappedData);
            }
        catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {}
        return null;
        }

    public Key unwrap(int keyId, byte[] wrappedData, String encryption) throws NoSuchAlgorithmException, InvalidKeyException {

        byte wrappedKey[] = unwrap(keyId, wrappedData);
        if (wrappedKey == null)
            return null;
        
        // This test is case-sensitive, but the one below is not. "DES" uses DESKeySpec, which
        // takes the first 8 bytes, and other names containing DES, such as "DESede", use
        // DESedeKeySpec with 24 bytes. "des" skips this branch and gets a plain SecretKeySpec. Too
        // few bytes throw InvalidKeyException to the caller.
        if (encryption.indexOf("DES") != -1) {
            SecretKeyFactory skf = SecretKeyFactory.getInstance(encryption);
            try {
                if (encryption.compareToIgnoreCase("DES")==0)
                    return skf.generateSecret(new DESKeySpec(wrappedKey));
                else
                    return skf.generateSecret(new DESedeKeySpec(wrappedKey));
                
                } 
            catch (InvalidKeySpecException e) {}
            return null;
            }
        return new SecretKeySpec(wrappedKey, encryption);
        }

    public static void main(String[] args) {
        SoftToken t = new SoftToken();
    }

}
