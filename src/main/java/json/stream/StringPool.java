package json.stream;

/**
 * A fixed-size pool of string instances.
 * This class is not thread safe.
 */
public final class StringPool {
    /**
     * The length must stay a power of two, because the slot index is taken by masking with length
     * minus one.
     */
    public final String[] strings = new String[512];

    /**
     * Returns a string equal to {@code new String(array, start, length)}.
     */
    public String intern(char[] array, int start, int length) {
        int hashCode = 0;
        for (int i = start; i < start + length; i++) {
            // This is the same 31-based polynomial as String.hashCode, and int overflow simply
            // wraps.
            hashCode = 31 * hashCode + array[i];
        }

        // Mix the high bits of the hash code into the low bits that select the slot.
        int spread = hashCode ^ (hashCode >>> 20) ^ (hashCode >>> 12);
        int mixed = spread ^ (spread >>> 7) ^ (spread >>> 4);

        // The mask keeps the index in 0..511, even for a negative hash.
        int index = mixed & (strings.length - 1);

        String pooled = strings[index];
        // On a collision the newer string replaces the older one, so equal input may return
        // different instances over time.
        if (pooled == null || pooled.length() != length) {
            String result = new String(array, start, length);
            strings[index] = result;
            return result;
        }
        for (int i = 0; i < length; i++) {
            if (pooled.charAt(i) != array[start + i]) {
                String result = new String(array, start, length);
                strings[index] = result;
                return result;
            }
        }
        return pooled;
    }
}
