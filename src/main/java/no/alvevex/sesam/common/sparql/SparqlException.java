package no.alvevex.sesam.common.sparql;

import no.alvevex.sesam.common.SesamException;

/**
 * Exception to be thrown when a SPARQL related error occur.
 */
public class SparqlException extends SesamException {
	/**
	 * Thrown in this package for HTTP errors, parse errors and missing result variables.
	 */
	public SparqlException(String message) {
		super(message);
	}

	public SparqlException(Throwable cause) {
		super(cause);
	}

	public SparqlException(String message, Throwable cause) {
		super(message, cause);
	}

}
