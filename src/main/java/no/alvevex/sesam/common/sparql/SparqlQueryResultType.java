/*
 * Maps each result type to the format parameter value sent with queries.
 */
package no.alvevex.sesam.common.sparql;

public enum SparqlQueryResultType {

	RDF_XML("rdf"),
	JSON("json"),
	SPARQL_RESULT_XML("sparql");

	String format;

	private SparqlQueryResultType(String format) {
		this.format = format;
	}

	public String format() {
		return format;
	}

}
