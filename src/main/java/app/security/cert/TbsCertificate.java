package app.security.cert;

import a.a.a.b.aa;
import a.a.a.b.m;
import a.a.a.b.n;
import a.a.a.b.p;
import a.a.a.b.s;
import a.a.a.b.t;
import a.a.a.b.z;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * To-be-signed data of a SignedRecord
 */
public class TbsCertificate
    implements n
{
	private z version;
    private s subject;
    private p thisUpdate;
    private a.a.a.b.c extensions;
    private a.a.a.b.c singleResponses;
    
    // Set the default Version
    public z defaultVersion = new z(0);
    
    private static void requireNonNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Get the Version value
     */
    public z getVersion()  {
        return version;
    }
    
    /**
     * Get the responderId
     */
    public s getSubject() {
        return subject;
    }
    
    /**
     * Get the keyInfo, if one exists
     */
    public a.a.a.e.a.a_2 getKeyInfo() {
    	
    	if (subject.a().a() == 1) {
    		return (a.a.a.e.a.a_2) subject.g();
    	}

    	
    	return null;
    }
    
    /**
     * Get the keyHash, if one exists
     */
    public m getKeyHash() {
    	if (subject.a().a() == 2) {
    		return (m)subject.g();
    	}
    	return null;
    }
    
    /**
     * Get the ProducedAt Time
     */
    public p getThisUpdate() {
    	return thisUpdate;
    }
    
    /**
     * Returns the sequence of SingleResponses
     */
    public a.a.a.b.c getExtensions() {
    	return extensions;
    }
    
    /**
     * Returns the optional extensions
     */
    public a.a.a.b.c getSingleResponses() {
    	return singleResponses;
    }
    
    /**
     * Get value of an extension
     */
    public byte[] getExtensionValue() {
    	if (singleResponses == null) {
    		return null;
    	}
    	
        a.a.a.e.b.c extension = null;
    	for(int i=0;i<singleResponses.do__2();i++) {
    		extension = (a.a.a.e.b.c)singleResponses.a(i);
    		if (extension.bp().equals(CertOids.EXTENSION_ID)) {
    			break;
    		}
    		extension = null;
    	}
    	if (extension != null) {
    		return extension.br().f();
    	}
    	return null;
    }
    
    /**
     * Add a SingleResponse to the TBSCertificate
     */
    public void addSingle(SingleResponse response) {
    	if (this.extensions == null)	{
    		extensions = new a.a.a.b.c();
    	}
    	this.extensions.a(response);
    }
    
    /**
     * Constructor for a TbsCertificate
     * @throws NoSuchAlgorithmException
     */
    public TbsCertificate(z versionNumber, n subjectKey, Date updateTime, a.a.a.b.c responses, a.a.a.b.c singles)
            throws NoSuchAlgorithmException {
        super();
        requireNonNull(versionNumber);
        version = versionNumber;
        requireNonNull(subjectKey);
        if (subjectKey instanceof a.a.a.e.a.a_2)
        {
        	subject = new s(new aa(a.a.a.b.g.a(1L), (a.a.a.e.a.a_2) subjectKey));
        }
        else if (subjectKey instanceof m)
        {
        	subject = new s(new aa(a.a.a.b.g.a(2L), (m) subjectKey));
        }
        else
        {
        	throw new NoSuchAlgorithmException("Invalid Type");
        }
        requireNonNull(updateTime);
        thisUpdate = new p(updateTime);
        
        this.extensions = responses;
        this.singleResponses = singles;
    }

    // Constructor used by the parser
    TbsCertificate(z versionNumber, s subjectChoice, p updateTime, a.a.a.b.c responses, a.a.a.b.c singles)
    {
    	super();
        requireNonNull(versionNumber);
        version = versionNumber;
        requireNonNull(subjectChoice);
        subject = subjectChoice;
        requireNonNull(updateTime);
        thisUpdate = updateTime;
        requireNonNull(responses);
        extensions = responses;
        singleResponses = singles;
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
    	// Do NOT write out default version. DER encoding does not allow for it.
    	if (!this.version.equals(this.defaultVersion)) {
    		v.a(new aa(new a.a.a.b.g(0), version));
    	}
        v.a(subject);
        v.a(thisUpdate);
        v.a(extensions);
        if (singleResponses != null) {
        	v.a(new aa(new a.a.a.b.g(1), singleResponses));
        }
            
        v.a(tag, out);
    }
    
    public static TbsCertificateParser getParser()
    {
        return PARSER;
    }

    private static final TbsCertificateParser PARSER = new TbsCertificateParser();

    public static class TbsCertificateParser
        implements t
    {

        public TbsCertificateParser()
        {
            builder.if_(aa.if_(new a.a.a.b.g(0),	//context-tag
                    z.s()),
                        new aa(new a.a.a.b.g(0), new z(0)));
            s.a_2 cp1 = new s.a_2();
            cp1.if_(new aa.a_2(new a.a.a.b.g(1), a.a.a.e.a.a_2.aR()));
            cp1.if_(new aa.a_2(new a.a.a.b.g(2), m.e()));
            builder.int_(cp1);
            builder.int_(p.try_());
            builder.int_(new a.a.a.b.c.c_2(SingleResponse.getParser()));
            builder.new_(new aa.a_2(new a.a.a.b.g(1), new a.a.a.b.c.c_2(a.a.a.e.b.c.bq())));
        }
        
        private a.a.a.b.c.b builder = new a.a.a.b.c.b();

        public boolean a(a.a.a.b.g tag)
        {
            return TbsCertificate.TYPE.equals(tag);
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            return a(TbsCertificate.TYPE, in);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            a.a.a.b.c v = (a.a.a.b.c) builder.a(tag, in);
            a.a.a.a.g.a(v.do__2() == 5);
            // The last element is optional
            n singleResponses = null;
            if (v.a(4) == null) {
            	singleResponses = null;
            } else {
            	singleResponses = ((aa)v.a(4)).u();
            }
            
            return new TbsCertificate((z) ((aa)v.a(0)).u(), (s) v.a(1), (p) v.a(2), (a.a.a.b.c) v.a(3), (a.a.a.b.c) singleResponses);
        }
    }
}
