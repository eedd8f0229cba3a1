/*
 * Asks an OCSP responder for the revocation status of one certificate and checks the answer before
 * returning it. The request carries a fresh 16-byte random nonce and is POSTed to a URL that is
 * either passed in or taken from the certificate's authority information. The reply must echo that
 * nonce and be signed by a certificate it carries that matches the request's cert id, and its
 * first single response must name the same certificate. Failures map to the codes 12 to 16;
 * otherwise the library's status value is returned as is.
 */
package tw.com.norvato;

import a.a.a.b.ae;
import app.security.cert.Attestation;
import app.security.cert.DigestCertId;
import app.security.cert.OcspResponse;
import app.security.cert.SingleResponse;
import app.security.cert.TbsAttestation;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Random;

public class OCSP {
    /**
     * Shared by every caller. When true, progress goes to standard output and the raw request and
     * response are written to request.der and response.der in the working directory.
     */
    static boolean _debug = false;

    final static public int NO_OCSP_URL = 12;
    final static public int OCSP_NOUNCE_CHANGED = 13;
    final static public int OCSP_SIGNATURE_VERIFY_FAIL = 14;
    final static public int OCSP_CONNECTION_FAIL = 15;
    final static public int OCSP_SERVER_ERROR = 16;
    final static ae NOUNCE_OID = new ae("1.3.6.1.5.5.7.48.1.2");
    final static Random RAND = new SecureRandom();
    
    public static boolean getDebug() {
        return _debug;
        }

    public static void setDebug(boolean debug) {
        _debug = debug;
        }

    // Return value of this function can be:
    // NO_OCSP_URL = 12;
    // OCSP_NOUNCE_CHANGED=13;
    // OCSP_SIGNATURE_VERIFY_FAIL=14;
    // OCSP_CONNECTION_FAIL=15;
    // OCSP_SERVER_ERROR=16;
    // or the status of the first single response, signed by toCheck's issuer and about toCheck
    public static int checkStatus(X509Certificate toCheck) {

        // CertUtil.getOCSP returns null when the certificate has no authority information
        // extension, or when that extension has no OCSP entry.
        String Url = CertUtil.getOCSP(toCheck);
        if (Url == null)
            return NO_OCSP_URL;
        if (_debug)
            System.out.println("OCSP URL=" + Url);
        return checkStatus(toCheck, Url);

        }

    public static int checkStatus(X509Certificate toCheck, String OCSP_URL) {
        // Remains the result for encoding failures and for any exception other than IOException.
        int ret = OCSP_SERVER_ERROR;

        try {

            // The JDK certificate is re-parsed from its DER encoding with the library's parser, so
            // that a DigestCertId can be built from it.
            InputStream pis = new ByteArrayInputStream(toCheck.getEncoded());
            a.a.a.e.b.a_2 cert = (a.a.a.e.b.a_2)a.a.a.e.b.a_2.a7().a(pis);

            DigestCertId id = new DigestCertId(cert);
            byte[] nonce = new byte[16];
            RAND.nextBytes(nonce);
            TbsAttestation req = new TbsAttestation(id, null);
            req.setNonce(nonce);
            Attestation sar = new Attestation(req, null);
            URL url = new URL(OCSP_URL);
            HttpURLConnection httpRequest = (HttpURLConnection)url.openConnection();

            httpRequest.setRequestMethod("POST");
            httpRequest.setRequestProperty("Content-Type", "application/ocsp-request");
            httpRequest.setDoOutput(true);
            final OutputStream bufferedOut;
            bufferedOut = httpRequest.getOutputStream();
            sar.a(bufferedOut);
            bufferedOut.flush();
            if (_debug) {
                FileOutputStream fos = new FileOutputStream("request.der");
                sar.a(fos);
                fos.close();
                System.out.println("Http Response:" + httpRequest.getResponseMessage());
                }
            InputStream bufferInRes;
            // Obtaining the input stream is what sends the request, so the body must already be
            // written and flushed at this point.
            bufferInRes = httpRequest.getInputStream();
            bufferInRes = new BufferedInputStream(bufferInRes);

            OcspResponse ocspResponse = (OcspResponse)OcspResponse.getParser().a(bufferInRes);
            if (_debug) {
                System.out.println("OCSP response:" + ocspResponse.getResponseStatusText());
                FileOutputStream fos = new FileOutputStream("response.der");
                ocspResponse.a(fos);
                fos.close();
                }
            // Only the first 16 bytes are compared. A missing or shorter returned nonce throws,
            // and the generic catch turns that into OCSP_SERVER_ERROR.
            byte[] nonceGot = ocspResponse.getResponseBytes().getTbs().getNonceValue();
            for (int i = 0; i < nonce.length; i++) {
                if (nonce[i] != nonceGot[i])
                    return OCSP_NOUNCE_CHANGED;
                }
            if (_debug)
                System.out.println("OCSP nounce verified");
            a.a.a.b.c certs = ocspResponse.getResponseBytes().getCerts();
            a.a.a.e.b.a_2 issuer = null;
            // The last bundled certificate that the cert id matches becomes the issuer. With no
            // bundled certificates or no match, issuer stays null and the signature check is
            // reported as failed.
            for (int i = 0; certs != null && i < certs.do__2(); i++)
                if (id.matches(id.getSerialNumber(), (a.a.a.e.b.a_2)certs.a(i)))
                    issuer = (a.a.a.e.b.a_2)certs.a(i);
            if (issuer == null || !ocspResponse.getResponseBytes().verifyWith(issuer)) {
                if (_debug)
                    System.out.println("Fail to verify ocsp response");
                return OCSP_SIGNATURE_VERIFY_FAIL;
                }
            // Only the first single response is examined, and it must refer to the same serial and
            // issuer that were checked above.
            SingleResponse rs = (SingleResponse)ocspResponse.getResponseBytes().getTbs().getSingleResponses().a(0);
            if (!rs.getCertId().matches(id.getSerialNumber(), issuer))
                return OCSP_SERVER_ERROR;
            if (_debug)
                System.out.println("Verify successful");
            return rs.getStatus().intValue();
            
        } catch (CertificateEncodingException ex) {
            return ret;
        } catch (IOException ex) {
            // Covers a malformed URL, connection errors and HTTP read or write errors, and in
            // debug mode also failures writing the .der files.
            return OCSP_CONNECTION_FAIL;
        } catch (Exception ex) {
            return ret;
        }
    }
}
