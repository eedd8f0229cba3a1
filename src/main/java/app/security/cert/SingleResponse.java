/*
 * Records the status of one certificate named by a DigestCertId, with a thisUpdate time, an
 * optional nextUpdate time and optional extensions. One constructor converts Date values and the
 * other keeps values as parsed; both reject a null id, status or thisUpdate. The write method and
 * SingleResponseParser share one field order, with nextUpdate under context tag 0 and extensions
 * under tag 1.
 */
package app.security.cert;

import a.a.a.b.aa;
import a.a.a.b.n;
import a.a.a.b.p;
import a.a.a.b.t;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Status entry for a DigestCertId
 */
public class SingleResponse
    implements n
{
	private DigestCertId certId;
    private CertStatus status;
    private p thisUpdate;
    private p nextUpdate;

    private a.a.a.b.c extensions;
    
    private static void requireNonNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Gets the stored certId
     */
    public DigestCertId getCertId()  {
        return certId;
    }
    
    /**
     * Gets the stored status
     */
    public CertStatus getStatus() {
        return status;
    }
    
    /**
     * Gets the thisUpdate time
     */
    public p getThisUpdate() {
    	return thisUpdate;
    }
    
    /**
     * Gets the nextUpdate time
     */
    public p getNextUpdate() {
    	return nextUpdate;
    }
    
    /**
     * Gets the extensions
     */
    public a.a.a.b.c getExtensions() {
    	return extensions;
    }
    
    /**
     * Constructor for a SingleResponse
     */
    public SingleResponse(DigestCertId id, CertStatus state, Date thisTime, Date nextTime, a.a.a.b.c exts)  {
        super();
        requireNonNull(id);
        certId = id;
        requireNonNull(state);
        status = state;
        requireNonNull(thisTime);
        thisUpdate = new p(thisTime);
        
        // A null nextTime is allowed and leaves nextUpdate null, which the write method then
        // omits.
        if (nextTime != null) {
            nextUpdate = new p(nextTime);
        } else {
        	nextUpdate = null;
        }
        
        this.extensions = exts;
    }

    // Constructor used by the parser
    public SingleResponse(DigestCertId id, CertStatus state, p thisTime, p nextTime, a.a.a.b.c exts)
    {
    	super();
        requireNonNull(id);
        certId = id;
        requireNonNull(state);
        status = state;
        requireNonNull(thisTime);
        thisUpdate = thisTime;
        // Unlike the Date form, the p values are kept as given, so a null nextTime from an absent
        // parsed slot stays null.
        nextUpdate = nextTime;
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
    	a.a.a.b.c v = new a.a.a.b.c();
        // Fields go in the order id, status, thisUpdate, then the optional tagged ones; the parser
        // reads them by the same positions.
        v.a(certId);
        v.a(status);
        v.a(thisUpdate);
        if (nextUpdate != null) {
        	// Distinct tags 0 and 1 let the parser tell which optional field is present when only
        	// one of them was written.
        	v.a(new aa(new a.a.a.b.g(0), nextUpdate));
        }
        if (extensions != null) {
        	v.a(new aa(new a.a.a.b.g(1), extensions));
        }
        
        v.a(tag, out);
    }
    
    public static SingleResponseParser getParser()
    {
        return PARSER;
    }

    private static final SingleResponseParser PARSER = new SingleResponseParser();

    public static class SingleResponseParser
        implements t
    {

        public SingleResponseParser()
        {
        	builder.int_(DigestCertId.getParser());
            builder.int_(CertStatus.getParser());
            builder.int_(p.try_());
            // The order of these two optional entries fixes slots 3 and 4 read in the parse step.
            builder.new_(new aa.a_2(new a.a.a.b.g(0), p.try_()));
            builder.new_(new aa.a_2(new a.a.a.b.g(1), new a.a.a.b.c.c_2(a.a.a.e.b.c.bq())));
            
        }
        
        private a.a.a.b.c.b builder = new a.a.a.b.c.b();

        public boolean a(a.a.a.b.g tag)
        {
            return SingleResponse.TYPE.equals(tag);
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            return a(SingleResponse.TYPE, in);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            a.a.a.b.c v = (a.a.a.b.c) builder.a(tag, in);
            // Slots 3 and 4 are read by fixed index below, so an absent optional field keeps its
            // position and shows as null.
            a.a.a.a.g.a(v.do__2() == 5);
            
            // Get the nextUpdate if it exists
            n nextUpdate = null;
            if (v.a(3) == null) {
            	nextUpdate = null;
            } else {
            	nextUpdate = ((aa)v.a(3)).u();
            }
            
            // Getting extensions, if they exist
            n extensions = null;
            if (v.a(4) == null) {
            	extensions = null;
            } else {
            	extensions = ((aa)v.a(4)).u();
            }
            
            // Null optional values reach the p-based constructor, which stores them as null.
            return new SingleResponse((DigestCertId) v.a(0), (CertStatus) v.a(1), (p) v.a(2), (p) nextUpdate, (a.a.a.b.c)extensions);
            
        }
    }
}
