/*
 * Builds and parses the part of a record that gets signed: a version, a responder identifier
 * holding either a name or a key hash, a production time, a list of SingleResponse entries and
 * optional extensions. The public constructor wraps the responder value as choice 1 or 2 and
 * converts the Date. The package-private one takes values already parsed by ResponseDataParser.
 * The write method and the parser must keep the same field order and context tags, with version
 * under tag 0 and extensions under tag 1.
 */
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
public class ResponseData
    implements n
{
	private z version;
    private s responderId;
    private p producedAt;
    private a.a.a.b.c singleResponses;
    private a.a.a.b.c extensions;
    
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
    public s getResponderId() {
        return responderId;
    }
    
    /**
     * Get the responder's name, if one exists
     */
    public a.a.a.e.a.a_2 getResponderName() {
    	
    	// Tag number 1 is the one the public constructor gives a name; a key hash under tag 2
    	// makes this return null.
    	if (responderId.a().a() == 1) {
    		return (a.a.a.e.a.a_2) responderId.g();
    	}

    	
    	return null;
    }
    
    /**
     * Get the keyHash, if one exists
     */
    public m getKeyHash() {
    	// Mirrors getResponderName: only a choice read back with tag 2 is returned as a key hash.
    	if (responderId.a().a() == 2) {
    		return (m)responderId.g();
    	}
    	return null;
    }
    
    /**
     * Get the ProducedAt Time
     */
    public p getProducedAt() {
    	return producedAt;
    }
    
    /**
     * Returns the sequence of SingleResponses
     */
    public a.a.a.b.c getSingleResponses() {
    	return singleResponses;
    }
    
    /**
     * Returns the optional extensions
     */
    public a.a.a.b.c getExtensions() {
    	return extensions;
    }
    
    /**
     * Get the value of the nonce extension
     */
    public byte[] getNonceValue() {
    	if (extensions == null) {
    		return null;
    	}
    	
        a.a.a.e.b.c extension = null;
    	// Linear search for the first extension whose identifier equals
    	// CertOids.NONCE_EXTENSION_ID; resetting extension after each miss makes a search with no
    	// match end with null.
    	for(int i=0;i<extensions.do__2();i++) {
    		extension = (a.a.a.e.b.c)extensions.a(i);
    		if (extension.bp().equals(CertOids.NONCE_EXTENSION_ID)) {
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
     * Add a SingleResponse to the ResponseData
     */
    public void addSingle(SingleResponse response) {
    	// The list is created on the first call, so a ResponseData built with null responses can
    	// still gain entries.
    	if (this.singleResponses == null)	{
    		singleResponses = new a.a.a.b.c();
    	}
    	this.singleResponses.a(response);
    }
    
    /**
     * Constructor for a ResponseData
     * @throws NoSuchAlgorithmException
     */
    public ResponseData(z versionNumber, n responderKey, Date producedTime, a.a.a.b.c responses, a.a.a.b.c exts)
            throws NoSuchAlgorithmException {
        super();
        requireNonNull(versionNumber);
        version = versionNumber;
        requireNonNull(responderKey);
        // A name is wrapped under tag 1 and an m value under tag 2, matching cp1 in the parser and
        // the tag checks in the getters.
        if (responderKey instanceof a.a.a.e.a.a_2)
        {
        	responderId = new s(new aa(a.a.a.b.g.a(1L), (a.a.a.e.a.a_2) responderKey));
        }
        else if (responderKey instanceof m)
        {
        	responderId = new s(new aa(a.a.a.b.g.a(2L), (m) responderKey));
        }
        else
        {
        	// Any other responder type ends here, which is why the constructor declares this
        	// checked exception.
        	throw new NoSuchAlgorithmException("Invalid Type");
        }
        requireNonNull(producedTime);
        producedAt = new p(producedTime);
        
        this.singleResponses = responses;
        this.extensions = exts;
    }

    // Constructor used by the parser
    ResponseData(z versionNumber, s responderChoice, p producedTime, a.a.a.b.c responses, a.a.a.b.c exts)
    {
    	super();
        requireNonNull(versionNumber);
        version = versionNumber;
        requireNonNull(responderChoice);
        responderId = responderChoice;
        requireNonNull(producedTime);
        producedAt = producedTime;
        // Parsed data must carry a responses list, while the public constructor accepts null.
        requireNonNull(responses);
        singleResponses = responses;
        extensions = exts;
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
    	// version is compared with defaultVersion, an instance field holding 0; when equal, no
    	// tag-0 entry is written and the parser's default restores the value.
    	a.a.a.b.c v = new a.a.a.b.c();
    	// Do NOT write out default version. DER encoding does not allow for it.
    	if (!this.version.equals(this.defaultVersion)) {
    		v.a(new aa(new a.a.a.b.g(0), version));
    	}
        v.a(responderId);
        v.a(producedAt);
        v.a(singleResponses);
        // Extensions are written only when present, under tag 1, the tag of the parser's last
        // optional entry.
        if (extensions != null) {
        	v.a(new aa(new a.a.a.b.g(1), extensions));
        }
            
        v.a(tag, out);
    }
    
    public static ResponseDataParser getParser()
    {
        return PARSER;
    }

    private static final ResponseDataParser PARSER = new ResponseDataParser();

    public static class ResponseDataParser
        implements t
    {

        public ResponseDataParser()
        {
            // The second argument is a wrapped version 0, the same value the write method omits;
            // the parse step unwraps slot 0 with no null check.
            builder.if_(aa.if_(new a.a.a.b.g(0),	//context-tag
                    z.s()),
                        new aa(new a.a.a.b.g(0), new z(0)));
            // The responder choice takes a name under tag 1 or a key hash under tag 2, the tags
            // the public constructor writes.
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
            return ResponseData.TYPE.equals(tag);
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            return a(ResponseData.TYPE, in);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            a.a.a.b.c v = (a.a.a.b.c) builder.a(tag, in);
            a.a.a.a.g.a(v.do__2() == 5);
            // The last element is optional
            n extensions = null;
            // Slot 4 holds the tagged extensions when present; u() strips the tag wrapper before
            // the list reaches the constructor.
            if (v.a(4) == null) {
            	extensions = null;
            } else {
            	extensions = ((aa)v.a(4)).u();
            }
            
            return new ResponseData((z) ((aa)v.a(0)).u(), (s) v.a(1), (p) v.a(2), (a.a.a.b.c) v.a(3), (a.a.a.b.c) extensions);
        }
    }
}
