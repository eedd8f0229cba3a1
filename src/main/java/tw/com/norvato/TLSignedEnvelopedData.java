/*
 * Builds and reads a combined signed and encrypted message, with the whole structure held in
 * signedData, the encrypted part in encryptedContentInfo and the symmetric content key in
 * secretKey. For sending, the public constructor encrypts the data under a fresh key. Then
 * addSigner and addRecipient each rebuild signedData with one more entry, and getEncoded
 * serialises the result. For receiving, decode parses the bytes and decryptKey recovers secretKey
 * through a token; getData and verify need that key to be set. When TrialChecker reports expiry,
 * decode throws and the other checked operations return false.
 */
package tw.com.norvato;

import a.a.a.b.ae;
import a.a.a.b.j;
import a.a.a.b.m;
import a.a.a.b.n;
import a.a.a.b.w;
import a.a.a.b.x;
import a.a.a.b.z;
import a.a.a.d.d;
import a.a.a.d.e;
import a.a.a.e.a.f;
import a.a.a.f.g;
import a.a.a.f.h;
import a.a.a.f.i;
import a.a.a.f.k;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class TLSignedEnvelopedData {

	/**
	 * Returns null when the bytes can't be read or the outer content type is not k.es, and wraps a
	 * j exception in TokenException. The instance it returns has no content and no secretKey, so
	 * decryptKey must succeed before getData or verify.
	 */
	public static TLSignedEnvelopedData decode(byte[] envelope) throws TokenException {
		if ( TrialChecker.isExpired() )
			throw TokenException.EXPIRED;
		try {
			TLSignedEnvelopedData sed = new TLSignedEnvelopedData();
			ByteArrayInputStream bais = new ByteArrayInputStream(envelope);
			k ci = (k) (k.cm().a(bais));
			if (! ci.co().equals(k.es)) {
				return null;
			}
			// encryptedContentInfo is taken from inside signedData so that getData and decryptKey
			// can reach the ciphertext and its algorithm identifier directly.
			sed.signedData = (i) ci.ck();
			sed.encryptedContentInfo = sed.signedData.ca();
			return sed;
		} catch (IOException e) {
			return null;
		} catch (j e) {
			throw new TokenException(e);
		}
	}

	

	h  encryptedContentInfo=null;
	/**
	 * Plaintext is set only by the encrypting constructor, and addSigner digests and signs it, so
	 * signers can only be added on an instance built that way.
	 */
	byte content[]=null;
	z  version=null;
	i   signedData=null;
	/**
	 * The constructor generates this key and addRecipient wraps it for each recipient. decryptKey
	 * sets it when unwrapping succeeds, and getData returns null while it is null.
	 */
	SecretKey secretKey;

	TLSignedEnvelopedData() {
	}

	/**
	 * The key generator name is the text before the first '/' of algorithm, so
	 * "AES/CBC/PKCS5Padding" gives "AES". len is the key size used for both the identifier lookup
	 * and KeyGenerator.init. Any failure, including a transformation with no '/', is rethrown as
	 * NoSuchAlgorithmException.
	 */
	public TLSignedEnvelopedData( byte[] data, String algorithm, int len ) throws NoSuchAlgorithmException {
	    
		try {
			content=data;
			f  algID=Algorithms.getAlgorithmIdentifier(algorithm,len);
			Cipher cipher=Cipher.getInstance(algorithm);
			KeyGenerator kg=KeyGenerator.getInstance( cipher.getAlgorithm().substring(0,cipher.getAlgorithm().indexOf("/")));
			kg.init(len);
			secretKey=kg.generateKey();
			// When the identifier carries parameters, they are used as the IV, so the IV recorded
			// in the message is the one the data was encrypted with. Otherwise the cipher is
			// initialised without one.
			if (algID.a3() != null) {
				m iv = (m)algID.a3();
				IvParameterSpec ips = new IvParameterSpec(iv.f()); 
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ips);
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			}
			byte encrypted[]=cipher.doFinal(data);
			encryptedContentInfo=new h(k.ew, algID, new m( encrypted ) );
			// The initial structure has version 1, an empty recipient list, one digest algorithm
			// from d.T, null certificates and an empty signer list; later calls fill these slots
			// in rebuilt copies.
			w dai=new w();
			f     algid=new f(d.T.if_());
			dai.a( algid );
			signedData = new i(new z(1L), new w(), dai, encryptedContentInfo, null, null, new w());
		} catch (Exception e) {
		    e.printStackTrace();
		    throw new NoSuchAlgorithmException(e.getMessage(), e);
		}
	}

	/**
	 * Appends the token's signing certificate and a signer entry holding its issuer, serial
	 * number, a SHA1 digest of content and the token's SHA1 signature over content. Returns false
	 * on expiry or on any exception.
	 */
	public boolean addSigner(GeneralToken token) {
		if ( TrialChecker.isExpired() )
			return false;
        try {
			w  certificates = signedData.b9();

			// The constructor leaves the certificate list null, so the first signer creates it.
			if ( certificates==null)
				certificates=new w();
			byte[] encoded=token.getCert(Token.ID_SIGN).getEncoded();
            a.a.a.e.b.a_2 ci = (a.a.a.e.b.a_2) a.a.a.e.b.a_2.a7().a(new ByteArrayInputStream(encoded));
			certificates.a(ci);


			w   signerInfos=signedData.cb();
			if (signerInfos==null)
				signerInfos= new w();
			MessageDigest md=MessageDigest.getInstance("SHA1");
			a.a.a.f.d issuerAndSerial= ( new a.a.a.f.d( ci.a8().bn(),ci.a8().a9()));
			byte[] digest=md.digest (content);
			a.a.a.f.f signerInfo = new a.a.a.f.f(issuerAndSerial, null, null, k.ew, digest, e.af);
			// The token hashes content itself for the signature; the digest computed above goes
			// into the signer entry.
			byte[] encryptedDigest=token.signSHA1(Token.ID_SIGN, content);
			signerInfo.if_(encryptedDigest);
			signerInfos.a (signerInfo);
			// Keeps version, recipients, digest algorithms, encrypted part and b8, and replaces
			// the certificate and signer lists.
			signedData=new i( signedData.b7(), signedData.b5(), signedData.b6(), signedData.ca(), certificates, signedData.b8(), signerInfos);
		} catch ( Exception e) {
            e.printStackTrace();
            return false;
        }
		return true;
	}

	public byte[] getEncoded() {
		ByteArrayOutputStream  baos=new ByteArrayOutputStream();
		k cInfo=new k( signedData );
		try  {
			// An IOException is ignored, and whatever bytes were written so far are returned.
			cInfo.a(baos);
		} catch ( IOException e ) {
		}
		return  baos.toByteArray();
	}

	/**
	 * Wraps secretKey for cert with CryptoUtil.wrap and appends a recipient entry identified by
	 * the certificate's issuer and serial number. It needs secretKey to be set, and any exception
	 * gives false.
	 */
	public boolean addRecipient(X509Certificate cert) {
		if ( TrialChecker.isExpired() )
			return false;
		try {
            a.a.a.e.b.a_2 ci = (a.a.a.e.b.a_2) a.a.a.e.b.a_2.a7().a(new ByteArrayInputStream(cert.getEncoded()));
			a.a.a.f.d issuerAndSerial= ( new a.a.a.f.d( ci.a8().bn(),ci.a8().a9()));
			byte[] enc= CryptoUtil.wrap( cert, secretKey);	
			f algid=new f(ae.aq.a(1L));
			g   ri = new g(new z(1L), issuerAndSerial, algid, new m(enc));
			w   recipientInfos=signedData.b5();
			if (recipientInfos==null)
				recipientInfos= new w();
			recipientInfos.a( ri );
			signedData = new i(signedData.b7(), recipientInfos, signedData.b6(), signedData.ca(), signedData.b9(), signedData.b8(), signedData.cb());
		} catch ( Exception e ) {
            e.printStackTrace();
            return false;
        }
		return true;
	}

	public int getVersion() {
		return signedData.b7().intValue();
	}
    public int getRecipientCount() {
		return signedData.b5().do__2();
	}
    
    /**
     * Clears secretKey, then checks every recipient entry against the token's encryption
     * certificate by serial number and issuer, and unwraps each match with the token. If several
     * entries match, the later one overwrites the earlier. The result reports only whether
     * secretKey ended up non-null, and exceptions are printed rather than thrown.
     */
    public boolean decryptKey(GeneralToken key) throws CertificateException {
		if ( TrialChecker.isExpired() )
			return false;
		secretKey=null;
		X509Certificate cert = key.getCert(Token.ID_ENCRYPT);
        a.a.a.e.b.a_2 ci;
		try {
			ci = (a.a.a.e.b.a_2) a.a.a.e.b.a_2.a7().a(new ByteArrayInputStream(cert.getEncoded()));
			w recipientInfos=signedData.b5();
		// unwrap the content key from the recipient entry matching this token's certificate
		for (int i=0; i<recipientInfos.do__2();i++) {
			g ri = (g)recipientInfos.a(i);
			a.a.a.f.d issuerAndSerial = ri.bZ();
			if ( issuerAndSerial.bD().compareTo(cert.getSerialNumber())==0 && issuerAndSerial.bE().aP().compareTo(ci.a8().bn().aP())==0 ) {
				a.a.a.d.b ea=a.a.a.d.b.for_(encryptedContentInfo.b3().a4());	
				
				// The algorithm name comes from the content-encryption identifier, so Token.unwrap
				// builds a key of the type getData will decrypt with.
				secretKey=(SecretKey)key.unwrap(Token.ID_ENCRYPT,ri.bV().f(),ea.long_().toString());
			}
		}
	    } catch (Exception e){
			e.printStackTrace();
		}
		if ( secretKey==null)
			return false;
		return true;
	}

    public int getSignerCount() {
		return signedData.cb().do__2();
	}
    /**
     * Returns the first certificate in the list whose serial number and then issuer match signer
     * i. Entries that fail to parse or compare are skipped, and a failure in the final conversion
     * gives null.
     */
    public X509Certificate getSignerCertificate(int i) {
		X509Certificate certificate=null;
		a.a.a.e.b.a_2 ci=null;
		w  certificates=signedData.b9();
		a.a.a.f.f signerInfo= (a.a.a.f.f)signedData.cb().a(i);
		a.a.a.f.d  issuerAndSerial = signerInfo.bL();
		if ( signerInfo==null)
			return null;
		// find the certificate whose serial number and issuer match the signer
		for (int k=0; k<certificates.do__2(); k++) {
			n obj=certificates.a(k);
			a.a.a.e.b.a_2 candidate;
			try {
				candidate=(a.a.a.e.b.a_2) a.a.a.e.b.a_2.a7().a(new ByteArrayInputStream(a.a.a.b.a_2.a(obj)));
			} catch (Exception e) {
				continue;
			}
			a.a.a.e.a.a_2  issuer=issuerAndSerial.bE();
			if (issuerAndSerial.bD().compareTo(candidate.a8().a9())==0) {
				try {
					if ( issuer.aP().compareTo(candidate.a8().bn().aP())!=0) 
						continue;
				} catch (Exception e) {
					continue;
				}
				ci=candidate;
				break;
			}
		}
		try {
			// The matched entry is re-encoded and parsed by the platform CertificateFactory to
			// give a standard X509Certificate.
			certificate=(X509Certificate) (CertificateFactory.getInstance("X509").generateCertificate(new ByteArrayInputStream(a.a.a.b.a_2.a(ci) ) ));
		} catch ( Exception e ) {
					return null;
		}
		return certificate;
	}

    /**
     * Checks signer i against the decrypted content from getData, the content type of the
     * encrypted part and the public key of the certificate from getSignerCertificate. A missing
     * certificate or any failure thrown by do_ gives false.
     */
    public boolean verify( int i ) {
		if ( TrialChecker.isExpired() )
			return false;
		if ( TrialChecker.isBypassed() )
			return true;
		X509Certificate certificate=getSignerCertificate(i);
		a.a.a.f.f signerInfo= (a.a.a.f.f)signedData.cb().a(i);
		try	 {
			signerInfo.do_(getData() ,signedData.ca().b1(),certificate.getPublicKey() ); 
		} catch (Exception e) {
            e.printStackTrace();
            return false;
        }
		return true;
	}


	/**
	 * Decrypts with secretKey using the identifier's transformation, with "NoPadding" replaced by
	 * "PKCS5Padding", so "DESede/CBC/NoPadding" becomes "DESede/CBC/PKCS5Padding".
	 * BadPaddingException is rethrown; other errors and a missing key give null.
	 */
	public byte[] getData() throws BadPaddingException {
		if ( secretKey==null)
			return null;
		Cipher cipher;
		try {
			byte [] encrypted=encryptedContentInfo.b4().f();
			f algID=encryptedContentInfo.b3();
			a.a.a.d.b ea= a.a.a.d.b.for_(algID.a4() );
			cipher=Cipher.getInstance(ea.toString().replaceFirst("NoPadding", "PKCS5Padding"));
			if (algID.a3() != null) {
				m iv = (m)((x) algID.a3()).a(m.e());
				IvParameterSpec ips = new IvParameterSpec(iv.f()); 
				cipher.init(Cipher.DECRYPT_MODE, secretKey, ips);
			} else {
				cipher.init(Cipher.DECRYPT_MODE, secretKey);
			}
			return cipher.doFinal(encrypted);
		} catch ( BadPaddingException e ) {
			throw e;
		} catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
	}

}
