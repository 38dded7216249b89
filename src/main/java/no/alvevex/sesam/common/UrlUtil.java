package no.alvevex.sesam.common;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Contains utility methods for simplifying work with URLs and related items.
 */
public class UrlUtil {

    /**
     * Format url parameters.
     * 
     * @param values
     *            Parameters to format.
     * @return Formatted parameters.
     */
    public static String formatUrlParameters(NameValuePair... values) {
        List<NameValuePair> qparams = new ArrayList<>();
        qparams.addAll(Arrays.asList(values));
        // The encoded query is XML-escaped so it can be embedded in markup. For example, pairs a=1
        // and b=2 give "a=1&amp;b=2".
        return XmlUtil.escapeXml(URLEncodedUtils.format(qparams, "UTF-8"));
    }

    /**
     * Encode url as UTF-8.
     * 
     * @param url
     *            Url to encode.
     * @return Encoded url
     * 
     * @throws SesamException
     *             If URL cannot be encoded and/or is invalid.
     */
    public static String encodeURL(String url) {
        try {
            // Every JVM must support UTF-8, so the UnsupportedEncodingException branch is not
            // expected to run.
            return new URI(URLEncoder.encode(url, "UTF-8")).getRawPath();
        } catch (UnsupportedEncodingException e) {
            throw new SesamException("Unable to encode URL '" + url + "': ", e);
        } catch (URISyntaxException e) {
            throw new SesamException("Invalid URL '" + url + "': ", e);
        }
    }

}
