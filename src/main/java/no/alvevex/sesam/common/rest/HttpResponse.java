package no.alvevex.sesam.common.rest;

/**
 * The status of the response to an HTTP request. The body is written to the writer given to the request.
 */
public class HttpResponse {
	private final HttpStatusCode statusCode;
	private final String statusMessage;

	/**
	 * @param statusCode The status code, or <code>null</code> if the code is not a standard HTTP/1.1 one.
	 * @param statusMessage The reason phrase sent with the status.
	 */
	public HttpResponse(HttpStatusCode statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public HttpStatusCode getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}
}
