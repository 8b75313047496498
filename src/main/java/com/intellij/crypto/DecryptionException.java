/*
 * Checked exception that every SessionDecryptor method throws.
 */
package com.intellij.crypto;

public class DecryptionException extends Exception {
}
