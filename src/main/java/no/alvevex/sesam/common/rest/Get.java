package no.alvevex.sesam.common.rest;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import no.alvevex.sesam.common.SesamException;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Sends HTTP GET requests.
 */
public class Get {

	/**
	 * Sends an HTTP GET request to the url and writes the response body to the writer, whatever the status.
	 *
	 * @param url The url, with its query string.
	 * @param writer Receives the response body, decoded with the charset the response declares, or UTF-8.
	 * @return The status of the response.
	 * @throws SesamException If the request fails.
	 */
	public HttpResponse get(String url, Writer writer) {
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(new HttpGet(url))) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				writer.write(EntityUtils.toString(entity, StandardCharsets.UTF_8));
			}
			StatusLine status = response.getStatusLine();
			return new HttpResponse(HttpStatusCode.valueOf(status.getStatusCode()), status.getReasonPhrase());
		} catch (IOException e) {
			throw new SesamException("HTTP GET of '" + url + "' failed: ", e);
		}
	}
}
