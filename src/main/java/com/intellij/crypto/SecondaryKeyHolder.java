/*
 * Decrypts two hex strings at class load into a modulus and an exponent for RSA-style decoding of
 * a suffix by SessionDecryptor. The DES key is built from a derived long that is split into eight
 * bytes. Its chunk layout starts with a 136-char chunk. The first value read is the modulus, in
 * the reverse order from KeyHolder. Load failures propagate unchecked.
 */
package com.intellij.crypto;

import app.table.KeyTableFactory;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecondaryKeyHolder {
  private static BigInteger modulus;
  private static BigInteger exponent;

  private static String[] secrets;

  static {
    try {
      // The derived key-table value XORed with a constant supplies the 64-bit DES key.
      long suffixValue = KeyTableFactory.create(5836050102305956565L, 5856325340992308160L, null).deriveKey(76840891701370L) ^ 0x4ca7ca03ba14L;

      if (getSecrets() != null) {
        setSecrets(new String[2]);
      }

      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");

      byte[] suffixBytes = new byte[8];
      suffixBytes[0] = (byte) (suffixValue >>> 56);
      // Each pass isolates byte i, most significant first; for i = 2, the left shift by 16 and >>>
      // 56 leave bits 47 to 40.
      for (int i = 1; i < 8; i++) {
        suffixBytes[i] = (byte) ((suffixValue << 8*i) >>> 56);
      }

      cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(suffixBytes)), new IvParameterSpec(new byte[8]));

      String[] values = new String[2];
      int valueNumber = 0;
      String keyChars = "";
      int len = keyChars.length();
      // the first chunk is 136 chars long; every later chunk is preceded by a char holding its length
      int chunkLen = 136;
      int i = -1;
      while (true) {
        i++;
        // Incrementing i before reading skips the length char of each chunk after the first, and
        // the first chunk starts at position 0.
        String value = decodeUtf8(cipher.doFinal(keyChars.substring(i, i + chunkLen).getBytes("ISO-8859-1"))).intern();
        values[valueNumber++] = value;
        // i lands on the next chunk's length char, and the loop ends at or past the end of the
        // string.
        if ((i += chunkLen) >= len) {
          break;
        }
        chunkLen = keyChars.charAt(i);
      }
      String logic = values[0];
      // Here the first value is the modulus and the second the exponent.
      modulus = new BigInteger(logic, 16);
      exponent = new BigInteger(values[1], 16);
    } catch (Throwable t) {
      // Checked exceptions from the cipher calls leave without wrapping, and the JVM then reports
      // the class as failed to initialize.
      throw sneakyThrow(t);
    }
  }

  /**
   * Makes a new session, decodes the suffix with this class's exponent and modulus, then fills and
   * checks the bytes against logic through SessionDecryptor.
   */
  public static DecryptionSession encrypt(String suffix, String logic) throws DecryptionException {
    DecryptionSession loggerFactory = new DecryptionSession();
    byte[] array = SessionDecryptor.decode(suffix, loggerFactory, exponent, modulus);
    SessionDecryptor.fill(array, loggerFactory, logic, 14);
    SessionDecryptor.check(array, loggerFactory, logic, -1);
    return loggerFactory;
  }

  public static void setSecrets(String[] secrets) {
    SecondaryKeyHolder.secrets = secrets;
  }

  public static String[] getSecrets() {
    return secrets;
  }

  /**
   * Decodes UTF-8 of up to three bytes per char into a buffer as long as the input. A lead byte
   * from 0x80 to 0xBF is kept as a char of its own.
   */
  private static String decodeUtf8(byte[] array) {
    int byteLen = array.length;
    int charLen = 0;
    int i = 0;
    char[] charBuffer = new char[byteLen];
    while (i < byteLen) {
      int s0 = array[i++] & 0xFF;
      switch (s0 >> 4) {
      case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7:
      case 8: case 9: case 10: case 11:
        // single byte, below 1100 0000
        charBuffer[charLen++] = (char) s0;
        break;
      case 12: case 13:
        // 2 bytes, 110x xxxx   10xx xxxx
        int s1 = array[i++];
        charBuffer[charLen++] = (char) (((s0 & 0x1F) << 6) | (s1 & 0x3F));
        break;
      // For example, 0xE2 0x82 0xAC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
      case 14: case 15:
        // 3 bytes, 111x xxxx  10xx xxxx  10xx xxxx
        if (i < byteLen - 1) {
          s1 = array[i++];
          int s2 = array[i++];
          charBuffer[charLen++] = (char) (((s0 & 0x0F) << 12) | ((s1 & 0x3F) << 6) | (s2 & 0x3F));
        }
        break;
      }
    }
    return new String(charBuffer, 0, charLen);
  }

  /**
   * The unchecked cast to T lets a checked Throwable be thrown as if unchecked.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
