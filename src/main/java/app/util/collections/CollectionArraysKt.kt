/*
 * Copies a collection's elements into an array by walking its iterator, not by trusting size. The
 * array grows by about 1.5 times when the iterator yields more elements than size reported. It is
 * trimmed when the iterator yields fewer.
 */
package app.util.collections

import java.util.Arrays

/**
 * This one shared instance is returned for every empty input.
 */
val EMPTY_ARRAY: Array<Any?> = arrayOf()


fun collectionToArray(collection: Collection<*>): Array<Any?> {

    val size = collection.size
    if (size == 0)
        return EMPTY_ARRAY
    val it = collection.iterator()
    if (!it.hasNext())
        return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check if there are more elements
            if (!it.hasNext()) return result
            // more elements, grow the array
            var newSize = (i * 3 + 1).ushr(1)
            // If i * 3 + 1 overflows, the result is not larger than i, so the size is clamped just
            // below Int.MAX_VALUE.
            if (newSize <= i) {
                // overflow
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        }
        // If the iterator ends before size elements, the array is trimmed to the i elements
        // actually read.
        if (!it.hasNext()) return Arrays.copyOf(result, i)
    }
}

@Suppress("UNCHECKED_CAST")
public fun <T> collectionToTypedArray(collection: Collection<*>, array: Array<T>): Array<T> {
    val size = collection.size
    if (size == 0) {
        if (array.size > 0)
            // For empty input, the caller's array gets a null in slot 0 to mark the end, and is
            // returned.
            array[0] = null as T
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0)
            array[0] = null as T
        return array
    }
    // The caller's array is reused when it is big enough; otherwise a new array of the same
    // component type is made.
    var result = if (size <= array.size)
        array as Array<T?>
    else
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>


    var i = 0
    while (true) {
        result[i++] = it.next() as T?
        if (i >= result.size) {
            // check if there are more elements
            if (!it.hasNext()) return result as Array<T>
            // more elements, grow the array
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                // overflow
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        }
        if (!it.hasNext()) {
            // When the caller's array is reused, the slot after the last element is set to null to
            // mark the end.
            if (result === array) {
                array[i] = null as T
                return array
            }
            return Arrays.copyOf(result, i) as Array<T>
        }
    }

}
