/*
 * Unchecked exception the module's utilities throw, often wrapping checked parse, encoding or
 * reflection failures with a message.
 */
package no.alvevex.sesam.common;

/**
 * Top-level runtime exception class of the module.
 */
public class SesamException extends RuntimeException {

    public SesamException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString(), or null when the cause is null.
     */
    public SesamException(Throwable cause) {
        super(cause);
    }

    public SesamException(String message, Throwable cause) {
        super(message, cause);
    }
}
