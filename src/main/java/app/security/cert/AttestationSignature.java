/*
 * Holds a signature algorithm, a signature value and an optional certificate list, and checks the
 * signature through the JCA. verify builds a Signature from the string that
 * signatureAlgorithm.a4() gives, so that string must be a name an installed provider accepts.
 * Encoding adds the three parts in a fixed order, with the certificates added only when present
 * and wrapped under tag 0. The nested parser reads the same layout back.
 */
package app.security.cert;

import a.a.a.b.aa;
import a.a.a.b.ac;
import a.a.a.b.n;
import a.a.a.b.t;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Signature of an Attestation, with the signer's certificates
 */
public class AttestationSignature
    implements n
{
    private a.a.a.e.a.f signatureAlgorithm;
    private ac signatureValue;
    /**
     * May be null. Then encoding leaves out the tag-0 element and getCertificate returns null.
     */
    private a.a.a.b.c certs;

    AttestationSignature(a.a.a.e.a.f algorithm, ac signature, a.a.a.b.c certList)
    {
        signatureAlgorithm = algorithm;
        signatureValue = signature;
        certs = certList;
    }

    /**
     * Returns the first certificate, or null
     */
    public a.a.a.e.b.a_2 getCertificate() {
        // A missing or empty list gives null instead of an index failure.
        if (certs == null || certs.do__2() == 0) {
            return null;
        }
        // Only the first certificate is returned, and any later ones are ignored here.
        return (a.a.a.e.b.a_2) certs.a(0);
    }

    /**
     * Verifies the signature over the data with the key
     */
    public boolean verify(byte[] data, PublicKey pk) throws Exception {
        // A new Signature is made on each call, so no state carries over between calls. An unknown
        // name throws NoSuchAlgorithmException.
        Signature sig = Signature.getInstance(signatureAlgorithm.a4().toString());
        // A key that does not fit the algorithm throws InvalidKeyException out of verify instead
        // of giving false.
        sig.initVerify(pk);
        sig.update(data);
        return sig.verify(signatureValue.z());
    }

    /**
     * The parser's accept check uses this, and encoding uses it as the default tag.
     */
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
        v.a(signatureAlgorithm);
        v.a(signatureValue);
        // When certs is null the encoding has two elements, and it parses back with certs null.
        if (certs != null) {
            v.a(new aa(new a.a.a.b.g(0), certs));
        }
        v.a(tag, out);
    }

    public static AttestationSignatureParser getParser()
    {
        return PARSER;
    }

    private static final AttestationSignatureParser PARSER = new AttestationSignatureParser();

    public static class AttestationSignatureParser
        implements t
    {
        public AttestationSignatureParser()
        {
            // The order must match a(tag, out): algorithm, then value, then the optional tag-0
            // list.
            builder.int_(a.a.a.e.a.f.a2());
            builder.int_(ac.B());
            builder.new_(new aa.a_2(new a.a.a.b.g(0), new a.a.a.b.c.c_2(a.a.a.e.b.a_2.a7())));
        }

        private a.a.a.b.c.b builder = new a.a.a.b.c.b();

        public boolean a(a.a.a.b.g tag)
        {
            return AttestationSignature.TYPE.equals(tag);
        }

        public n a(InputStream in)
            throws IOException, a.a.a.b.j
        {
            return a(AttestationSignature.TYPE, in);
        }

        public n a(a.a.a.b.g tag, InputStream in)
            throws IOException, a.a.a.b.j
        {
            a.a.a.b.c v = (a.a.a.b.c) builder.a(tag, in);
            // Index 2 is null when tag 0 is absent. Otherwise the object from its u() becomes the
            // list.
            n certs = v.a(2) == null ? null : ((aa) v.a(2)).u();
            return new AttestationSignature((a.a.a.e.a.f) v.a(0), (ac) v.a(1), (a.a.a.b.c) certs);
        }
    }
}
