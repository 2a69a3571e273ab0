/*
 * Folds a long into a hash using Long.hashCode, which XORs its two 32-bit halves; overflow wraps.
 */
package app.support;

public final class LongHashing {
    public static int combineLongHash(int previousHash, int hashMultiplier, long newElement) {
        return (Long.hashCode(newElement) + previousHash) * hashMultiplier;
    }
}
