/*
 * Parses an encoded X.509 CRL through the platform CertificateFactory and indexes each revoked
 * entry by serial number in revokedTable, so a later lookup by serial is a single hash lookup.
 * Signature checks and the update dates go to the parsed X509CRL held in crl. The CRL number,
 * delta indicator and fresh distribution point are read by slicing the raw extension bytes at
 * fixed offsets. Both fields are set only by the constructor, so every other method depends on it
 * having succeeded.
 */
package tw.com.norvato;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class TLCRL {
	/**
	 * Maps serial number to its RevokedRecord; if a serial is listed twice, the entry seen last
	 * wins, because put replaces the earlier one.
	 */
	Hashtable<BigInteger, RevokedRecord> revokedTable;
	private X509CRL crl;
	public TLCRL(byte[] encoded) throws CertificateEncodingException{
		this(new ByteArrayInputStream(encoded));
	}
	public TLCRL(InputStream is) throws CertificateEncodingException{
		try{
		CertificateFactory cf=CertificateFactory.getInstance("X509");
		crl=(X509CRL)cf.generateCRL(is);
		
		Set<? extends X509CRLEntry> set=crl.getRevokedCertificates();
		// a CRL without revoked entries yields null
		if(set==null) set=Collections.emptySet();
		Iterator<? extends X509CRLEntry> it=set.iterator();
		
		revokedTable=new Hashtable<>();
		
		for(int i=0;i<set.size();i++){
			X509CRLEntry entry=it.next();
			BigInteger serial=entry.getSerialNumber();
			Date revocationDate=entry.getRevocationDate();
			// The reason code extension arrives as the DER bytes of an OCTET STRING wrapping an
			// ENUMERATED. With one-byte tags and lengths, index 4 is the single value byte, e.g.
			// 04 03 0A 01 01 gives reason 1. Without the extension the reason stays -1.
			byte[] extensionValue=entry.getExtensionValue("2.5.29.21");
			byte reason=-1;
			if(extensionValue!=null) reason=extensionValue[4];
			
			revokedTable.put(serial,new RevokedRecord(serial,revocationDate,reason));
		}
		}catch(Exception e){
			// Any failure, whether in parsing or casting, becomes a CertificateEncodingException
			// with a fixed message, so no TLCRL exists without a parsed crl and a filled table.
			throw new CertificateEncodingException("Bad CRL encoding");
		}
	
	}
	
	/**
	 * Returns true only when the signature matches key; a mismatch reports false, while provider,
	 * key and encoding problems still propagate as their declared exceptions.
	 */
	public boolean verify(PublicKey key) throws NoSuchProviderException, InvalidKeyException, NoSuchAlgorithmException, CRLException{
		try{
		crl.verify(key);
		return true;
		}catch(SignatureException e){
			return false;
		}
	}
	
	/**
	 * Same check, with the key taken from cert.
	 */
	public boolean verify(X509Certificate cert) throws CertificateEncodingException, SignatureException,NoSuchProviderException, InvalidKeyException, NoSuchAlgorithmException, CRLException{
		try{
		crl.verify(cert.getPublicKey());
		return true;
		}catch(SignatureException e){
			return false;
		}
	}
	
	public Date getThisUpdate(){
		return crl.getThisUpdate();
	}
	
	public Date getNextUpdate(){
		// nextUpdate is optional in a CRL, and the result is null when it is absent.
		return crl.getNextUpdate();
	}

	


	
	
	public BigInteger getCRLNumber(){
		// Skips four header bytes, which with short lengths are the outer OCTET STRING tag and
		// length and the inner INTEGER tag and length, leaving a big-endian signed value; e.g. 04
		// 03 02 01 2A yields 42. Returns null when the CRL lacks the extension.
		byte[] extensionValue=crl.getExtensionValue("2.5.29.20");
		if(extensionValue==null) return null;	
		byte[] crlnumber=new byte[extensionValue.length-4];
		System.arraycopy(extensionValue,4,crlnumber,0,crlnumber.length);
		return new BigInteger(crlnumber);
	}
	
	public BigInteger getDeltaCRLIndicator(){
		// Same slicing as getCRLNumber, applied to the delta CRL indicator extension; null when
		// that extension is absent.
		byte[] extensionValue=crl.getExtensionValue("2.5.29.27");
		if(extensionValue==null) return null;
		byte[] deltaCrlIndicator=new byte[extensionValue.length-4];
		System.arraycopy(extensionValue,4,deltaCrlIndicator,0,deltaCrlIndicator.length);
		return new BigInteger(deltaCrlIndicator);	
	}

	public String getFreshCRLDistributionPoint(){
		byte[] extensionValue=crl.getExtensionValue("2.5.29.46");
		if(extensionValue==null) return null;
		// Skips the first 12 bytes and turns the rest into text with the platform default charset;
		// null when the extension is absent.
		return new String(extensionValue,12,extensionValue.length-12);	
	}
	
	public RevokedRecord getRevokedRecord(BigInteger serial){
		return revokedTable.get(serial);
	
	}
	
	public RevokedRecord[] getRevokedRecords(){
		// Returns null rather than an empty array when nothing is revoked; the array order follows
		// the hash table, not the CRL.
		if(revokedTable.size()==0) return null;
		return revokedTable.values().toArray(new RevokedRecord[0]);
	
	}
	
	/**
	 * Loads moica.crl from the working directory and prints its CRL number and fresh distribution
	 * point; errors are only printed.
	 */
	public static void main(String[] args){
		try {
			TLCRL crl=new TLCRL(new FileInputStream("moica.crl"));
			System.out.println(crl.getCRLNumber());
			System.out.println(crl.getFreshCRLDistributionPoint());
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
}
