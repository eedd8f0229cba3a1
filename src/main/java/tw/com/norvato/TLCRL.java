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
	Hashtable revokedTable;
	private X509CRL crl;
	public TLCRL(byte[] bb) throws CertificateEncodingException{
		this(new ByteArrayInputStream(bb));
	}
	public TLCRL(InputStream is) throws CertificateEncodingException{
		try{
		CertificateFactory cf=CertificateFactory.getInstance("X509");
		crl=(X509CRL)cf.generateCRL(is);
		
		Set set=crl.getRevokedCertificates();
		// a CRL without revoked entries yields null
		if(set==null) set=Collections.emptySet();
		Iterator it=set.iterator();
		
		revokedTable=new Hashtable();
		
		for(int i=0;i<set.size();i++){
			X509CRLEntry entry=(X509CRLEntry)it.next();
			BigInteger serial=entry.getSerialNumber();
			Date revocationDate=entry.getRevocationDate();
			byte[] extensionValue=entry.getExtensionValue("2.5.29.21");
			byte reason=-1;
			if(extensionValue!=null) reason=extensionValue[4];
			
			revokedTable.put(serial,new RevokedRecord(serial,revocationDate,reason));
		}
		}catch(Exception e){
			throw new CertificateEncodingException("Bad CRL encoding");
		}
	
	}
	
	public boolean verify(PublicKey key) throws NoSuchProviderException, InvalidKeyException, NoSuchAlgorithmException, CRLException{
		try{
		crl.verify(key);
		return true;
		}catch(SignatureException e){
			return false;
		}
	}
	
	public boolean verify(X509Certificate cert) throws CertificateEncodingException,CertificateEncodingException, SignatureException,NoSuchProviderException, InvalidKeyException, NoSuchAlgorithmException, CRLException{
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
		return crl.getNextUpdate();
	}

	


	
	
	public BigInteger getCRLNumber(){
		byte[] bb=crl.getExtensionValue("2.5.29.20");
		if(bb==null) return null;	
		byte[] crlnumber=new byte[bb.length-4];
		System.arraycopy(bb,4,crlnumber,0,crlnumber.length);
		return new BigInteger(crlnumber);
	}
	
	public BigInteger getDeltaCRLIndicator(){
		byte[] bb=crl.getExtensionValue("2.5.29.27");
		if(bb==null) return null;
		byte[] deltaCrlIndicater=new byte[bb.length-4];
		System.arraycopy(bb,4,deltaCrlIndicater,0,deltaCrlIndicater.length);
		return new BigInteger(deltaCrlIndicater);	
	}

	public String getFreshCRLDistributionPoint(){
		byte[] bb=crl.getExtensionValue("2.5.29.46");
		if(bb==null) return null;
		return new String(bb,12,bb.length-12);	
	}
	
	public RevokedRecord getRevokedRecord(BigInteger serial){
		return (RevokedRecord)revokedTable.get(serial);
	
	}
	
	public RevokedRecord[] getRevokedRecords(){
		if(revokedTable.size()==0) return null;
		return (RevokedRecord[])(RevokedRecord[])revokedTable.values().toArray(new RevokedRecord[0]);
	
	}
	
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
