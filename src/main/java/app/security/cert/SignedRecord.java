/*
 * Signs a ResponseData and carries the signature algorithm, the signature bytes and an optional
 * certificate list, written in that order. The public constructor signs the bytes from
 * tbsData.a(...) with java.security.Signature and the given private key. The package-private
 * constructor and SignedRecordParser take values read from a stream. verifyWith rebuilds a public
 * key from a certificate and checks the stored signature, and isSignedByAnyCert tries the carried
 * certificates in list order.
 */
package app.security.cert;

import a.a.a.b.aa;
import a.a.a.b.ac;
import a.a.a.b.n;
import a.a.a.b.t;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Signed Record for signing an ASN.1 structure
 */
public class SignedRecord
    implements n
{
	private ResponseData tbs;
    private a.a.a.e.a.f signatureAlgorithm;
    private ac signatureValue;
    private a.a.a.b.c certs;
    
    private static void requireNonNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Return the ResponseData
     */
    public ResponseData getTbs()  {
        return tbs;
    }
    
    /**
     * Return the signature algorithm
     */
    public a.a.a.e.a.f getSignatureAlgorithm() {
        return signatureAlgorithm;
    }
    
    /**
     * Return the signature
     */
    public ac getSignatureValue() {
        return signatureValue;
    }
    
    /**
     * Returns the list of certificates
     */
    public a.a.a.b.c getCerts() {
    	return certs;
    }
    
    /**
     * Verifies that the signature is signed by anyone of the certs
     */
    public boolean isSignedByAnyCert() {
    	// A null or empty list leaves no key to try, so the record counts as not verified.
    	if (certs == null || certs.do__2() == 0) {
    		return false;
    	}
    	for(int i=0;i<certs.do__2();i++) {
    		// Returns on the first certificate that verifies, so later entries are not tried.
    		if (verifyWith((a.a.a.e.b.a_2)certs.a(i))) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Verifies the signature against a supplied certificate
     */
    public boolean verifyWith(a.a.a.e.b.a_2 cert){
    	try {
    		// The algorithm name comes from the stored identifier, not from the certificate, so an
    		// identifier the platform cannot resolve gives false.
    		Signature  sig = Signature.getInstance(this.signatureAlgorithm.a4().toString());
    		
    		byte[] ba = cert.a8().bk().getEncoded();
    		X509EncodedKeySpec spec = new X509EncodedKeySpec(ba);
    		// The key is rebuilt with an RSA KeyFactory from its X.509 encoding, so a certificate
    		// holding another key type fails with InvalidKeySpecException and gives false.
    		PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(spec);
    		sig.initVerify(pk);
    		// The bytes checked come from a.a.a.b.a_2.a over the ResponseData and are compared
    		// with the raw bytes of the stored signature value.
    		sig.update(a.a.a.b.a_2.a(this.getTbs()));
    		
    		return sig.verify(this.getSignatureValue().z());
    	}
    	catch (NoSuchAlgorithmException  | InvalidKeyException | SignatureException | InvalidKeySpecException e) {
    		System.out.println("Got exception");
    		
    		return false;
    	}
    }
    
    /**
     * Add a certificate to the SignedRecord
     */
    public void addCert(a.a.a.e.b.a_2 cert) {
    	if (this.certs == null)	{
    		certs = new a.a.a.b.c();
    	}
    	this.certs.a(cert);
    }
    
    /**
     * Constructor for a signed record
     * @param tbsData - ResponseData
     * @param algorithm - Signature algorithm, e.g. SHA1WithRSAEncryption
     * @param signingKey - PrivateKey for signing
     * @param certList - a.a.a.b.c certificates
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws SignatureException
     */
    public SignedRecord(ResponseData tbsData, a.a.a.d.e algorithm, PrivateKey signingKey, a.a.a.b.c certList)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        requireNonNull(tbsData);
        tbs = tbsData;
        requireNonNull(algorithm);
        // Algorithms whose byte_() equals ae_2 get an identifier with an explicit null second
        // argument; the rest use the one-argument form.
        if (algorithm.byte_() == a.a.a.d.e.ae_2)
        {
            signatureAlgorithm = new a.a.a.e.a.f(algorithm.if_(), null);
        }
        else
        {
            signatureAlgorithm = new a.a.a.e.a.f(algorithm.if_());
        }
        // Sign the DER encoding of the TBS data
        Signature sig; 
		try {
			// The Signature is looked up by the name of algorithm, while only its identifier is
			// stored; verifyWith resolves the name again from that identifier.
			sig = Signature.getInstance(algorithm.toString());
			sig.initSign(signingKey);
			ByteArrayOutputStream ra = new ByteArrayOutputStream();
			tbsData.a(ra);
			sig.update(ra.toByteArray());
		    signatureValue = new ac(sig.sign(), 0);
			
		} catch (IOException  e) {
		}
        
        // The certificate list may be null; addCert creates one when first needed.
        this.certs = certList;
    }

    // Constructor for a signed record
    SignedRecord(ResponseData tbsData, a.a.a.e.a.f algorithm, ac signature, a.a.a.b.c certList)
    {
    	super();
        requireNonNull(tbsData);
        tbs = tbsData;
        requireNonNull(algorithm);
        signatureAlgorithm = algorithm;
        requireNonNull(signature);
        signatureValue = signature;
        certs = certList;
    }
   
    static final a.a.a.b.g TYPE = a.a.a.b.c.do__2;
    
    public a.a.a.b.g a()
    {
        return TYPE;
    }

    public void a(OutputStream out) throws IOException
    {
        a(a(), out);
    }

    public void a(a.a.a.b.g tag, OutputStream out) throws IOException
    {
    	a.a.a.b.c v = new a.a.a.b.c();
        v.a(tbs);
        v.a(signatureAlgorithm);
        v.a(signatureValue);
        
        // Certificates are written only when present, under tag 0, matching the optional tagged
        // entry the parser reads into slot 3.
        if (certs != null) {
        	v.a(new aa(new a.a.a.b.g(0), certs));
        }
        v.a(tag, out);
    }
    
    public static SignedRecordParser getParser()
    {
        return PARSER;
    }

    private static final SignedRecordParser PARSER = new SignedRecordParser();

    public static class SignedRecordParser
        implements t
    {

        public SignedRecordParser()
        {
            builder.int_(ResponseData.getParser());
            builder.int_(a.a.a.e.a.f.a2());
            builder.int_(ac.B());
            builder.new_(new aa.a_2(new a.a.a.b.g(0), new a.a.a.b.c.c_2(a.a.a.e.b.a_2.a7())));
        }
        
        private a.a.a.b.c.b builder = new a.a.a.b.c.b();

        public boolean a(a.a.a.b.g tag)
        {
            return SignedRecord.TYPE.equals(tag);
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            return a(SignedRecord.TYPE, in);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            a.a.a.b.c v = (a.a.a.b.c) builder.a(tag, in);
            a.a.a.a.g.a(v.do__2() == 4);
            n certs = null;
            // Slot 3 is null when no certificates were read; otherwise the tag wrapper is removed
            // before the list is passed on.
            if (v.a(3) == null) {
            	certs = null;
            } else {
            	certs = ((aa)v.a(3)).u();
            }
            
            return new SignedRecord((ResponseData) v.a(0), (a.a.a.e.a.f) v.a(1), (ac) v.a(2), (a.a.a.b.c) certs);
        }
    }
}
