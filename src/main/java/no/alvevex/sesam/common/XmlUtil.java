package no.alvevex.sesam.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Contains utility methods for simplifying work with XML documents and related items.
 */
public class XmlUtil {

    // CHECKSTYLE:OFF
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Parses and formats in the JVM default time zone, unlike formatter.
     */
    private static SimpleDateFormat string2DateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static boolean dropControlChars = true;
    /**
     * Any value above 0 writes every char at or above it as a numeric reference. A value of 0 or
     * below turns this off.
     */
    protected static int encodeCharsFrom = -1;

    static {
        // The pattern writes a literal 'Z', so formatting must happen in UTC. The id "Z" resolves
        // to GMT, because unknown ids fall back to GMT.
        formatter.setTimeZone(TimeZone.getTimeZone("Z"));
    }

    // CHECKSTYLE:ON

    /**
     * Wraps text with <code>![CDATA[]]</code> tag.
     * 
     * @param text
     *            Text to wrapText.
     * @return Wrapped text.
     */
    public static String wrapText(String text) {
        // A null text gives an empty string, not an empty CDATA section.
        return (text != null) ? "<![CDATA[" + text + "]]>" : "";
    }

    /**
     * Formats date time for XML.
     * 
     * @param dateTime
     *            The date and time.
     * @return The date and time formatted as "yyyy-MM-dd'T'HH:mm:ss'Z'".
     */
    public static String formatDateTimeForXml(Date dateTime) {
        return (dateTime != null) ? ((SimpleDateFormat) formatter.clone()).format(dateTime) : "";
    }

    /**
     * Formats from <code>String</code> to <code>GregorianCalendar</code>.
     * 
     * @param dateTime
     *            String formatted with "yyyy-MM-dd'T'HH:mm:ss'Z'" or "yyyy-MM-dd HH:mm:ss"
     * @return The formatted Gregorian calendar.
     */
    public static GregorianCalendar string2GregorianCalendar(String dateTime) {
        GregorianCalendar cal = new GregorianCalendar();
        try {
            // The formatters are cloned per call so parsing never touches the state of the shared
            // instances. The 'T'...'Z' form is tried first, then the space-separated form.
            cal.setTime(((SimpleDateFormat) formatter.clone()).parse(dateTime));
        } catch (ParseException e) {
            try {
                cal.setTime(((SimpleDateFormat) string2DateFormatter.clone()).parse(dateTime));
            } catch (ParseException e1) {
                // The exception carries the first parse failure as its cause, not the second.
                throw new SesamException("Unable to format '" + dateTime + "' to GregorianCalendar.", e);
            }
        }
        return cal;
    }

    /**
     * Formats date of calendar to <code>String</code> of time XML format.
     * 
     * @param calendar
     *            Calendar.
     * @return Formatted string.
     */
    public static String gregorianCalendarToString(GregorianCalendar calendar) {
        // The output is always in UTC, whatever time zone the calendar has.
        return formatDateTimeForXml(calendar.getTime());
    }

    /**
     * Formats from <code>String</code> to <code>Date</code>.
     * 
     * @param dateTime
     *            String formatted with "yyyy-MM-dd HH:mm:ss"
     * @return The formatted date.
     */
    public static Date string2DateTime(String dateTime) {
        try {
            return ((SimpleDateFormat) string2DateFormatter.clone()).parse(dateTime);
        } catch (ParseException e) {
            throw new SesamException("Unable to format '" + dateTime + "' to Date.", e);
        }
    }

    /**
     * Escapes the special XML characters with corresponding escape-codes.
     * 
     * @param xml
     *            xml fragment.
     * @return Escaped fragment
     */
    public static String escapeXml(String xml) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < xml.length(); i++) {
            char ch = xml.charAt(i);
            // Only <, > and & are escaped. Quotes pass through unchanged.
            switch (ch) {
            case '<':
                buffer.append("&lt;");
                break;
            case '>':
                buffer.append("&gt;");
                break;
            case '&':
                buffer.append("&amp;");
                break;
            default:
                // Tab, LF and CR are the only chars below 0x20 that XML 1.0 allows. Other control
                // chars are dropped while dropControlChars is true, otherwise written as
                // references such as "&#1;".
                if ((ch <= 0x1F) && (ch != '\n') && (ch != '\t') && (ch != '\r')) {
                    if (!dropControlChars) {
                        buffer.append("&#");
                        buffer.append(Integer.toString(ch));
                        buffer.append(';');
                    }
                } else {
                    // For example, with encodeCharsFrom = 128, 'é' (233) becomes "&#233;".
                    if ((encodeCharsFrom > 0) && (ch >= encodeCharsFrom)) {
                        buffer.append("&#");
                        buffer.append(Integer.toString(ch));
                        buffer.append(';');
                    } else {
                        buffer.append(ch);
                    }
                }
                break;
            }
        }

        return buffer.toString();
    }

}
