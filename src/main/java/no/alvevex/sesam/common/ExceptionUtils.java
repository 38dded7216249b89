package no.alvevex.sesam.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Provides a set of module-level agreed-upon conventions regarding exception handling. The module is supposed to have
 * a standard exception class derived from RuntimeException.
 */
public class ExceptionUtils {
    /**
     * Returns the stack trace as a string.
     * 
     * @param thr
     *            An exception.
     * @return The stack trace.
     */
    public static String stackTrace(Throwable thr) {
        // The bytes are decoded with the platform default charset, the same one the PrintStream
        // used to write them, so the text comes back unchanged.
        ByteArrayOutputStream byaos = new ByteArrayOutputStream();
        thr.printStackTrace(new PrintStream(byaos));
        return new String(byaos.toByteArray());
    }

    /**
     * Find the root cause of the exception.
     * 
     * @param thr
     *            An exception.
     * @return The root cause.
     */
    public static Throwable getRootCause(Throwable thr) {
        // Returns thr itself when it has no cause, and null only when thr is null.
        for (Throwable t = thr; t != null; t = t.getCause()) {
            if (t.getCause() == null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Extracts detailed information about the specified exception and the accompanying causes.
     * 
     * @param thr
     *            An exception
     * @return The info.
     */
    public static String formatExceptionChain(Throwable thr) {
        return formatExceptionChain(thr, false);
    }

    /**
     * Extracts detailed information about the specified exception and the accompanying causes.
     * 
     * @param thr
     *            An exception
     * @param formatForWeb
     *            If this parameter is <code>true</code>, one will get "<code>&lt;br&gt;</code>" for each new line. In
     *            other case there will be "<code>\r\n</code>", which is a standard new line for Windows OS.
     * @return The info.
     */
    public static String formatExceptionChain(Throwable thr, boolean formatForWeb) {
        // A null thr yields only the header line.
        StringBuilder buffer = new StringBuilder();
        buffer.append("Exception chain (top to bottom):");
        buffer.append(formatForWeb ? "<br>" : "\r\n");
        for (Throwable t = thr; t != null; t = t.getCause()) {
            buffer.append("--------------------------------------------------------------");
            buffer.append(formatForWeb ? "<br>" : "\r\n");
            // Each level prints only its top frame to keep the chain short. The full trace is
            // printed once, for the deepest cause.
            StackTraceElement[] s = t.getStackTrace();
            StackTraceElement s0 = null;
            if (s.length > 0) {
                s0 = s[0];
            }
            buffer.append(t.toString());
            if (s0 != null) {
                buffer.append(formatForWeb ? "<br>" : "\r\n");
                buffer.append("  at ");
                buffer.append(s0.toString());
            }
            buffer.append(formatForWeb ? "<br>" : "\r\n");
            if (t.getCause() == null) {
                buffer.append("--------------------------------------------------------------");
                buffer.append(formatForWeb ? "<br><br>" : "\r\n\r\n");
                buffer.append("Stack trace (bottom to top):");
                buffer.append(formatForWeb ? "<br>" : "\r\n");
                // The full trace keeps the JVM's own line separators, even when formatForWeb is
                // true.
                buffer.append(stackTrace(t));
            }
        }
        return buffer.toString();
    }

    /**
     * Formats the <code>java.lang.Throwable</code> to more convenient form.
     * 
     * @return Formatted throwable.
     */
    public static String formatMessage(Throwable th) {
        // The root cause has no cause of its own, so the output holds a single level followed by
        // its full trace.
        return formatExceptionChain(getRootCause(th));
    }

}
