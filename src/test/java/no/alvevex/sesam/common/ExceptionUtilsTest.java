/*
 * Checks the exception helpers on a two-level chain, a SesamException wrapping an
 * IllegalStateException: finding the innermost cause, formatting the whole chain as text or HTML,
 * and building a message from the root cause.
 */
package no.alvevex.sesam.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExceptionUtilsTest {
    private final IllegalStateException root = new IllegalStateException("root problem");
    private final SesamException top = new SesamException("top problem", root);

    @Test
    void findsRootCause() {
        assertSame(root, ExceptionUtils.getRootCause(top));
        // An exception without a cause is its own root.
        assertSame(root, ExceptionUtils.getRootCause(root));
    }

    @Test
    void formatsChainAndMessage() {
        String chain = ExceptionUtils.formatExceptionChain(top);
        assertTrue(chain.startsWith("Exception chain (top to bottom):\r\n"));
        assertTrue(chain.indexOf("top problem") < chain.indexOf("root problem"));
        assertTrue(chain.contains("Stack trace (bottom to top):\r\n"));

        // Passing true switches the line breaks from CRLF to <br> for HTML output.
        String web = ExceptionUtils.formatExceptionChain(top, true);
        assertTrue(web.startsWith("Exception chain (top to bottom):<br>"));
        assertTrue(web.contains("Stack trace (bottom to top):<br>"));

        String message = ExceptionUtils.formatMessage(top);
        assertTrue(message.contains("root problem"));
        // The message comes from the root cause only; the wrapper's text is left out.
        assertFalse(message.contains("top problem"));
    }
}
