package com.intellij.crypto;

/**
 * Leftover of the key holders; it holds nothing.
 */
public class DecryptionSession {
}
