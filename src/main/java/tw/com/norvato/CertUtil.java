package tw.com.norvato;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/*
 * CA 憑證資訊
 */
public class CertUtil {

    // OID value to subject type name mapper
    private static Hashtable<String, String> subjectTypeNames = new Hashtable<>();
    /**
     * Keys must equal getIssuerDN().getName() output exactly, including the ", " separators and
     * RDN order; any other spelling makes getCertType return "UNKNOWN".
     */
    private static Hashtable<String, String> caNamesByIssuer;
    static {
        // Keys are dotted OID strings in the form Oid.toString() produces, since getSubjectType
        // looks them up with that string.
        subjectTypeNames.put("2.16.886.1.100.3.2.1.1", "政府機關");
        subjectTypeNames.put("2.16.886.1.100.3.2.1.2", "政府單位");
        subjectTypeNames.put("2.16.886.1.100.3.2.2.1.1", "公司");
        subjectTypeNames.put("2.16.886.1.100.3.2.3.3.1", "分公司");
        subjectTypeNames.put("2.16.886.1.100.3.2.3.1", "商號");
        subjectTypeNames.put("2.16.886.1.100.3.2.2.2.1", "社團法人");
        subjectTypeNames.put("2.16.886.1.100.3.2.2.2.2", "財團法人");
        subjectTypeNames.put("2.16.886.1.100.3.2.11", "學校");
        subjectTypeNames.put("2.16.886.1.100.3.2.3.4", "自由職業事務所");
        subjectTypeNames.put("2.16.886.1.100.3.2.49", "其他組織或團體");

        subjectTypeNames.put("2.16.886.1.100.3.1.1", "國民");
        subjectTypeNames.put("2.16.886.1.100.3.3.1", "Server AP");
        caNamesByIssuer = new Hashtable<>();
        caNamesByIssuer.put("OU=工商憑證管理中心, O=行政院, C=TW", "MOEACA");
        caNamesByIssuer.put("OU=內政部憑證管理中心, O=行政院, C=TW", "MOICA");
        caNamesByIssuer.put("OU=政府憑證管理中心, O=行政院, C=TW", "GCA");
        caNamesByIssuer.put("OU=組織及團體憑證管理中心, O=行政院, C=TW", "XCA");
        caNamesByIssuer.put("OU=政府測試憑證管理中心, O=行政院, C=TW", "GTESTCA");
    }

    /**
     * Protected so the static helpers are not instantiated from outside the package, while
     * subclasses stay possible.
     */
    protected CertUtil() {
        super();
        }

    /**
     * 取得憑證 CA 類別。
     * 例如：<strong>MOEACA</strong>, <strong>MOICA</strong>, <strong>GCA</strong>, <strong>XCA</strong>, <strong>GTESTCA</strong>
     * @param cert 由
     * {@link tw.com.norvato.CertUtil#generateCert(java.io.InputStream)} 或
     * {@link tw.com.norvato.CertUtil#generateCert(byte[])}
     * 取得的憑證物件。
     * @return CA 別之代號，無法辨識則傳回 <strong>UNKNOWN</strong>，或傳入值為 null 則傳回 <strong>NULL Certificate</strong> 字串。
     */
    public static String getCertType(X509Certificate cert) {
        if (cert == null)
            return "NULL Certificate";
        // The issuer DN string is matched exactly against caNamesByIssuer; there is no partial or
        // case-insensitive match.
        String caName = cert.getIssuerDN().getName();
        String issuer = caNamesByIssuer.get(caName);
        if (issuer == null)
            return "UNKNOWN";
        return issuer;
    }

    /**
     * 取得主體形式 OID 值。
     * 主體形式含
     * <pre>
     *   2.16.886.1.100.3.2.1.1 政府機關
     *   2.16.886.1.100.3.2.1.2 政府單位
     *   2.16.886.1.100.3.2.2.1.1 公司
     *   2.16.886.1.100.3.2.3.3.1 分公司
     *   2.16.886.1.100.3.2.3.1 商號
     *   2.16.886.1.100.3.2.2.2.1 社團法人
     *   2.16.886.1.100.3.2.2.2.2 財團法人
     *   2.16.886.1.100.3.2.11 學校
     *   2.16.886.1.100.3.2.3.4 自由職業事務所
     *   2.16.886.1.100.3.2.49 其他組織或團體
     *
     *   2.16.886.1.100.3.1.1 國民
     *   2.16.886.1.100.3.3.1 Server AP
     * </pre>
     * @see tw.com.norvato.CertUtil#getSubjectType(java.security.cert.X509Certificate)
     * @param cert 由
     * {@link tw.com.norvato.CertUtil#generateCert(java.io.InputStream)} 或
     * {@link tw.com.norvato.CertUtil#generateCert(byte[])}
     * 取得的憑證物件。
     * @return 主體類型之 OID 字串，或傳入值 cert 為 null 則傳回 "NULL Certificate"。
     * 若無資料則傳回 null，例外則傳回空字串。
     */
    public static String getSubjectTypeOID(X509Certificate cert) {
        if (cert == null)
            return "NULL Certificate";

        try {
            byte[] certExtensions = cert.getExtensionValue("2.5.29.9");
            if (certExtensions == null)
                return null;

            // Expected 2.16.886.1.100.2.1.*
            final Oid gcaPrefix = new Oid("2.16.886.1.100.2.1");
            // getDER() includes the 0x06 tag and length byte, so indexOf matches only an encoding
            // of exactly this OID, not of a longer OID under it.
            byte prefix[] = gcaPrefix.getDER();

            int oidStart = indexOf(certExtensions, prefix);
            if (oidStart == -1)
                return null;


            // OID length = data[oidStart+prefix.length+1];
            // OID value to parse = data[oidStart+prefix.length+2 +: length];
            oidStart += prefix.length;
            // The code assumes the prefix is followed by a set tag and a one-byte set length, and
            // that this length covers the whole encoded OID (tag, length and arcs). Those bytes
            // from oidStart + 2 then form the DER passed to new Oid.
            int oidLength = certExtensions[oidStart + 1];
            byte[] newOidDer = new byte[oidLength];
            System.arraycopy(certExtensions, oidStart + 2, newOidDer, 0, oidLength);
            Oid newOid = new Oid(newOidDer);

            return newOid.toString();
            }
        catch (GSSException e) {}

        // Reached only when an Oid cannot be built or parsed; callers get "" here but null when
        // the extension or prefix is missing.
        return "";
        }

    /**
     * 取得主體形式字串。
     * 主體形式含
     * <br>政府機關
     * <br>政府單位
     * <br>公司
     * <br>分公司
     * <br>商號
     * <br>社團法人
     * <br>財團法人
     * <br>學校
     * <br>自由職業事務所
     * <br>其他組織或團體
     * <br>國民
     * <br>Server AP
     * @see tw.com.norvato.CertUtil#getSubjectTypeOID(java.security.cert.X509Certificate)
     * @param cert 由
     * {@link tw.com.norvato.CertUtil#generateCert(java.io.InputStream)} 或
     * {@link tw.com.norvato.CertUtil#generateCert(byte[])}
     * 取得的憑證物件。
     * @return 中文主體形式，如：國民、公司、政府機關 ..等字串，無法辨識則傳回 "UNKNOWN"，如果傳入值
     * cert 為 null 則傳回 "NULL Certificate" 字串。
     * 若無資料則傳回 null，例外情況則傳回空字串。
     */
    public static String getSubjectType(X509Certificate cert) {
        if (cert == null)
            return "NULL Certificate";

        try {
            byte[] certExtensions = cert.getExtensionValue("2.5.29.9");
            if (certExtensions == null)
                return null;

            // Expected 2.16.886.1.100.2.1.*
            final Oid gcaPrefix = new Oid("2.16.886.1.100.2.1");
            byte prefix[] = gcaPrefix.getDER();

            // Same parse as getSubjectTypeOID; a change to the layout handling must be made in
            // both.
            int oidStart = indexOf(certExtensions, prefix);
            if (oidStart == -1)
                return null;


            // OID length = data[oidStart+prefix.length+1];
            // OID value to parse = data[oidStart+prefix.length+2 +: length];
            oidStart += prefix.length;
            int oidLength = certExtensions[oidStart + 1];
            byte[] newOidDer = new byte[oidLength];
            System.arraycopy(certExtensions, oidStart + 2, newOidDer, 0, oidLength);
            Oid newOid = new Oid(newOidDer);

            // An OID absent from subjectTypeNames gives "UNKNOWN", not null.
            String subjectTypeName = subjectTypeNames.get(newOid.toString());
            if (subjectTypeName == null)
                return "UNKNOWN";
            return subjectTypeName;
            }
        catch (GSSException e) {}

        return "";
        }

    /**
     * 取得正附卡識別資料。
     * @param cert 由
     * {@link tw.com.norvato.CertUtil#generateCert(java.io.InputStream)} 或
     * {@link tw.com.norvato.CertUtil#generateCert(byte[])}
     * 取得的憑證物件。
     * @return 正附卡識別資訊值字串。
     */
    public static String getCardType(X509Certificate cert) {
        if (cert == null)
            return "NULL Certificate";
        byte[] gcaC2Values = cert.getExtensionValue("2.5.29.9");
        if (gcaC2Values == null)
            return null;
        try {
            // Expected 2.16.886.1.100.2.2.*
            final Oid gcaPrefix = new Oid("2.16.886.1.100.2.2");
            byte prefix[] = gcaPrefix.getDER();
            int oidStart = indexOf(gcaC2Values, prefix);
            if (oidStart == -1)
                return null;

            // The layout assumed after the attribute OID is: set tag, set length, string tag, one
            // length byte, string bytes. Each length is read as a single byte.
            oidStart += prefix.length;
            // skip the tag and length of the value set
            oidStart++;
            oidStart++;
            // skip the string tag
            oidStart++;

            int subStringLen = gcaC2Values[oidStart];
            // string data follows its length byte
            oidStart++;

            // Decoded with the platform default charset.
            return new String(gcaC2Values, oidStart, subStringLen);
            }
        catch (GSSException e) {}

        return "";
        }

    /**
     * 取得組織型態 OID 值。
     * @param cert 由
     * {@link tw.com.norvato.CertUtil#generateCert(java.io.InputStream)} 或
     * {@link tw.com.norvato.CertUtil#generateCert(byte[])}
     * 取得的憑證物件。
     * @return 本憑證資料欄位中含有之組織型態 OID 字串，無此欄位則為空值(null)，
     * 傳入值 cert 為 null 則傳回 "NULL Certificate"，例外則傳回空字串。
     */
    public static String getOrgOID(X509Certificate cert) {
        if (cert == null)
            return "NULL Certificate";
        
        try {
                byte[] certExtensions = cert.getExtensionValue("2.5.29.9");
                if (certExtensions == null)
                    return null;

                // Expected 2.16.886.1.100.2.102
                final Oid gcaPrefix = new Oid("2.16.886.1.100.2.102");
                byte prefix[] = gcaPrefix.getDER();

                int oidStart = indexOf(certExtensions, prefix);
                if (oidStart == -1)
                    return null;


                // OID length = data[oidStart+prefix.length+1];
                // OID value to parse = data[oidStart+prefix.length+2 +: length];
                oidStart += prefix.length;
                int oidLength = certExtensions[oidStart + 1];
                byte[] newOidDer = new byte[oidLength];
                System.arraycopy(certExtensions, oidStart + 2, newOidDer, 0, oidLength);
                Oid newOid = new Oid(newOidDer);

                return newOid.toString();
                }
        catch (GSSException e) {}

        return "";
    }

    /**
     * 取得統一編號內容。
     * @param cert 由
     * {@link tw.com.norvato.CertUtil#generateCert(java.io.InputStream)} 或
     * {@link tw.com.norvato.CertUtil#generateCert(byte[])}
     * 取得的憑證物件。
     * @return 統一編號字串，如其值為空則表示本憑證不含此欄位資料。
     */
    public static String getEnterpriseId(X509Certificate cert) {
        if (cert == null)
            return "NULL Certificate";

        try {
            // Look up the value stored under OID 2.16.886.1.100.2.101
            // in the subject directory attributes
            byte[] gcaC2Values = cert.getExtensionValue("2.5.29.9");
            if (gcaC2Values == null)
                return null;


            // Parse OID
            // We'll parse only with OID beginning with 2.16.886.1.100.2.101
            final Oid gcaPrefix = new Oid("2.16.886.1.100.2.101");

            // getDER() includes the OID tag (0x06) and its length byte
            byte prefix[] = gcaPrefix.getDER();

            int oidStart = indexOf(gcaC2Values, prefix);
            if (oidStart == -1)
                return null;


            // Skip the encoded OID, the tag and length of the value set and the string tag
            oidStart += prefix.length;
            // The three steps skip the set tag, the set length and the string tag, in that order.
            oidStart++;
            oidStart++;
            oidStart++;

            // Parse string (ASCII)
            // String length in one byte
            int subStringLen = gcaC2Values[oidStart];
            oidStart++;

            // Now oidStart + data len = string value of Enterprise ID
            return new String(gcaC2Values, oidStart, subStringLen);
            }
        catch (GSSException e) {}
        // Unlike getSubjectTypeOID and getOrgOID, a GSSException here gives null rather than "".
        return null;

        }

    /**
     * 取得國民身分證號碼欄位資料。
     * @param cert 由
     * {@link tw.com.norvato.CertUtil#generateCert(java.io.InputStream)} 或
     * {@link tw.com.norvato.CertUtil#generateCert(byte[])}
     * 取得的憑證物件。
     * @return 國民身分證號碼欄位資料，無此欄位則為 null。
     */
    public static String getPersonId(X509Certificate cert) {
        if (cert == null)
            return "NULL Certificate";

        try {
            // Look up the value stored under OID 2.16.886.1.100.2.51
            // in the subject directory attributes
            byte[] gcaC2Values = cert.getExtensionValue("2.5.29.9");
            if (gcaC2Values == null)
                return null;


            // Parse OID
            // We'll parse only with OID beginning with 2.16.886.1.100.2.51
            final Oid gcaPrefix = new Oid("2.16.886.1.100.2.51");

            // getDER() includes the OID tag (0x06) and its length byte
            byte prefix[] = gcaPrefix.getDER();

            int oidStart = indexOf(gcaC2Values, prefix);
            if (oidStart == -1)
                return null;


            // Skip the encoded OID, the tag and length of the value set and the string tag
            oidStart += prefix.length;
            oidStart++;
            oidStart++;
            oidStart++;

            // Parse string (ASCII)
            // String length in one byte
            int subStringLen = gcaC2Values[oidStart];
            oidStart++;

            // Now oidStart + data len = string value of the person ID
            return new String(gcaC2Values, oidStart, subStringLen);
            }
        catch (GSSException e) {}
        return null;

        }

    /**
     * cert must not be null; unlike the methods above there is no null check.
     */
    public static String getCRLDistributionPoint(X509Certificate cert) {
        byte[] data = cert.getExtensionValue("2.5.29.31");
        if (data == null)
            return null;
        // the distribution point text follows a fixed 12-byte header
        return new String(data, 12, data.length - 12);
    }

    /**
     * 取得 OCSP 網址。
     * @param cert 由
     * {@link tw.com.norvato.CertUtil#generateCert(java.io.InputStream)} 或
     * {@link tw.com.norvato.CertUtil#generateCert(byte[])}
     * 取得的憑證物件。
     * @return OCSP 發布點字串。
     */
    public static String getOCSP(X509Certificate cert) {
        // 1.3.6.1.5.5.7.1.1 is the authority information access extension; 48.1 below is its OCSP
        // access method, and the URI follows that OID.
        byte[] authorityInfo = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");
        if (authorityInfo == null)
            return null;
        try {
            byte prefix[] = new Oid("1.3.6.1.5.5.7.48.1").getDER();
            int oidStart = indexOf(authorityInfo, prefix);
            if (oidStart == -1)
                return null;
            oidStart += prefix.length;
            oidStart++; // Skip URI tag (0x86)
            // Length is one byte read just after the tag; the URI bytes follow at once.
            int len = authorityInfo[oidStart++];

            return new String(authorityInfo, oidStart, len);
            }
        catch (GSSException e) {}
        return null;
        }

    /**
     * 取得 IssuerURL 字串。
     * @param cert 由
     * {@link tw.com.norvato.CertUtil#generateCert(java.io.InputStream)} 或
     * {@link tw.com.norvato.CertUtil#generateCert(byte[])}
     * 取得的憑證物件。
     * @return IssuerURL 字串。
     */
    public static String getIssuerURL(X509Certificate cert) {
        byte[] issuerUrl = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");
        if (issuerUrl == null)
            return null;
        try {
            // Same walk as getOCSP, but for the CA issuers access method (48.2).
            byte prefix[] = new Oid("1.3.6.1.5.5.7.48.2").getDER();
            int oidStart = indexOf(issuerUrl, prefix);
            if (oidStart == -1)
                return null;
            oidStart += prefix.length;
            oidStart++; // Skip URI tag (0x86)
            int len = issuerUrl[oidStart++];

            return new String(issuerUrl, oidStart, len);
            }
        catch (GSSException e) {}
        return null;
    }

    /**
     * Returns the start index of the first occurrence of find in data, or -1. For example, find
     * {6,2} in data {1,6,2,9} gives 1.
     */
    private static int indexOf(byte[] data, byte find[]) {
        for (int i = 0; i < data.length - find.length; i++) {
            int idx = 0;
            while (idx < find.length && data[i + idx] == find[idx])
                idx++;
            if (idx == find.length)
                return i;
            }
        return -1;
    }


    /**
     * 由輸入流產生 X509Certificate 物件。
     * @param in 以網路或檔案等輸入流產生的憑證。
     * @return X509Certificate 物件。
     * @throws CertificateException 如果輸入之憑證資訊非 X509 格式，或輸入流為 null
     */
    public static X509Certificate generateCert(InputStream in) throws CertificateException {
        return (X509Certificate)CertificateFactory.getInstance("X509").generateCertificate(in);
        }
    public static X509Certificate generateCert(byte[] buffer) throws CertificateException {

        return generateCert(new ByteArrayInputStream(buffer));
        }


    /**
     * 驗證憑證/公鑰由 CA 憑證/公鑰簽章。
     * @param pubCert 待驗證之公開金鑰憑證。
     * @param rootCert 用以驗證簽章之 CA 憑證。
     * @return 如果憑證確由 CA 憑證所簽屬，則回傳 true 否則 false。
     */
    public static boolean verifyCert(X509Certificate pubCert, X509Certificate rootCert) {
        try {
            // Only the signature is checked, not validity dates or chain. Any exception, including
            // a wrong key or null argument, gives false.
            pubCert.verify(rootCert.getPublicKey());
            return true;
            }
        catch (Exception e) {}

        return false;
        }

    public static void main(String[] args) {
        try {
            // With no arguments or more than one, moeaca.cer is read from the working directory.
            String certName = "moeaca.cer";
            if (args.length == 1)
                certName = args[0];

            FileInputStream certStream = new FileInputStream(certName);
            
            CertificateFactory cf = CertificateFactory.getInstance("X509");        
            X509Certificate norvatoCert = (X509Certificate)cf.generateCertificate(certStream);
            
            System.out.println("效期始=" + norvatoCert.getNotBefore()); 
            System.out.println("效期止=" + norvatoCert.getNotAfter());

            System.out.println("SN=" + norvatoCert.getSerialNumber().toString(16));
            System.out.println("CRL發佈點=" + CertUtil.getCRLDistributionPoint(norvatoCert));
            System.out.println("發行者憑證發佈點=" + CertUtil.getIssuerURL(norvatoCert));
            System.out.println("OCSP發佈點=" + CertUtil.getOCSP(norvatoCert));

            System.out.println("正附卡註記=" + CertUtil.getCardType(norvatoCert));
            System.out.println("憑證種類=" + CertUtil.getCertType(norvatoCert));

            System.out.println("統一編號=" + CertUtil.getEnterpriseId(norvatoCert));
            System.out.println("組織OID=" + CertUtil.getOrgOID(norvatoCert));
            System.out.println("身份證末碼=" + CertUtil.getPersonId(norvatoCert));
            System.out.println("主體形式=" + CertUtil.getSubjectType(norvatoCert));
            System.out.println("主體OID=" + CertUtil.getSubjectTypeOID(norvatoCert));
            }
        catch (Exception e) {
            e.printStackTrace();
            }
        }
    }
