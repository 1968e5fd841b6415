/*
 * Nesting states tracked while reading or writing a JSON stream.
 */
package json.stream;

public enum JsonScope {
    EMPTY_ARRAY, NONEMPTY_ARRAY, EMPTY_OBJECT, DANGLING_NAME, NONEMPTY_OBJECT, EMPTY_DOCUMENT, NONEMPTY_DOCUMENT, CLOSED
}
