/*
 * Builds and parses a to-be-signed request made of version, requestor, request list and optional
 * extensions. The public constructor wraps one DigestCertId in a single request inside a one-entry
 * list. setNonce appends a nonce extension, creating the list on first use, and it must run before
 * encoding for the nonce to appear. Encoding adds the parts in order, with extensions under tag 2.
 * The parser mirrors this with tag-0 and tag-1 fields, a list of requests, and tag-2 extensions.
 */
package app.security.cert;

import a.a.a.b.aa;
import a.a.a.b.m;
import a.a.a.b.n;
import a.a.a.b.t;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * To-be-signed part of an Attestation: the request list and its extensions
 */
public class TbsAttestation
    implements n
{
    private aa version;
    private aa requestorName;
    /**
     * Each entry is a request record. The public constructor makes one that holds only the
     * DigestCertId.
     */
    private a.a.a.b.c requestList;
    /**
     * Null means there are no extensions: encoding leaves out the tag-2 element and setNonce
     * creates the list.
     */
    private a.a.a.b.c extensions;

    /**
     * Constructor for a TbsAttestation asking for one DigestCertId
     * @param id - the certificate asked for
     * @param exts - the extensions, or null
     */
    public TbsAttestation(DigestCertId id, a.a.a.b.c exts) {
        // The id is nested twice, in a request and then in the list, to match the parser's
        // list-of-requests layout.
        a.a.a.b.c request = new a.a.a.b.c();
        request.a(id);
        requestList = new a.a.a.b.c();
        requestList.a(request);
        extensions = exts;
    }

    TbsAttestation(aa versionNumber, aa requestor, a.a.a.b.c requests, a.a.a.b.c exts)
    {
        version = versionNumber;
        requestorName = requestor;
        requestList = requests;
        extensions = exts;
    }

    /**
     * Adds the nonce extension
     */
    public void setNonce(byte[] nonce) {
        // Each call appends another extension, so calling twice gives two nonce entries, not a
        // replacement.
        a.a.a.b.c extension = new a.a.a.b.c();
        extension.a(CertOids.NONCE_EXTENSION_ID);
        extension.a(new m(nonce));
        if (extensions == null) {
            extensions = new a.a.a.b.c();
        }
        extensions.a(extension);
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
        v.a(version);
        v.a(requestorName);
        v.a(requestList);
        if (extensions != null) {
            v.a(new aa(new a.a.a.b.g(2), extensions));
        }
        v.a(tag, out);
    }

    public static TbsAttestationParser getParser()
    {
        return PARSER;
    }

    private static final TbsAttestationParser PARSER = new TbsAttestationParser();

    public static class TbsAttestationParser
        implements t
    {
        public TbsAttestationParser()
        {
            // One extension-list parser serves both the per-request tag-0 field and the outer
            // tag-2 field.
            a.a.a.b.c.c_2 extensionList = new a.a.a.b.c.c_2(a.a.a.e.b.c.bq());
            a.a.a.b.c.b request = new a.a.a.b.c.b();
            request.int_(DigestCertId.getParser());
            request.new_(new aa.a_2(new a.a.a.b.g(0), extensionList));
            builder.new_(new aa.a_2(new a.a.a.b.g(0), a.a.a.b.z.s()));
            builder.new_(new aa.a_2(new a.a.a.b.g(1), a.a.a.b.x.any()));
            // The request list is the one field added with int_ here, and its elements follow the
            // request layout above.
            builder.int_(new a.a.a.b.c.c_2(request));
            builder.new_(new aa.a_2(new a.a.a.b.g(2), extensionList));
        }

        private a.a.a.b.c.b builder = new a.a.a.b.c.b();

        public boolean a(a.a.a.b.g tag)
        {
            return TbsAttestation.TYPE.equals(tag);
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            return a(TbsAttestation.TYPE, in);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            a.a.a.b.c v = (a.a.a.b.c) builder.a(tag, in);
            // Index 3 is null when tag 2 is absent, which leaves extensions null.
            n exts = v.a(3) == null ? null : ((aa) v.a(3)).u();
            return new TbsAttestation((aa) v.a(0), (aa) v.a(1), (a.a.a.b.c) v.a(2), (a.a.a.b.c) exts);
        }
    }
}
