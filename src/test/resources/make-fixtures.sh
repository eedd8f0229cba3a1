#!/usr/bin/env bash
# Makes the test fixtures in this folder with openssl (run once; the outputs are committed).
set -euo pipefail
cd "$(dirname "$0")"
w=$(mktemp -d); trap 'rm -rf "$w"' EXIT
cat > "$w/ext.cnf" <<'CNF'
[ ca_ext ]
basicConstraints = critical, CA:true
keyUsage = critical, keyCertSign, cRLSign
subjectKeyIdentifier = hash
[ user_ext ]
subjectKeyIdentifier = hash
authorityKeyIdentifier = keyid
keyUsage = critical, digitalSignature, keyEncipherment
authorityInfoAccess = OCSP;URI:http://127.0.0.1:2560/, caIssuers;URI:http://127.0.0.1/ca.cer
crlDistributionPoints = URI:http://127.0.0.1/moeaca.crl
2.5.29.9 = ASN1:SEQUENCE:sda
[ sda ]
a1 = SEQUENCE:subject_type
a2 = SEQUENCE:card_type
a3 = SEQUENCE:enterprise_id
a4 = SEQUENCE:org_oid
a5 = SEQUENCE:person_id
[ subject_type ]
type = OID:2.16.886.1.100.2.1
value = SET:subject_type_value
[ subject_type_value ]
v = OID:2.16.886.1.100.3.2.2.1.1
[ card_type ]
type = OID:2.16.886.1.100.2.2
value = SET:card_type_value
[ card_type_value ]
v = PRINTABLESTRING:1
[ enterprise_id ]
type = OID:2.16.886.1.100.2.101
value = SET:enterprise_id_value
[ enterprise_id_value ]
v = PRINTABLESTRING:12345678
[ org_oid ]
type = OID:2.16.886.1.100.2.102
value = SET:org_oid_value
[ org_oid_value ]
v = OID:2.16.886.1.100.3.2.2.1.1
[ person_id ]
type = OID:2.16.886.1.100.2.51
value = SET:person_id_value
[ person_id_value ]
v = PRINTABLESTRING:6789
[ other_ext ]
basicConstraints = critical, CA:true
subjectKeyIdentifier = hash
authorityKeyIdentifier = keyid
[ ca ]
default_ca = moeaca
[ moeaca ]
database = $ENV::W/index.txt
crlnumber = $ENV::W/crlnumber
default_md = sha256
default_crl_days = 3650
crl_extensions = crl_ext
[ crl_ext ]
authorityKeyIdentifier = keyid
2.5.29.27 = critical, ASN1:INTEGER:4
freshestCRL = URI:http://127.0.0.1/delta.crl
CNF
export W="$w"
for k in ca user user2 other; do [ -f $k.key ] || openssl genrsa -out $k.key 2048 2>/dev/null; done
openssl req -new -x509 -utf8 -key ca.key -subj "/C=TW/O=行政院/OU=工商憑證管理中心" -days 7300 -set_serial 1 \
  -extensions ca_ext -config "$w/ext.cnf" -outform DER -out ca.cer
openssl req -new -x509 -key other.key -subj "/C=TW/O=Other/OU=Other CA" -days 7300 -set_serial 2 \
  -extensions other_ext -config "$w/ext.cnf" -outform DER -out other.cer
for u in user:1001:"/C=TW/O=Test Co/CN=Test User" user2:1002:"/C=TW/O=Test Co/CN=Revoked User"; do
  IFS=: read -r n serial dn <<< "$u"
  openssl req -new -key $n.key -subj "$dn" -out "$w/$n.csr"
  openssl x509 -req -in "$w/$n.csr" -CA ca.cer -CAform DER -CAkey ca.key -set_serial 0x$serial -days 7300 \
    -extfile "$w/ext.cnf" -extensions user_ext -outform DER -out $n.cer
done
openssl x509 -inform DER -in user.cer -out "$w/user.pem"
openssl x509 -inform DER -in user2.cer -out "$w/user2.pem"
openssl pkcs12 -export -inkey user.key -in "$w/user.pem" -name user -passout pass:123456 -out user.p12
openssl pkcs12 -export -inkey user2.key -in "$w/user2.pem" -name user2 -passout pass:123456 -out user2.p12
# index: 1001 good, 1002 revoked (key compromise), 1003 revoked without a reason
printf 'V\t401231235959Z\t\t1001\tunknown\t/C=TW/O=Test Co/CN=Test User\n' > index.txt
printf 'R\t401231235959Z\t250101000000Z,keyCompromise\t1002\tunknown\t/C=TW/O=Test Co/CN=Revoked User\n' >> index.txt
printf 'R\t401231235959Z\t250201000000Z\t1003\tunknown\t/C=TW/O=Test Co/CN=Other User\n' >> index.txt
cp index.txt "$w/index.txt"; echo 05 > "$w/crlnumber"
openssl x509 -inform DER -in ca.cer -out "$w/ca.pem"
openssl ca -gencrl -config "$w/ext.cnf" -cert "$w/ca.pem" -keyfile ca.key -out "$w/crl.pem"
openssl crl -in "$w/crl.pem" -outform DER -out moica.crl
openssl ocsp -issuer "$w/ca.pem" -cert "$w/user.pem" -signer "$w/user.pem" -signkey user.key -reqout request.der
printf 'signed by openssl' > "$w/signed.txt"; printf 'enveloped by openssl' > "$w/enveloped.txt"
openssl cms -sign -md sha1 -nodetach -in "$w/signed.txt" -signer "$w/user.pem" -inkey user.key -outform DER -out cms-signed.der
openssl cms -sign -md sha1 -nodetach -nocerts -in "$w/signed.txt" -signer "$w/user.pem" -inkey user.key -outform DER -out cms-nocerts.der
openssl cms -encrypt -aes128 -in "$w/enveloped.txt" -outform DER -out cms-enveloped.der "$w/user.pem"
