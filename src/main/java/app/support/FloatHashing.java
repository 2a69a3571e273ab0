/*
 * Adds the float's Float.hashCode bits to the previous hash, then multiplies; overflow wraps.
 */
package app.support;

public final class FloatHashing {
    public static int combineFloatHash(int previousHash, int hashMultiplier, float newElement) {
        return (Float.hashCode(newElement) + previousHash) * hashMultiplier;
    }
}
