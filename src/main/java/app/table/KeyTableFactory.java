package app.table;

/**
 * Leftover of the string hiding: the keys it hands out are constants and decode nothing.
 */
public final class KeyTableFactory {
    private KeyTableFactory() {
    }

    public static KeyTableFactory create(long first, long second, Object table) {
        return new KeyTableFactory();
    }

    public long deriveKey(long seed) {
        return 0L;
    }
}
