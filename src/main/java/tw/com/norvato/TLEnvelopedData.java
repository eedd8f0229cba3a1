/*
 * Builds and opens PKCS#7 EnvelopedData: the content is encrypted once under a freshly generated
 * symmetric key, which is then wrapped separately for each recipient certificate. The creating
 * path is the public constructor, then addRecipient per certificate, then getEncoded. The reading
 * path is decode, then decryptKey with a token holding a matching encryption key, then getData.
 * secretKey links these steps: it is generated by the constructor, reset and replaced by
 * decryptKey, and must be non-null for getData.
 */
package tw.com.norvato;

import lib.crypto.core.algorithms.CipherAlgorithm;
import lib.crypto.core.asn1.ASN1Integer;
import lib.crypto.core.asn1.AnyValue;
import lib.crypto.core.asn1.ObjectIdentifier;
import lib.crypto.core.asn1.OctetString;
import lib.crypto.core.asn1.SetOf;
import lib.crypto.core.pkcs7.ContentInfo;
import lib.crypto.core.pkcs7.EncryptedContentInfo;
import lib.crypto.core.pkcs7.EnvelopedData;
import lib.crypto.core.pkcs7.IssuerAndSerialNumber;
import lib.crypto.core.pkcs7.RecipientInfo;
import lib.crypto.core.x509.certs.Certificate;
import lib.crypto.core.x509.types.AlgorithmIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class TLEnvelopedData {

	EncryptedContentInfo encryptedContentInfo=null;
	ASN1Integer version=null;
	EnvelopedData envelopedData=null;
	/**
	 * Content-encryption key; after decode it stays null until decryptKey finds this token's
	 * recipient entry.
	 */
	SecretKey secretKey;

	
	TLEnvelopedData(){

	}

	/**
	 * Returns null for bytes whose decoding raises IOException and for a ContentInfo of another
	 * type; any other failure becomes a TokenException. The expiry check runs before any parsing.
	 */
	public static TLEnvelopedData decode(byte[] buffer) throws TokenException {
		TLEnvelopedData d;
		
		if(TrialChecker.isExpired()) throw TokenException.EXPIRED;		
		
		try {
			d = new TLEnvelopedData();
			ByteArrayInputStream is=new ByteArrayInputStream(buffer);
			ContentInfo ci=(ContentInfo) ContentInfo.template().decode(is);
			if (!ci.getContentType().equals(ContentInfo.ENVELOPED_DATA))return null;
			d.envelopedData=(EnvelopedData) ci.getContent();
			d.encryptedContentInfo=d.envelopedData.getEncryptedContentInfo();
		}catch (IOException e){
			return null;
		}catch (Exception e){
			throw new TokenException(e.getMessage(),e);
		}
		return d;
	}
	
	/**
	 * algorithm is a full Cipher transformation whose part before the first slash names the key
	 * type, e.g. AES/CBC/PKCS5Padding gives an AES KeyGenerator. A name without a slash makes
	 * substring throw, and that, like every other failure here, is rethrown as
	 * NoSuchAlgorithmException.
	 */
	public TLEnvelopedData(byte[] contentBuffer,String algorithm,int keyLength) throws NoSuchAlgorithmException {
		try{
		AlgorithmIdentifier algorithmId=Algorithms.getAlgorithmIdentifier(algorithm,keyLength);
		Cipher cipher= Cipher.getInstance(algorithm);
		KeyGenerator keygen=KeyGenerator.getInstance(algorithm.substring(0,algorithm.indexOf("/")));
		// For names containing DES the generator keeps its default key size and keyLength is
		// ignored.
		if (keygen.getAlgorithm().indexOf("DES")==-1){
			keygen.init(keyLength);
		}
		secretKey=keygen.generateKey();
		// The IV comes from the same AlgorithmIdentifier that is stored in the
		// EncryptedContentInfo below, so the bytes used here are the ones written out; with no
		// parameters the cipher is initialised without an IV.
		if (algorithmId.getParameters()!=null){
			OctetString input=(OctetString)algorithmId.getParameters();
			IvParameterSpec iv=new IvParameterSpec(input.getOctets());
			cipher.init(Cipher.ENCRYPT_MODE,secretKey,iv);
		}else 
			cipher.init(Cipher.ENCRYPT_MODE,secretKey);
		byte[] buf=cipher.doFinal(contentBuffer);
		encryptedContentInfo=new EncryptedContentInfo(ContentInfo.DATA,algorithmId,new OctetString(buf));
		// Version 1 with recipients starting as null; addRecipient fills them in.
		envelopedData=new EnvelopedData(new ASN1Integer(1L),null,encryptedContentInfo);
		}catch(Exception e){
			e.printStackTrace();
			throw new NoSuchAlgorithmException(e.getMessage(),e);
		}
	}
	
	/**
	 * Encoding errors are swallowed, so a failure returns whatever bytes were written before it.
	 */
	public byte[] getEncoded(){
		ByteArrayOutputStream o=new ByteArrayOutputStream();
		ContentInfo tmp=new ContentInfo(envelopedData);
		try {
		tmp.encode(o);
		}catch(IOException e){//ignored
		}
		return o.toByteArray();
	}
	
	/**
	 * Wraps the current secretKey for cert via CryptoUtil.wrap and identifies the recipient by the
	 * issuer and serial decoded from the certificate. On a decoded envelope secretKey is null
	 * until decryptKey sets it. An expired trial or any failure returns false, the latter after
	 * printing a trace.
	 */
	public boolean addRecipient(X509Certificate cert){
		if(TrialChecker.isExpired()) return false;
		try{
		Certificate c=(Certificate)Certificate.template().decode(new ByteArrayInputStream(cert.getEncoded()));
		IssuerAndSerialNumber rid=new IssuerAndSerialNumber(c.getTbsCertificate().getIssuer(),c.getTbsCertificate().getSerialNumber());
		byte[] encryptedKey=CryptoUtil.wrap(cert,secretKey);
		AlgorithmIdentifier algoid=new AlgorithmIdentifier(ObjectIdentifier.KEY_TRANSPORT_BASE.append(1L));
		RecipientInfo recipientInfo=new RecipientInfo(new ASN1Integer(1L),rid,algoid,new OctetString(encryptedKey));
		SetOf v=envelopedData.getRecipientInfos();
		if (v==null) v=new SetOf();
		v.add(recipientInfo);
		// The recipient set is extended, and a new EnvelopedData is built around it that keeps the
		// version and the encrypted content.
		envelopedData=new EnvelopedData(envelopedData.getVersion(),v,envelopedData.getEncryptedContentInfo());
		return true;

		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	public int getVersion(){
		return envelopedData.getVersion().intValue();
	}
	
	public int getRecipientCount(){
		// Zero while no recipient set exists.
		return envelopedData.getRecipientInfos()==null?0:envelopedData.getRecipientInfos().size();
	}
	
	/**
	 * Scans every RecipientInfo for one whose serial and issuer DN equal the token's encryption
	 * certificate, then unwraps its key on the token using the key algorithm of the
	 * content-encryption OID. The loop does not stop at a match, so among duplicates the last one
	 * wins. Returns false when nothing matched; parse or unwrap failures, including a null
	 * recipient set, become TokenException.
	 */
	public boolean decryptKey(GeneralToken token) throws CertificateException,TokenException{
		secretKey=null;
		X509Certificate cert=token.getCert(Token.ID_ENCRYPT);
		if(TrialChecker.isExpired()) throw TokenException.EXPIRED;
		
		try {
		Certificate c=(Certificate)Certificate.template().decode(new ByteArrayInputStream(cert.getEncoded()));
		SetOf v=envelopedData.getRecipientInfos();
		for(int i=0;i<v.size();i++){
			RecipientInfo ri=(RecipientInfo)v.elementAt(i);//RI
			IssuerAndSerialNumber rid=ri.getIssuerAndSerialNumber();//RID
			if (rid.getSerialNumber().compareTo(cert.getSerialNumber())!=0) continue;
			if (rid.getIssuer().getDistinguishedName().compareTo(c.getTbsCertificate().getIssuer().getDistinguishedName())!=0) continue;
			CipherAlgorithm cipherAlgorithm=CipherAlgorithm.forOid(encryptedContentInfo.getContentEncryptionAlgorithm().getAlgorithmOid());
			secretKey=(SecretKey)token.unwrap(Token.ID_ENCRYPT,ri.getEncryptedKey().getOctets(),cipherAlgorithm.getKeyAlgorithm().toString());
		}
		}catch(Exception e){
			throw new TokenException(e.getMessage(),e);
		}
		
		if(secretKey==null) return false;
		return true;
	}
	
	/**
	 * Returns null until a key is present. The transformation looked up from the
	 * content-encryption OID has NoPadding replaced by PKCS5Padding. BadPaddingException
	 * propagates; other failures print a trace and return null.
	 */
	public byte[] getData() throws BadPaddingException{
		if(secretKey==null) return null;
		try {
			byte[] encryptedData=encryptedContentInfo.getEncryptedContent().getOctets();
			AlgorithmIdentifier contentEncryptionAlgorithm=encryptedContentInfo.getContentEncryptionAlgorithm();
			Cipher cipher=Cipher.getInstance(CipherAlgorithm.forOid(contentEncryptionAlgorithm.getAlgorithmOid()).toString().replaceFirst("NoPadding","PKCS5Padding"));
			
			if (contentEncryptionAlgorithm.getParameters()!=null){
				// Stored parameters are decoded from their generic ASN.1 value into the OCTET
				// STRING that holds the IV.
				OctetString input=(OctetString) ((AnyValue)contentEncryptionAlgorithm.getParameters()).decodeAs(OctetString.template());
				IvParameterSpec iv=new IvParameterSpec(input.getOctets());
				cipher.init(Cipher.DECRYPT_MODE,secretKey,iv);
			}else
				cipher.init(Cipher.DECRYPT_MODE,secretKey);
			
			return cipher.doFinal(encryptedData);
		}catch(BadPaddingException e){
			throw e;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
