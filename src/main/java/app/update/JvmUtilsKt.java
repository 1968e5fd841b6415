/*
 * Static helpers with no shared state, so they can be called in any order. They compute a hash-map
 * capacity for an expected entry count, compare characters with optional case folding, map a
 * Kotlin class to a Java class with primitives boxed, and take a modulo that is non-negative for
 * positive divisors.
 */
package app.update;

public final class JvmUtilsKt {
    // Capacity for a hash map that holds the given number of entries without resizing.
    public static final int growCapacity(int expectedSize) {
        // A negative size is returned unchanged rather than rejected.
        if (expectedSize < 0) {
            return expectedSize;
        } else if (expectedSize < 3) {
            return expectedSize + 1;
        } else if (expectedSize < 1073741824) {
            // Divides by the 0.75 load factor and adds one before truncating: 12 entries gives 12
            // / 0.75 + 1 = 17.
            return (int) ((float) expectedSize / .75f + 1.0f);
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        // Both upper-case and lower-case forms are compared, because for some characters only one
        // of the two mappings makes them equal.
        return !ignoreCase ? false : (Character.toUpperCase(first) == Character.toUpperCase(second) || Character.toLowerCase(first) == Character.toLowerCase(second));
    }

    // Returns the wrapper class for primitive types, the class itself otherwise.
    public static final <T> Class<T> toJavaClass(final kotlin.reflect.KClass<T> kClass) {
        Class<?> jClass = kotlin.jvm.JvmClassMappingKt.getJavaClass(kClass);

        if (!jClass.isPrimitive()) {
            @SuppressWarnings("unchecked")
            Class<T> ret = (Class<T>) jClass;
            return ret;
        }

        @SuppressWarnings("unchecked")
        Class<T> ret;

        // A primitive's class name is its keyword, such as "int", so each case maps that name to
        // its wrapper class; an unmatched name keeps the original class.
        switch (jClass.getName()) {
            case "boolean":
                ret = (Class<T>) Boolean.class;
                break;
            case "byte":
                ret = (Class<T>) Byte.class;
                break;
            case "short":
                ret = (Class<T>) Short.class;
                break;
            case "int":
                ret = (Class<T>) Integer.class;
                break;
            case "long":
                ret = (Class<T>) Long.class;
                break;
            case "char":
                ret = (Class<T>) Character.class;
                break;
            case "float":
                ret = (Class<T>) Float.class;
                break;
            case "double":
                ret = (Class<T>) Double.class;
                break;
            case "void":
                ret = (Class<T>) Void.class;
                break;
            default:
                ret = (Class<T>) jClass;
        }

        return ret;

    }

    /**
     * Java's % takes the sign of x, so adding y once moves a negative remainder into 0..y-1 when y
     * is positive. For example, floorMod(-7, 3) gives -7 % 3 = -1, then -1 + 3 = 2. A zero y
     * throws ArithmeticException.
     */
    public static final int floorMod(int x, int y) {
        int mod = x % y;
        if (mod < 0) mod += y;
        return mod;
    }
}
