/*
 * Identifies a certificate by a hash algorithm, a digest of an issuer name, a digest of an issuer
 * key and a serial number, written and parsed in that order. The public constructors compute the
 * digests with MessageDigest, from a given name and key, from an issuer certificate, or from a
 * certificate and one of its extensions. The package-private constructor and the parser take ready
 * values. matches recomputes both digests from a candidate issuer certificate and compares them
 * with the stored ones once the serial numbers agree.
 */
package app.security.cert;

import a.a.a.b.ae;
import a.a.a.b.m;
import a.a.a.b.n;
import a.a.a.b.t;
import a.a.a.b.z;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Certificate id made of a hash algorithm, issuer name and key hashes and a serial number
 */
public class DigestCertId
    implements n
{
	private a.a.a.e.a.f hashAlgorithm;
    private m issuerNameHash;
    private m issuerKeyHash;
    private z serialNumber;
    
    private static void requireNonNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Get the hash algorithm
     */
    public a.a.a.e.a.f getHashAlgorithm()  {
        return hashAlgorithm;
    }
    
    /**
     * Get the issuerNameHash
     */
    public m getIssuerNameHash() {
        return issuerNameHash;
    }
    
    /**
     * Get the issuerKeyHash
     */
    public m getIssuerKeyHash() {
        return issuerKeyHash;
    }
    
    /**
     * Get the SerialNumber
     */
    public z getSerialNumber() {
    	return serialNumber;
    }

    /**
     * Verify issuer certificate
     */
    public boolean matches(z serial, a.a.a.e.b.a_2 issuerCert){
    	try	{
    		// The key is read before the serial check, so a null issuerCert gives false through
    		// the catch even when the serial would differ.
    		a.a.a.e.a.d pk = issuerCert.a8().bk();
    		
    		// Check First Serial Number
    		if (!this.serialNumber.equals(serial))
    		{
    			return false;
    		}
    		
    		// Calculate Hash Algorithm
    		MessageDigest md_alg = MessageDigest.getInstance(a.a.a.d.d.a(this.hashAlgorithm.a4()).toString());
    		
    		// Get Hash to Test
    	    ByteArrayOutputStream ra = new ByteArrayOutputStream();
            
            // The digest was looked up from the stored algorithm identifier, so the comparison
            // uses whatever algorithm the id was built with; bc() here is the same field the
            // issuer-certificate constructor hashes as the name.
            issuerCert.a8().bc().a(ra);
            byte [] hashEnc = md_alg.digest(ra.toByteArray());
            
            byte[] expected = this.issuerNameHash.f();
            
            // MessageDigest.isEqual compares whole arrays, so a stored hash of a different length,
            // say 20 bytes against a fresh 32, also gives false.
            if (!MessageDigest.isEqual(expected, hashEnc)) {
            	return false;
            }
            
    	    
    	    // The key digest covers pk.aZ().z(), the same bytes init hashes, so an id built from
    	    // issuerCert with the same serial matches it.
    	    hashEnc = md_alg.digest(pk.aZ().z());
    	    
    	    expected = this.issuerKeyHash.f();
    	    
    	    if (!MessageDigest.isEqual(expected, hashEnc)) {
    	    	return false;
    	    }
    	    
    	    return true;
    	}
    	catch (Exception ex) {
    		return false;
    	}
    }
    
    void init(a.a.a.d.d digest, a.a.a.e.a.a_2 issuerName, a.a.a.e.a.d issuerKey, z serialnumber) throws NoSuchAlgorithmException {
    	requireNonNull(digest);
        // Copy Hash Algoithm
        this.hashAlgorithm = new a.a.a.e.a.f(digest.if_(), null);
        
        // The digest is looked up by the name of digest, while only its identifier, with null as
        // second argument, is kept for writing and for matches.
        MessageDigest md_alg = MessageDigest.getInstance(digest.toString());
        
        try {
        	ByteArrayOutputStream ra = new ByteArrayOutputStream();
        	issuerName.a(ra);
        	byte [] hashEnc = md_alg.digest(ra.toByteArray());
        	this.issuerNameHash = new m(hashEnc);
        	hashEnc = md_alg.digest(issuerKey.aZ().z());
        	this.issuerKeyHash = new m(hashEnc);
        }
        catch (Exception ex) { };
        
        this.serialNumber = serialnumber;
    }

    // Constructor for a DigestCertId given a hash algorithm, an issuer name, an issuer key and a serial number
    public DigestCertId(a.a.a.d.d digest, a.a.a.e.a.a_2 issuerName, a.a.a.e.a.d issuerKey, z serialnumber) throws NoSuchAlgorithmException
    {
    	init(digest, issuerName, issuerKey, serialnumber);
        
    }
    
    // Constructor for a DigestCertId given a hash algorithm, an issuer certificate and a serial number
    public DigestCertId(a.a.a.d.d digest, a.a.a.e.b.a_2 issuerCert, z serialnumber)
    {
   		try {
   			a.a.a.e.a.a_2 issuerName = issuerCert.a8().bc();
	   		a.a.a.e.a.d pk = issuerCert.a8().bk();
	   		
	        // issuerName and pk are read before digest is checked, so a null issuerCert fails
	        // first; a NoSuchAlgorithmException from init becomes IllegalArgumentException, so no
	        // checked exception is declared.
	        requireNonNull(digest);
	   		init(digest, issuerName, pk, serialnumber);
   		} catch (NoSuchAlgorithmException ex) { throw new IllegalArgumentException(ex); }
        
    }
    
    // Constructor for a DigestCertId given a certificate, using its issuer name and authority key identifier
    public DigestCertId(a.a.a.e.b.a_2 cert)
    {
   		a.a.a.e.a.a_2 issuerName = cert.a8().bn();
   		a.a.a.e.b.c authorityKeyId = cert.a8().if__3(new ae("2.5.29.35"));
   		// A certificate without the extension looked up above is rejected before any hashing.
   		requireNonNull(authorityKeyId);
   		try
   		{
   			// The recorded identifier comes from the T constant while the name digest uses the
   			// platform's SHA1 instance; matches later looks the digest up from the recorded
   			// identifier.
   			this.hashAlgorithm = new a.a.a.e.a.f(a.a.a.d.d.T.if_(), null);
   			
   			MessageDigest md_alg = MessageDigest.getInstance("SHA1");
        
   			ByteArrayOutputStream ra = new ByteArrayOutputStream();
   			issuerName.a(ra);
   			byte [] hashEnc = md_alg.digest(ra.toByteArray());
   			this.issuerNameHash = new m(hashEnc);
   			// The key hash is not computed here: it is parsed by m.e() under tag 0 from the bytes
   			// of the extension's value, so it holds whatever the certificate carries.
   			this.issuerKeyHash = (m) m.e().a(new a.a.a.b.g(0), new java.io.ByteArrayInputStream(a.a.a.b.a_2.content(authorityKeyId.br().f())));
   		} catch (Exception ex) {}
   		
        // The serial is set outside the try block, so it is filled even when hashing or parsing
        // above throws.
        this.serialNumber = cert.a8().a9();
    }
    
    DigestCertId(a.a.a.e.a.f algorithm, m nameHash, m keyHash, z serial)
    {
    	super();
        // Every field is required here, so ids from the parser always hold all four values.
        requireNonNull(algorithm);
        hashAlgorithm = algorithm;
        requireNonNull(nameHash);
        issuerNameHash = nameHash;
        requireNonNull(keyHash);
        issuerKeyHash = keyHash;
        requireNonNull(serial);
        serialNumber = serial;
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
    	// The order algorithm, name hash, key hash, serial must match the four builder entries in
    	// DigestCertIdParser, which reads them back by index 0 to 3.
    	a.a.a.b.c v = new a.a.a.b.c();
        v.a(hashAlgorithm);
        v.a(issuerNameHash);
        v.a(issuerKeyHash);
        v.a(serialNumber);
        v.a(tag, out);
    }
    
    public static DigestCertIdParser getParser()
    {
        return PARSER;
    }

    private static final DigestCertIdParser PARSER = new DigestCertIdParser();

    public static class DigestCertIdParser
        implements t
    {

        public DigestCertIdParser()
        {
            builder.int_(a.a.a.e.a.f.a2());
            builder.int_(m.e());
            builder.int_(m.e());
            builder.int_(z.s());
        }
        
        private a.a.a.b.c.b builder = new a.a.a.b.c.b();

        public boolean a(a.a.a.b.g tag)
        {
            return DigestCertId.TYPE.equals(tag);
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            return a(DigestCertId.TYPE, in);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            a.a.a.b.c v = (a.a.a.b.c) builder.a(tag, in);
            a.a.a.a.g.a(v.do__2() == 4);
            return new DigestCertId((a.a.a.e.a.f) v.a(0), (m) v.a(1), (m) v.a(2), (z) v.a(3)); 
        }
    }
}
