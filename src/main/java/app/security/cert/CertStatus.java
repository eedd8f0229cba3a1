package app.security.cert;

import a.a.a.b.a_2;
import a.a.a.b.aa;
import a.a.a.b.n;
import a.a.a.b.p;
import a.a.a.b.t;
import a.a.a.b.x;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Status of a certificate: good [0], revoked [1] or unknown [2], written back as read
 */
public class CertStatus
    extends x
{
    /**
     * Constructor for a CertStatus
     * @param status - 0 good, 1 revoked, 2 unknown
     * @param revocationTime - when it was revoked, for status 1
     */
    public CertStatus(int status, Date revocationTime) {
        // Only status 1 carries a time, under tag [1]; any other status ignores revocationTime and
        // becomes two bytes, e.g. status 2 gives 0x82, 0x00.
        this(status == 1 ? a_2.a(new aa(new a.a.a.b.g(1), new p(revocationTime)))
                : new byte[] { (byte) (0x80 | status), 0 });
    }

    CertStatus(byte[] encoded) {
        super(encoded);
    }

    /**
     * Returns 0 good, 1 revoked or 2 unknown
     */
    public int intValue() {
        return a().a();
    }

    public static CertStatusParser getParser()
    {
        return PARSER;
    }

    private static final CertStatusParser PARSER = new CertStatusParser();

    public static class CertStatusParser
        implements t
    {
        public boolean a(a.a.a.b.g tag)
        {
            return tag.equals(new a.a.a.b.g(0)) || tag.equals(new a.a.a.b.g(1)) || tag.equals(new a.a.a.b.g(2));
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            // The whole encoding is read and kept so it is written back byte for byte; its tag is
            // checked against [0], [1] and [2] first.
            byte[] encoded = a_2.read(in);
            a.a.a.a.g.a(a(a_2.tag(encoded)));
            return new CertStatus(encoded);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            // The tag argument is ignored; the tag is taken from the bytes read.
            return a(in);
        }
    }
}
