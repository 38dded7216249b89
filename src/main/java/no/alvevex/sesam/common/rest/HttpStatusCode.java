package no.alvevex.sesam.common.rest;

/**
 * The standard HTTP/1.1 status codes.
 */
public enum HttpStatusCode {
	CONTINUE(100),
	SWITCHING_PROTOCOLS(101),
	OK(200),
	CREATED(201),
	ACCEPTED(202),
	NON_AUTHORITATIVE_INFORMATION(203),
	NO_CONTENT(204),
	RESET_CONTENT(205),
	PARTIAL_CONTENT(206),
	MULTIPLE_CHOICES(300),
	MOVED_PERMANENTLY(301),
	FOUND(302),
	SEE_OTHER(303),
	NOT_MODIFIED(304),
	USE_PROXY(305),
	TEMPORARY_REDIRECT(307),
	BAD_REQUEST(400),
	UNAUTHORIZED(401),
	PAYMENT_REQUIRED(402),
	FORBIDDEN(403),
	NOT_FOUND(404),
	METHOD_NOT_ALLOWED(405),
	NOT_ACCEPTABLE(406),
	PROXY_AUTHENTICATION_REQUIRED(407),
	REQUEST_TIMEOUT(408),
	CONFLICT(409),
	GONE(410),
	LENGTH_REQUIRED(411),
	PRECONDITION_FAILED(412),
	REQUEST_ENTITY_TOO_LARGE(413),
	REQUEST_URI_TOO_LONG(414),
	UNSUPPORTED_MEDIA_TYPE(415),
	REQUESTED_RANGE_NOT_SATISFIABLE(416),
	EXPECTATION_FAILED(417),
	INTERNAL_SERVER_ERROR(500),
	NOT_IMPLEMENTED(501),
	BAD_GATEWAY(502),
	SERVICE_UNAVAILABLE(503),
	GATEWAY_TIMEOUT(504),
	HTTP_VERSION_NOT_SUPPORTED(505);

	private final int code;

	private HttpStatusCode(int code) {
		this.code = code;
	}

	/**
	 * Finds the status code with the given number.
	 *
	 * @param code The number of the status code.
	 * @return The status code, or <code>null</code> if the number is not a standard HTTP/1.1 status code.
	 */
	public static HttpStatusCode valueOf(int code) {
		for (HttpStatusCode statusCode : values()) {
			if (statusCode.code == code) {
				return statusCode;
			}
		}
		return null;
	}
}
