/*
 * Checks query-string joining and URL encoding in UrlUtil.
 */
package no.alvevex.sesam.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.http.message.BasicNameValuePair;
import org.junit.jupiter.api.Test;

class UrlUtilTest {

    @Test
    void formatsUrlParameters() {
        // Pairs are joined in the order given, separated by an HTML-escaped ampersand.
        assertEquals("a=1&amp;b=2",
                UrlUtil.formatUrlParameters(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "2")));
    }

    @Test
    void encodesUrlAsUtf8() {
        // Å becomes its two UTF-8 bytes %C3%85, the space becomes +, and the colon, slashes and
        // question mark are escaped too.
        assertEquals("http%3A%2F%2Fx.org%2F%C3%85lesund+kommune%3Fa%3Db",
                UrlUtil.encodeURL("http://x.org/Ålesund kommune?a=b"));
    }
}
