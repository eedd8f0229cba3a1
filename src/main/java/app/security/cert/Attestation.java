/*
 * Pairs a body with an optional AttestationSignature, writes them in a fixed order and reads them
 * back through the nested parser. The parser's builder expects the body first and the signature
 * second under context tag 0, mirroring the write method, so the two must change together.
 * Verification encodes the body with tbs.a(os) and hands those bytes and a public key to the
 * signature. When no key is given, the key comes from the certificate that the signature carries.
 */
package app.security.cert;

import a.a.a.b.aa;
import a.a.a.b.n;
import a.a.a.b.t;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PublicKey;

/**
 * Attestation for signing a data structure
 */
public class Attestation
    implements n
{
	private TbsAttestation tbs;
    private AttestationSignature signature;
    
    private static void requireNonNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Return the signed content
     */
    public TbsAttestation getTbs()  {
        return tbs;
    }
    
    /**
     * Return the Signature
     */
    public AttestationSignature getSignature() {
        return signature;
    }
    
    /**
     * Verify self, i.e. using the certificate of the Attestation
     */
    public boolean verifySelf() {
    	// Without a signature there is no certificate to take a key from, so the check fails
    	// early.
    	if (this.signature == null) {
    		return false;
    	}
    	a.a.a.e.b.a_2 signCert = this.signature.getCertificate();
    	
    	if (signCert == null) {
    		return false;
    	}
    	try 
    	{
    		// Any failure while extracting the key or inside verify ends as false rather than an
    		// exception.
    		PublicKey pk = signCert.a8().bk().aY();
		    return verify(pk);
    	}
    	catch (Exception e) 
    	{
    		return false;
    	}
    }
    
	public boolean verify(PublicKey pk) {
		try {
			// A null key falls back to the signature's own certificate, so verify(null) behaves
			// like verifySelf; a missing signature or certificate throws here and is caught below
			// as false.
			if (pk == null) {
				pk = this.signature.getCertificate().a8().bk().aY();
			}
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			this.tbs.a(os);
			return this.signature.verify(os.toByteArray(), pk);
		} catch (Exception ex) {
			return false;
		}
	}

    /**
     * Constructor for an Attestation
     * @param body - the signed content
     * @param signature - AttestationSignature for signing
     */
    public Attestation(TbsAttestation body, AttestationSignature signature) {
        super();
    	// The body is mandatory while the signature may be null; a null signature is left out when
    	// writing.
    	requireNonNull(body);
        tbs = body;
        this.signature = signature;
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
        // The signature goes under context tag 0, the tag of the parser's optional second entry.
        if (signature != null) {
            v.a(new aa(new a.a.a.b.g(0), signature));
        }
        v.a(tag, out);
    }
    
    public static AttestationParser getParser()
    {
        return PARSER;
    }

    private static final AttestationParser PARSER = new AttestationParser();

    public static class AttestationParser
        implements t
    {

        public AttestationParser()
        {
            builder.int_(TbsAttestation.getParser());
            builder.new_(new aa.a_2(new a.a.a.b.g(0), AttestationSignature.getParser()));
        }
        
        private a.a.a.b.c.b builder = new a.a.a.b.c.b();

        public boolean a(a.a.a.b.g tag)
        {
            return Attestation.TYPE.equals(tag);
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            return a(Attestation.TYPE, in);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            a.a.a.b.c v = (a.a.a.b.c) builder.a(tag, in);
            a.a.a.a.g.a(v.do__2() == 2);
            n sig = null;
            // Slot 1 is null when no tagged signature was read, which yields an Attestation
            // without a signature.
            if (v.a(1) == null) {
            	sig = null;
            } else {
            	sig = ((aa)v.a(1)).u();
            }
            
            return new Attestation((TbsAttestation) v.a(0), (AttestationSignature) sig);
        }
    }
}
