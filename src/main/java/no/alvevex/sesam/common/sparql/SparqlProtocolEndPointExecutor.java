package no.alvevex.sesam.common.sparql;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import no.alvevex.sesam.common.Timer;
import no.alvevex.sesam.common.rest.Get;
import no.alvevex.sesam.common.rest.HttpResponse;
import no.alvevex.sesam.common.rest.HttpStatusCode;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

/**
 * Sparql end point executor. The end point is set when instantiated.
 * <p/>
 * The {@link #queryForSparqlResultXml(String statement)} method executes a Sparql query using the W3C Sparql protocol
 * (see http://www.w3.org/TR/2008/REC-rdf-sparql-protocol-20080115/). The query is send to the end point as a GET
 * request using the HTML query parameter.
 * <p/>
 * The end point must support SPARQL Query Results XML Format (see http://www.w3.org/TR/rdf-sparql-XMLres/). The result
 * will be parsed and returned as a Result instance.
 */
public class SparqlProtocolEndPointExecutor implements SparqlEndPointExecutor {
	private static Logger log = Logger.getLogger(SparqlProtocolEndPointExecutor.class.getName());

	private String endPoint;
	/**
	 * noOfCalls counts every query. timeConsumerInMs grows only through the String-returning
	 * overloads.
	 */
	private int noOfCalls = 0;
	private long timeConsumerInMs = 0;
	private Get httpGet = new Get();

	/**
	 * endPoint is the base URL, and the encoded query string is appended after a '?'. It must
	 * therefore carry no query string of its own.
	 */
	public SparqlProtocolEndPointExecutor(String endPoint) {
		this.endPoint = endPoint;
	}

	public int getNoOfCalls() {
		return noOfCalls;
	}

	public long getTimeConsumerInMs() {
		return timeConsumerInMs;
	}


	/**
	 * Executes the Sparql <code>statement</code> and returns the result.
	 * <p/>
	 * The statement is sent to the Sparql end point using the HTML query parameter.
	 *
	 * @param statement The Sparql query string to be executed
	 * @return The query result
	 */
	public Result queryForSparqlResultXml(final String statement) {
		// Get query result and parse result set.
		return SparqlResultXmlParser.parse(query(statement));
	}

	public String query(final String statement) {
		// A null result type sends no format parameter, so the end point's default format is
		// returned.
		return query(statement, null);
	}

	public String query(final String statement, SparqlQueryResultType sparqlQueryResultType) {
		Timer t1 = new Timer();
		StringWriter writer = new StringWriter();
		query(statement, sparqlQueryResultType, writer);
		String res = writer.toString();
		// Covers the request plus copying the body into a string. Calling the Writer overload
		// directly counts the call but adds no time.
		timeConsumerInMs += t1.end();
		return res;
	}

	public void query(final String statement, SparqlQueryResultType sparqlQueryResultType, Writer writer) {
		noOfCalls++;


		//
		// Construct query url
		//
		String request = endPoint;
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		// The statement is sent as the 'query' parameter, and an optional 'format' parameter
		// follows it.
		qparams.add(new BasicNameValuePair("query", statement));
		if (sparqlQueryResultType != null) {
			qparams.add(new BasicNameValuePair("format", sparqlQueryResultType.format()));
		}
		// Parameters are form-encoded in UTF-8, as the SPARQL protocol asks. For example, a space
		// becomes '+' and '?' becomes %3F.
		request += "?" + URLEncodedUtils.format(qparams, "UTF-8");

		log.trace("Executing SPARQL query: " + statement);
		Timer timer = new Timer();
		HttpResponse response = httpGet.get(request, writer);
		log.trace("Executed SPARQL against endpoint " + endPoint + " in " + timer.end() + "ms");

		// Any status other than OK throws. The message includes the statement, the status and
		// whatever body was written to writer.
		if (response.getStatusCode() != HttpStatusCode.OK) {
			throw new SparqlException("Error executing Sparql query '" + statement + "':\n"
					+ response.getStatusCode() + " " + response.getStatusMessage() + " " + writer.toString());
		}

		log.trace("SPARQL query result:\n" + writer.toString());
	}
}
