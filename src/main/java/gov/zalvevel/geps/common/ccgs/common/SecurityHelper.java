/*
 * Signs, envelopes (encrypts to a recipient certificate), decrypts and verifies data through the
 * norvato token classes, exchanging most payloads as Base64 text through Base64Coder. The String
 * overloads decode or encode Base64 and hand off to the byte[] overloads. On failure a method
 * logs, records a code and message in the shared error field, and returns null or false instead of
 * throwing; readSignData is the exception and lets errors propagate. The error field is only
 * assigned on failure and never reset, so it holds the last failure from any call on this
 * instance.
 */
package gov.zalvevel.geps.common.ccgs.common;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tw.com.norvato.CryptoUtil;
import tw.com.norvato.GeneralToken;
import tw.com.norvato.TLEnvelopedData;
import tw.com.norvato.TLSignedData;
import tw.com.norvato.TLSignedEnvelopedData;
import tw.com.norvato.Token;
import tw.com.norvato.TokenException;
import tw.com.norvato.VerifyException;

public class SecurityHelper {

	/**
	 * Last failure recorded by any method of this instance, read through getError; a call that
	 * succeeds leaves an earlier value in place.
	 */
	Errors error;

	private static Logger log = LoggerFactory.getLogger(SecurityHelper.class);

	/**
	 * Hash selector codes read by signOnlyWithHash and validWithHash.
	 */
	public static final int HASH_MD5 = 1;
	public static final int HASH_SHA1 = 2;

	/**
	 * Container format codes read by readCerts.
	 */
	public static final int TYPE_TL_SIGNED_DATA = 0;
	public static final int TYPE_TL_ENVELOP_DATA = 1;
	public static final int TYPE_TL_SIGN_ENVELOP_DATA = 2;

	/**
	 * Cipher name used by signedEnvelopedData and envelop together with ENCRYPT_KEY_LEN;
	 * Algorithms.getOID maps this name with 128 to AES128_CBC.
	 */
	public static final String ENCRYPT_METHOD_AES_CBC = "AES/CBC/PKCS5Padding";
	public static final String ENCRYPT_METHOD_DES_CBC = "DESede/CBC/PKCS5Padding";
	public static final int ENCRYPT_KEY_LEN = 128;

	public Errors getError() {
		return this.error;
	}

	/**
	 * Decodes the Base64 input, unwraps the content key with tok, reads the plaintext, then
	 * verifies each signer in order. The data is returned only if the loop finishes; the first
	 * failing signer makes the method return null with code 201. Other codes: 204 if the key
	 * cannot be unwrapped, 3 for token errors, 205 for certificate errors, 206 for bad padding.
	 */
	public byte[] decryptValidEnvelop(String base64Str, GeneralToken tok) {

		byte[] byData = Base64Coder.decode(base64Str);
		byte[] data = null;
		try {

			TLSignedEnvelopedData sed = TLSignedEnvelopedData.decode(byData);

			if (!sed.decryptKey(tok)) {
				log.error("decrypt error");
				error = new Errors(204, "解密錯誤");
				return null;
			}

			data = sed.getData();

			for (int i = 0; i < sed.getSignerCount(); i++) {

				if (!sed.verify(i)) {
					log.error("valid signature error [" + i + "]");
					error = new Errors(201, "驗證簽章錯誤 [" + i + "]");
					return null;
				}

			}

		} catch (TokenException e) {
			log.error(e.getMessage(), e.fillInStackTrace());
			error = new Errors(3, e.getMessage());
			return null;
		} catch (CertificateException e) {
			log.error(e.getMessage(), e.fillInStackTrace());
			error = new Errors(205, "解密憑證錯誤");
			return null;
		} catch (BadPaddingException e) {
			error = new Errors(206, "Decrypt Bad Padding");
			log.error(e.getMessage(), e.fillInStackTrace());
			return null;
		}
		return data;
	}

	/**
	 * Builds one AES-128-CBC envelope for a single recipient, signed by tok, and returns its DER
	 * encoding as Base64. On NoSuchAlgorithmException it returns null with code 202.
	 */
	public String signedEnvelopedData(GeneralToken tok, byte[] data, X509Certificate recipient) {
		String str = null;
		TLSignedEnvelopedData sed = null;
		try {
			sed = new TLSignedEnvelopedData(data, ENCRYPT_METHOD_AES_CBC, ENCRYPT_KEY_LEN);
			sed.addRecipient(recipient);
			sed.addSigner(tok);

			byte[] signedEnveloped = sed.getEncoded();
			str = new String(Base64Coder.encode(signedEnveloped));

		} catch (NoSuchAlgorithmException e) {
			log.error(e.getMessage(), e.fillInStackTrace());
			error = new Errors(202, "未提供所指定的加密演算法");
		}
		return str;
	}

	/**
	 * Signs the UTF-8 bytes of the text and returns the encoded TLSignedData as Base64. Any
	 * exception yields null and code 2.
	 */
	public String signTLSignData(GeneralToken token, String data) {
		TLSignedData sd = null;
		try {
			sd = new TLSignedData(data.getBytes("UTF-8"));
			sd.addSigner(token);
		} catch (Exception ex) {
			error = new Errors(2, "簽章發生錯誤");
			log.error("sign error:" + ex.getMessage(), ex.fillInStackTrace());
			return null;
		}
		return new String(Base64Coder.encode(sd.getEncoded()));
	}

	/**
	 * Returns the raw encoded TLSignedData bytes, not Base64; only a TokenException from addSigner
	 * is caught (code 2).
	 */
	public byte[] signTLSignData(GeneralToken token, byte[] data) {
		log.info("sign TLSignData begin");
		TLSignedData sd = new TLSignedData(data);
		try {
			sd.addSigner(token);
		} catch (TokenException ex) {
			error = new Errors(2, ex.getMessage());
			log.error("sign error:" + ex.getMessage(), ex.fillInStackTrace());
			return null;
		}
		byte[] signed = sd.getEncoded();
		log.info("sign TLSignData end");
		return signed;
	}

	/**
	 * Produces a bare signature from the token's signing key over data, Base64-encoded and not
	 * wrapped in TLSignedData; validWithHash checks it with the same hashType.
	 */
	public String signOnlyWithHash(GeneralToken token, byte[] data, int hashType) {
		byte[] signed = null;

		switch (hashType) {
		case HASH_MD5:
			signed = token.signMD5(Token.ID_SIGN, data);
			break;
		case HASH_SHA1:
			signed = token.signSHA1(Token.ID_SIGN, data);
			break;
		}

		return new String(Base64Coder.encode(signed));
	}

	/**
	 * Returns the signer certificates in signer order. A TokenException gives null with code 3.
	 */
	public X509Certificate[] readCerts(byte[] byData, int type) {
		X509Certificate[] certificates = null;
		try {
			switch (type) {
			case TYPE_TL_SIGNED_DATA:
				certificates = readFromSignedData(byData);
				break;
			case TYPE_TL_ENVELOP_DATA:
				// to do read format TLEnvelopedData
				log.error("readCerts, TYPE_TL_ENVELOP_DATA not implement");
				break;
			case TYPE_TL_SIGN_ENVELOP_DATA:
				certificates = readFromSignedEnvelopData(byData);
				break;
			}
		} catch (TokenException e) {
			log.error(e.getMessage(), e.fillInStackTrace());
			error = new Errors(3, e.getMessage());
		}
		return certificates;
	}

	public X509Certificate[] readCerts(String base64Data, int type) {
		byte[] byData = Base64Coder.decode(base64Data);
		return readCerts(byData, type);
	}

	/**
	 * Extracts the signed content without checking any signature; decode errors reach the caller.
	 */
	public byte[] readSignData(String base64Data) throws Exception {
		byte[] byData = Base64Coder.decode(base64Data);
		return readSignData(byData);
	}

	public byte[] readSignData(byte[] byData) throws Exception {
		return TLSignedData.decode(byData).getData();
	}

	/**
	 * Verifies a bare Base64 signature, such as one from signOnlyWithHash, against data with
	 * cert's public key; a hashType other than the two constants leaves the result false.
	 */
	public boolean validWithHash(X509Certificate cert, byte[] data, String base64Str, int hashType) {
		byte[] signedData = Base64Coder.decode(base64Str);
		boolean rtn = false;

		switch (hashType) {
		case HASH_MD5:
			rtn = CryptoUtil.verifyMD5(cert, data, signedData);
			break;
		case HASH_SHA1:
			rtn = CryptoUtil.verifySHA1(cert, data, signedData);
			break;
		}
		return rtn;
	}

	/**
	 * Returns true only if there is at least one signer and every signer verifies against cert. A
	 * VerifyException marks that signer as failed but the loop continues. For example, with two
	 * signers where the second throws, the result is false. An empty signer list also gives false
	 * because of the count check.
	 */
	public boolean validSignData(byte[] signData, X509Certificate cert) {
		try {
			TLSignedData tlSigned = TLSignedData.decode(signData);
			boolean isValid = true;
			int count = tlSigned.getSignerCount();
			boolean tmpValid = false;
			for (int i = 0; i < count; i++) {
				try {
					tmpValid = tlSigned.verify(i, cert);
				} catch (VerifyException e) {
					log.error(e.getMessage(), e);
					tmpValid = false;
				}
				isValid = isValid && tmpValid;
			}
			return isValid && count > 0;
		} catch (TokenException e) {
			error = new Errors(3, e.getMessage());
			log.error(e.getMessage(), e.fillInStackTrace());
		}
		return false;
	}

	/**
	 * Same rule as the overload above, but verify(i) is called with no certificate argument.
	 */
	public boolean validSignData(byte[] byData) {

		try {
			TLSignedData tlSigned = TLSignedData.decode(byData);
			boolean isValid = true;
			int count = tlSigned.getSignerCount();
			boolean tmpValid = false;
			for (int i = 0; i < count; i++) {
				try {
					tmpValid = tlSigned.verify(i);
				} catch (VerifyException e) {
					log.error(e.getMessage(), e);
					tmpValid = false;
				}
				isValid = isValid && tmpValid;
			}
			return isValid && count > 0;
		} catch (TokenException e) {
			error = new Errors(3, e.getMessage());
			log.error(e.getMessage(), e.fillInStackTrace());
		}
		return false;

	}

	public boolean validSignData(String base64Data) {
		return validSignData(Base64Coder.decode(base64Data));
	}

	/**
	 * The array length equals the signer count, so data with no signers gives an empty array
	 * rather than null.
	 */
	private X509Certificate[] readFromSignedData(byte[] byData) throws TokenException {
		TLSignedData tlSigned = TLSignedData.decode(byData);
		int count = tlSigned.getSignerCount();
		X509Certificate[] signerCert = new X509Certificate[count];
		for (int j = 0; j < count; j++) {
			signerCert[j] = tlSigned.getSignerCertificate(j);
		}
		return signerCert;
	}

	private X509Certificate[] readFromSignedEnvelopData(byte[] byData) throws TokenException {
		TLSignedEnvelopedData sed = TLSignedEnvelopedData.decode(byData);
		int count = sed.getSignerCount();
		X509Certificate[] signerCert = new X509Certificate[count];
		for (int j = 0; j < count; j++) {
			signerCert[j] = sed.getSignerCertificate(j);
		}
		return signerCert;

	}

	/**
	 * Converts the text with getBytes() in the platform default charset, unlike the UTF-8 used by
	 * signTLSignData, and returns the envelope as Base64.
	 */
	public String envelop(String data, X509Certificate recipient) {
		return new String(Base64Coder.encode(envelop(data.getBytes(), recipient)));

	}

	/**
	 * Encrypts data with AES-128-CBC for one recipient and returns the DER bytes without Base64.
	 */
	public byte[] envelop(byte[] data, X509Certificate recipient) {

		TLEnvelopedData ed = null;
		try {
			ed = new TLEnvelopedData(data, ENCRYPT_METHOD_AES_CBC, ENCRYPT_KEY_LEN);

		} catch (NoSuchAlgorithmException e) {
			log.error(e.getMessage(), e.fillInStackTrace());
			error = new Errors(202, e.getMessage());
		} catch (Exception e) {
			log.error(e.getMessage(), e.fillInStackTrace());
			error = new Errors(202, e.getMessage());
		}

		ed.addRecipient(recipient);
		return ed.getEncoded();

	}

	/**
	 * Reads the token's encryption certificate, suitable as the recipient for envelop or
	 * signedEnvelopedData; on failure returns null with code 4.
	 */
	public X509Certificate readEncryptCerFromToken(GeneralToken tok) {
		X509Certificate cert = null;
		try {
			cert = tok.getCert(Token.ID_ENCRYPT);
		} catch (CertificateException e) {
			log.error(e.getMessage(), e.fillInStackTrace());
			error = new Errors(4, "讀取Token 的憑證發生錯誤");
		}
		return cert;
	}

	/**
	 * Reads the token's signing certificate; on failure returns null with code 4 and the exception
	 * message.
	 */
	public X509Certificate readSignCertFromToken(GeneralToken tok) {
		X509Certificate cert = null;
		try {
			cert = tok.getCert(Token.ID_SIGN);
		} catch (CertificateException e) {
			log.error(e.getMessage(), e.fillInStackTrace());
			error = new Errors(4, e.getMessage());
		}
		return cert;
	}
	
	
	/**
	 * Decrypts an unsigned envelope without any signature check. Codes: 204 if key unwrapping
	 * fails, 205 for certificate or token errors, 206 for bad padding.
	 */
	public byte[] decryptEnvelop(byte[] byData , GeneralToken tok){
		
		byte[] content =null;
		try {
			TLEnvelopedData ed= TLEnvelopedData.decode(byData);
			if (!ed.decryptKey(tok)) {
				log.error("Decrypt enveloped data fail");
				error =new Errors(204, "Decrypt envelop data fail");
				return null;
			}
			content= ed.getData();
		} catch (CertificateException e) {
			error =new Errors(205, e.getMessage());
			log.error(e.getMessage(), e.fillInStackTrace());	
			return null;
			
		} catch (TokenException e) {
			error =new Errors(205, e.getMessage());
			log.error(e.getMessage(), e.fillInStackTrace());	
			return null;
		}catch (BadPaddingException e) {
			error =new Errors(206, e.getMessage());
			log.error(e.getMessage(), e.fillInStackTrace());	
			return null;
		}
		return content;
	}
	
	
	public byte[] decryptEnvelop(String base64Str , GeneralToken tok){
		byte[] encoded = Base64Coder.decode(base64Str);
		return decryptEnvelop(encoded, tok);
	}
	
	

}
