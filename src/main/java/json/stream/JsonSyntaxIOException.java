/*
 * An IOException subtype that carries only a message string.
 */
package json.stream;

import java.io.IOException;

public final class JsonSyntaxIOException extends IOException {
    public JsonSyntaxIOException(final String message) {
        super(message);
    }
}
