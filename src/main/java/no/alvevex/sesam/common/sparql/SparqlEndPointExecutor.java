package no.alvevex.sesam.common.sparql;

/**
 * A SPARQL end point that returns query results already parsed into a Result.
 */
public interface SparqlEndPointExecutor {
	/**
	 * Execution a Sparql query and return the result.
	 *
	 * @param statement The Sparql query.
	 * @return The result.
	 */
	public Result queryForSparqlResultXml(String statement);
}
