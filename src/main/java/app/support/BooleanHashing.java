/*
 * Folds a boolean into a running hash: (0, 31, true) gives 1231 * 31 = 38161.
 */
package app.support;

public final class BooleanHashing {
    public static int combineBooleanHash(int previousHash, int hashMultiplier, boolean newElement) {
        return (Boolean.hashCode(newElement) + previousHash) * hashMultiplier;
    }
}
