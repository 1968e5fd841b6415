package json.stream;

/**
 * Kinds of tokens in a JSON stream.
 */
public enum JsonToken {
    /**
     * NAME is separate from STRING, so object keys and string values are distinct tokens.
     */
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
