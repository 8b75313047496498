/*
 * Declares static decode, fill and check methods that ignore every argument and throw
 * DecryptionException at once, so each caller must handle that failure.
 */
package com.intellij.crypto;

import java.math.BigInteger;

/**
 * Leftover of the key holders: it decrypts nothing and always fails.
 */
final class SessionDecryptor {
  /**
   * Only the static methods are used.
   */
  private SessionDecryptor() {
  }

  static byte[] decode(String text, DecryptionSession session, BigInteger exponent, BigInteger modulus) throws DecryptionException {
    throw new DecryptionException();
  }

  static void fill(byte[] data, DecryptionSession session, String logic, int offset) throws DecryptionException {
    throw new DecryptionException();
  }

  static void check(byte[] data, DecryptionSession session, String logic, int offset) throws DecryptionException {
    throw new DecryptionException();
  }
}
