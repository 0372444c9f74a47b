package pl.syranex.grupykonferencje.utils;

public class ObjectUtils
{
    /**
     * Null-safe equality: two nulls are equal, a single null is not, and otherwise objectA's
     * equals decides.
     */
    public static boolean equals(Object objectA, Object objectB)
    {
        // objects equals if both object are null
        if (objectA == null && objectB == null)
            return true;

        // objects equals if both object are not null and contents are equals
        if (objectA != null && objectB != null)
            return objectA.equals(objectB);

        // objects are not equal if only one of them is null
        return false;
    }
}
