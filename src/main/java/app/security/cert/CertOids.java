package app.security.cert;

import a.a.a.b.ae;

/**
 * Object identifiers of the OCSP structures
 */
public class CertOids
{
    /** The OCSP nonce extension */
    public static final ae NONCE_EXTENSION_ID = new ae("1.3.6.1.5.5.7.48.1.2");
}
