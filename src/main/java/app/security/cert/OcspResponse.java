/*
 * Carries a response status and, optionally, a type and an octet payload. The constructor parses
 * the payload into a SignedRecord right away. getResponseStatusText re-encodes the status and
 * reads its content bytes as a signed big-endian integer to choose a name from STATUS_TEXT.
 * Encoding writes the status and then, only when a payload exists, the type and payload together
 * under tag 0. The parser reads that layout and passes nulls when tag 0 is missing.
 */
package app.security.cert;

import a.a.a.b.aa;
import a.a.a.b.m;
import a.a.a.b.n;
import a.a.a.b.t;
import a.a.a.b.x;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * Response of an OCSP responder: its status and, when there is one, the SignedRecord it holds
 */
public class OcspResponse
    implements n
{
    /**
     * This is indexed by status value. Slot 4 is null, so status 4 falls through to the unknown
     * text, as do negative values and values of 7 or more.
     */
    private static final String[] STATUS_TEXT = { "successful", "malformedRequest", "internalError",
            "tryLater", null, "sigRequired", "unauthorized" };

    private n responseStatus;
    private n responseType;
    private m response;
    /**
     * Filled only in the constructor, and null exactly when response is null.
     */
    private SignedRecord responseBytes;

    OcspResponse(n status, n type, m octets) throws IOException, a.a.a.b.j
    {
        responseStatus = status;
        responseType = type;
        response = octets;
        // A failure while parsing the payload leaves the constructor as IOException or j, so a bad
        // inner record fails the whole response parse.
        if (octets != null) {
            responseBytes = (SignedRecord) SignedRecord.getParser().a(new ByteArrayInputStream(octets.f()));
        }
    }

    /**
     * Returns the name of the response status, e.g. successful or tryLater
     */
    public String getResponseStatusText() {
        byte[] der = a.a.a.b.a_2.a(responseStatus);
        // Example: content bytes {0x03} give 3, which maps to "tryLater". Content {0x04} gives
        // "unknown status 4".
        int status = new BigInteger(a.a.a.b.a_2.content(der)).intValue();
        if (status >= 0 && status < STATUS_TEXT.length && STATUS_TEXT[status] != null) {
            return STATUS_TEXT[status];
        }
        return "unknown status " + status;
    }

    /**
     * Returns the SignedRecord of the response, or null when it has none
     */
    public SignedRecord getResponseBytes() {
        return responseBytes;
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
        v.a(responseStatus);
        // The type and the payload are written only together, so a status-only response stays a
        // single element.
        if (response != null) {
            a.a.a.b.c bytes = new a.a.a.b.c();
            bytes.a(responseType);
            bytes.a(response);
            v.a(new aa(new a.a.a.b.g(0), bytes));
        }
        v.a(tag, out);
    }

    public static OcspResponseParser getParser()
    {
        return PARSER;
    }

    private static final OcspResponseParser PARSER = new OcspResponseParser();

    public static class OcspResponseParser
        implements t
    {
        public OcspResponseParser()
        {
            // The inner layout has two items. It sits under tag 0 after the status and mirrors the
            // order used in a(tag, out).
            a.a.a.b.c.b bytes = new a.a.a.b.c.b();
            bytes.int_(x.any());
            bytes.int_(m.e());
            builder.int_(x.any());
            builder.new_(new aa.a_2(new a.a.a.b.g(0), bytes));
        }

        private a.a.a.b.c.b builder = new a.a.a.b.c.b();

        public boolean a(a.a.a.b.g tag)
        {
            return OcspResponse.TYPE.equals(tag);
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            return a(OcspResponse.TYPE, in);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            a.a.a.b.c v = (a.a.a.b.c) builder.a(tag, in);
            // With no tag-0 element the response carries only a status and there is no payload to
            // parse.
            if (v.a(1) == null) {
                return new OcspResponse(v.a(0), null, null);
            }
            a.a.a.b.c bytes = (a.a.a.b.c) ((aa) v.a(1)).u();
            // Index 0 is the type and index 1 is the payload, which the constructor then parses.
            return new OcspResponse(v.a(0), bytes.a(0), (m) bytes.a(1));
        }
    }
}
