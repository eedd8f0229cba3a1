/*
 * Maps algorithm names to the crypto library's algorithm objects and ASN.1 identifiers. An
 * instance holds one signature or key-wrap algorithm chosen by name, and the typed getters cast it
 * back. The static getOID turns a cipher transformation string and key length into a cipher OID.
 * getAlgorithmIdentifier wraps that OID and, for CBC modes, attaches a fresh random IV.
 */
package tw.com.norvato;

import lib.crypto.core.algorithms.BaseAlgorithm;
import lib.crypto.core.algorithms.CipherAlgorithm;
import lib.crypto.core.algorithms.KeyWrapAlgorithm;
import lib.crypto.core.algorithms.SignatureAlgorithm;
import lib.crypto.core.asn1.ObjectIdentifier;
import lib.crypto.core.asn1.OctetString;
import lib.crypto.core.x509.types.AlgorithmIdentifier;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Algorithms {
  
  /**
   * Holds a SignatureAlgorithm or a KeyWrapAlgorithm; calling the getter for the other kind throws
   * ClassCastException, for example getSigAlgorithm on RSA.
   */
  private BaseAlgorithm algorithm;
  
  protected SignatureAlgorithm getSigAlgorithm(){
    return (SignatureAlgorithm) algorithm;
  }
  
  protected KeyWrapAlgorithm getKeyWrapAlgorithm(){
    return (KeyWrapAlgorithm) algorithm;
  }

  public static Algorithms SHA1withRSA;
  public static Algorithms MD5withRSA;
  public static Algorithms RSA;
  
  static{
      // If any of the three constructors throws, all three shared instances are reset to null
      // together.
      try{
        SHA1withRSA = new Algorithms("SHA1withRSA");        
        MD5withRSA = new Algorithms("MD5withRSA"); 
        RSA = new Algorithms("RSA");        
      }catch (Exception e){
          SHA1withRSA = null;
          MD5withRSA = null;
          RSA = null;
      }
  }

  public Algorithms(String name) throws NoSuchAlgorithmException{
     
      // Comparison ignores case, so "sha1withrsa" selects SHA1_SIGNATURE; any other name throws.
      if (name.compareToIgnoreCase("SHA1withRSA")==0) 
          algorithm = SignatureAlgorithm.SHA1_SIGNATURE;
      else if (name.compareToIgnoreCase("MD5withRSA")==0)
          algorithm = SignatureAlgorithm.MD5_SIGNATURE;
      else  if (name.compareToIgnoreCase("RSA")==0)
        algorithm = KeyWrapAlgorithm.RSA;
      else
          throw new NoSuchAlgorithmException("No such algorithm "+name);

  }
  
  /**
   * Matches by prefix and by whether "ECB" appears anywhere. For example, "AES/ECB/PKCS5Padding"
   * with 192 gives AES192_ECB. AES with a key length other than 128, 192 or 256 reaches the final
   * throw. The DES branches ignore keylength.
   */
  public static ObjectIdentifier getOID(String algorithm, int keylength)
    throws NoSuchAlgorithmException{
    
    if (algorithm.startsWith("AES")){
      if (algorithm.indexOf("ECB")!=-1){
        switch(keylength){
        case 128:
          return CipherAlgorithm.AES128_ECB.getOID();
        case 192:
          return CipherAlgorithm.AES192_ECB.getOID();
        case 256:
          return CipherAlgorithm.AES256_ECB.getOID();
        }
      }
      
      // Any AES mode that is not ECB is mapped to a CBC OID.
      switch(keylength){
      case 128:
        return CipherAlgorithm.AES128_CBC.getOID();
      case 192:
        return CipherAlgorithm.AES192_CBC.getOID();
      case 256:
        return CipherAlgorithm.AES256_CBC.getOID();
      }

    }
    else if (algorithm.startsWith("DES3") || 
        algorithm.startsWith("DESede")){
      // The DESede check runs before the plain DES branch because "DESede" also starts with "DES";
      // reversing them would map triple DES to single DES.
      if (algorithm.indexOf("ECB")!=-1){
        return CipherAlgorithm.DES3_ECB.getOID();
      }
        
      return CipherAlgorithm.DES3_CBC.getOID();
      
    }
    else if (algorithm.startsWith("DES")){
      if (algorithm.indexOf("ECB")!=-1){
        return CipherAlgorithm.DES_ECB.getOID();
      }
        
      return CipherAlgorithm.DES_CBC.getOID();
      
    }
    
 
    
    throw new NoSuchAlgorithmException("No OID mapping to "+algorithm+","+keylength);
    
  }
  
  public static AlgorithmIdentifier getAlgorithmIdentifier(String algorithm, int keyLength)
    throws NoSuchAlgorithmException{
    
    // Modes without "CBC" get an identifier holding only the OID, with no parameters.
    if (algorithm.indexOf("CBC")==-1 || algorithm.startsWith("RC2"))
      return new AlgorithmIdentifier(getOID(algorithm, keyLength));
    
    // CBC modes carry a random IV as parameter
    SecureRandom random = new SecureRandom();
    byte[] iv;
    // The IV length matches the cipher block size: 8 bytes for DES and DESede, and 16 otherwise.
    // For example, "AES/CBC/PKCS5Padding" with 128 gives a 16-byte IV beside the AES128_CBC OID.
    if (algorithm.startsWith("DES"))
      iv = new byte[8];
    else
      iv = new byte[16];
    
    
    // Each call draws a new IV, so two identifiers built for the same algorithm carry different
    // parameters.
    random.nextBytes(iv);
    
    return new AlgorithmIdentifier(getOID(algorithm, keyLength), 
        new OctetString(iv));
    
  }

}
