/*
 * Builds and reads PKCS#7 SignedData using SHA-1. A new object wraps the content in a DATA
 * ContentInfo. Each addSigner call appends the token's signing certificate and a SignerInfo
 * carrying the content digest and the token's signature, and getEncoded writes the result. A
 * decoded object exposes its signers by index: issuer, serial, digest algorithm and certificate,
 * the last found by matching issuer and serial against the embedded certificates; verify checks
 * signer i against embedded or supplied content. contentInfo is set only by the public
 * constructor, so addSigner works on objects built that way, not on decoded ones.
 */
package tw.com.norvato;

import lib.crypto.core.algorithms.AlgorithmException;
import lib.crypto.core.algorithms.DigestAlgorithm;
import lib.crypto.core.algorithms.SignatureAlgorithm;
import lib.crypto.core.asn1.ASN1Exception;
import lib.crypto.core.asn1.ASN1Integer;
import lib.crypto.core.asn1.ASN1Null;
import lib.crypto.core.asn1.Encoder;
import lib.crypto.core.asn1.OctetString;
import lib.crypto.core.asn1.SetOf;
import lib.crypto.core.pkcs7.ContentInfo;
import lib.crypto.core.pkcs7.IssuerAndSerialNumber;
import lib.crypto.core.pkcs7.SignedData;
import lib.crypto.core.pkcs7.SignerInfo;
import lib.crypto.core.x509.certs.Certificate;
import lib.crypto.core.x509.types.AlgorithmIdentifier;
import lib.crypto.core.x509.types.X500Name;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class TLSignedData {

	/**
	 * Content wrapper used when signing; decode leaves it null.
	 */
	ContentInfo contentInfo=null;
	ASN1Integer version=null;
	SignedData signedData=null;
	
	TLSignedData(){

	}
	
	/**
	 * Returns null for input whose decoding raises IOException or for a ContentInfo that is not
	 * SignedData; ASN.1 errors become TokenException. The expiry check comes first.
	 */
	public static TLSignedData decode(byte[] buffer) throws TokenException {
		TLSignedData sd;
		
		if(TrialChecker.isExpired()) throw TokenException.EXPIRED;		
		
		try {
			sd = new TLSignedData();
			ByteArrayInputStream is=new ByteArrayInputStream(buffer);
			ContentInfo ci=(ContentInfo) ContentInfo.template().decode(is);
			if(!ci.getContentType().equals(ContentInfo.SIGNED_DATA))return null;
			sd.signedData=(SignedData) ci.getContent();
		}catch (IOException e){
			return null;
		}catch (ASN1Exception e){
			throw new TokenException(e);
		}
		return sd;
	}
	
	/**
	 * Declares SHA-1 with NULL parameters as the only digest algorithm, with certificates and
	 * signers starting as null. A failure here is swallowed and leaves signedData null.
	 */
	public TLSignedData(byte[] content){
		contentInfo=new ContentInfo(ContentInfo.DATA,new OctetString(content));
		SetOf digestAlgorithms=new SetOf();
		try {
			digestAlgorithms.add(new AlgorithmIdentifier(DigestAlgorithm.SHA1.getOid(),new ASN1Null()));
			signedData=new SignedData(digestAlgorithms,contentInfo,null,null,null);
		}catch(Exception e){
			//ignored
		}
	}
	
	public byte[] getEncoded(){
		ByteArrayOutputStream o=new ByteArrayOutputStream();
		ContentInfo tmp=new ContentInfo(signedData);
		try {
		tmp.encode(o);
		}catch(IOException e){//ignored
		}
		return o.toByteArray();
	}
	/**
	 * Each call appends one certificate and one SignerInfo, so signing twice with one token lists
	 * that certificate and signer twice. The stored digest and the token's SHA-1 signature are
	 * both computed over the content's value bytes. A new SignedData is then built from the
	 * existing digest algorithms and the extended sets; any failure becomes TokenException.
	 */
	public boolean addSigner(GeneralToken token) throws TokenException{
		if(TrialChecker.isExpired()) throw TokenException.EXPIRED;
		try{
		SetOf certificates=signedData.getCertificates();
		if (certificates==null) certificates=new SetOf();
		
			Certificate certificate=(Certificate)Certificate.template().decode(new ByteArrayInputStream(token.getCert(Token.ID_SIGN).getEncoded()));
			certificates.add(certificate);
			
			SetOf signerInfos=signedData.getSignerInfos();
			if (signerInfos==null) signerInfos=new SetOf();
			
			MessageDigest md=MessageDigest.getInstance("SHA1");
			IssuerAndSerialNumber issuerAndSerial=new IssuerAndSerialNumber(certificate.getTbsCertificate().getIssuer(),certificate.getTbsCertificate().getSerialNumber());
			byte[] digest=md.digest(contentInfo.getContentValue().getValueBytes());
			SignerInfo signerInfo=new SignerInfo(issuerAndSerial,null,null,ContentInfo.DATA,digest,SignatureAlgorithm.SHA1_SIGNATURE);
			byte[] signature=token.signSHA1(Token.ID_SIGN,contentInfo.getContentValue().getValueBytes());
			signerInfo.setSignature(signature);
			
			signerInfos.add(signerInfo);
			this.signedData=new SignedData(this.signedData.getDigestAlgorithms(),contentInfo,certificates,null,signerInfos);
			
			return true;
		}catch(Exception e){
			throw new TokenException(e.getMessage(),e);
		}
	}
	
	public int getVersion(){
		return signedData.getVersion().intValue();
	}
	
	public int getSignerCount(){
		return signedData.getSignerInfos().size();
	}
	
	/**
	 * Like the other per-signer accessors, i indexes the signer set and a null entry yields null;
	 * an issuer DN that fails to parse also yields null.
	 */
	public String getSignerIssuer(int i){
		SignerInfo signerInfo=(SignerInfo)signedData.getSignerInfos().elementAt(i);
		if (signerInfo==null) return null;
		IssuerAndSerialNumber issuerAndSerial=signerInfo.getIssuerAndSerialNumber();
		try {
			return issuerAndSerial.getIssuer().getDistinguishedName();
		}catch(ASN1Exception e){
			return null;
		}
	}
	public BigInteger getSerialNumber(int i){
		SignerInfo signerInfo=(SignerInfo)signedData.getSignerInfos().elementAt(i);
		if (signerInfo==null) return null;
		IssuerAndSerialNumber issuerAndSerial=signerInfo.getIssuerAndSerialNumber();
		return issuerAndSerial.getSerialNumber();
	}
	
	public String getDigestAlgorithm(int i){
		SignerInfo signerInfo=(SignerInfo)signedData.getSignerInfos().elementAt(i);
		if (signerInfo==null) return null;
		try{
			return signerInfo.getDigestAlgorithm().toString();
		}catch(NoSuchAlgorithmException e){
			return null;
		}
	}
	
	/**
	 * Returns the embedded certificate whose serial and then issuer DN equal signer i's; a DN
	 * parse error skips that certificate. The first match is re-parsed through the platform
	 * CertificateFactory, and a failed conversion prints a trace and returns null.
	 */
	public X509Certificate getSignerCertificate(int i){
		Certificate signerCertificate=null;
		SetOf certificates=signedData.getCertificates();
		SignerInfo signerInfo=(SignerInfo)signedData.getSignerInfos().elementAt(i);
		if (signerInfo==null) return null;
		IssuerAndSerialNumber issuerAndSerial=signerInfo.getIssuerAndSerialNumber();
		// The null test in the loop condition covers a SignedData with no certificates.
		for (int k=0;certificates!=null && k<certificates.size();k++){
			Certificate certificate=(Certificate)certificates.elementAt(k);
			X500Name issuer=issuerAndSerial.getIssuer();
			if (issuerAndSerial.getSerialNumber().compareTo(certificate.getTbsCertificate().getSerialNumber())!=0) continue;
			try {
			if (issuer.getDistinguishedName().compareTo(certificate.getTbsCertificate().getIssuer().getDistinguishedName())!=0) continue;
			}catch(Exception e){
				e.printStackTrace();
				continue;
			}
			signerCertificate=certificate;
			break;
		}
		
		X509Certificate certificate=null;
		try{
			CertificateFactory cf=CertificateFactory.getInstance("X509");
			certificate=(X509Certificate)cf.generateCertificate(new ByteArrayInputStream(Encoder.encode(signerCertificate)));
		}catch(Exception e){
			e.printStackTrace();
		}
		return certificate;
	}	
	
	public boolean verify(int i) throws PKCS7Exception{
		return verify(i,null,null);
	}
	
	public boolean verify(int i,X509Certificate cert) throws PKCS7Exception{
		return verify(i,cert,null);
	}
	
	/**
	 * cert overrides the embedded signer certificate, and sourceContent supplies detached content.
	 * With authenticated attributes, SignerInfo.verify receives a digest of the content computed
	 * with the signer's digest algorithm; without them it receives the content itself. Algorithm,
	 * key and signature errors report false. A missing certificate, or detached content with no
	 * source supplied, throws PKCS7Exception.
	 */
	public boolean verify(int i,X509Certificate cert,byte[] sourceContent) throws PKCS7Exception{
		// Expiry here raises a RuntimeException, not the TokenException used elsewhere.
		if(TrialChecker.isExpired()) throw new RuntimeException("Trial period expired");
		
		if (cert==null){
			cert=getSignerCertificate(i);
		}
		if (cert==null) throw new PKCS7Exception("Can't get signer certificate");
		
		SignerInfo signerInfo=(SignerInfo)signedData.getSignerInfos().elementAt(i);
		try {
			if (signerInfo.hasAuthenticatedAttributes()){
				if (sourceContent==null){
					if (!signedData.getContentInfo().hasContent()) throw new PKCS7Exception("Detached signature without source content");
					MessageDigest md=MessageDigest.getInstance(signerInfo.getDigestAlgorithm().toString());
					byte[] digest=md.digest(getData());

					// Writes the computed digest to standard output as hex.
					System.out.println(new BigInteger(1, digest).toString(16));
					
					
					signerInfo.verify(digest,signedData.getContentInfo().getContentType(),cert.getPublicKey());
				}else{
					signerInfo.verify(MessageDigest.getInstance(signerInfo.getDigestAlgorithm().toString()).digest(sourceContent),signedData.getContentInfo().getContentType(),cert.getPublicKey());
				}
			}else{
				signerInfo.verify(sourceContent==null?getData():sourceContent,signedData.getContentInfo().getContentType(),cert.getPublicKey());
			}
		}catch(NoSuchAlgorithmException e){
			return false;
		}catch(SignatureException e){
			return false;
		}catch(AlgorithmException e){
			return false;
		}catch(InvalidKeyException e){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns null for a detached signature that carries no embedded content; any read failure
	 * becomes a PKCS7Exception.
	 */
	public byte[] getData() throws PKCS7Exception{
		try {
			if (!signedData.getContentInfo().hasContent()) return null;
			return signedData.getContentInfo().getContentValue().getValueBytes();
		}catch(Exception e){
			throw new PKCS7Exception(e.getMessage(),e);
		}
	}
}
