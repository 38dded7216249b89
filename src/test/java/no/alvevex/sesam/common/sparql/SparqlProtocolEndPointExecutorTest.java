/*
 * Runs SparqlProtocolEndPointExecutor against an embedded Fuseki server started once for the class
 * and stopped after all tests. The tests cover parsing the XML result into typed bindings, raw
 * results in a chosen format, the per-instance call count, the error raised for a malformed query,
 * and use through aspect proxies.
 */
package no.alvevex.sesam.common.sparql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Iterator;

import no.alvevex.sesam.common.aspects.AspectFactory;

import org.apache.jena.fuseki.main.FusekiServer;
import org.apache.jena.riot.RDFDataMgr;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SparqlProtocolEndPointExecutorTest {
	private static final String MAYOR_QUERY = "PREFIX ex: <http://example.org/> SELECT ?s ?name ?pop ?mayor "
			+ "WHERE { ?s ex:name ?name ; ex:population ?pop ; ex:mayor ?mayor }";

	private static FusekiServer server;
	private static String endPoint;

	@BeforeAll
	static void startEndPoint() {
		// Port 0 lets the system pick a free port; getPort then gives the port actually bound,
		// which goes into endPoint. The dataset is served under /ds.
		server = FusekiServer.create().port(0).add("/ds", RDFDataMgr.loadDataset("src/test/resources/data.ttl"))
				.build().start();
		endPoint = "http://localhost:" + server.getPort() + "/ds/sparql";
	}

	@AfterAll
	static void stopEndPoint() {
		server.stop();
	}

	/**
	 * Expects exactly one row for MAYOR_QUERY, with a URI subject, a Norwegian-tagged name, an
	 * xsd:integer population and a blank-node mayor, so each Binding subclass is checked.
	 */
	private static void assertMayorRow(Result result) {
		Iterator<BindingSet> rows = result.getBindingSets();
		BindingSet row = rows.next();
		assertFalse(rows.hasNext());
		assertInstanceOf(UriBinding.class, row.findBinding("s"));
		assertEquals("http://example.org/bergen", row.findValue("s"));
		assertEquals("no", ((LiteralBinding) row.findBinding("name")).getLang());
		assertEquals("http://www.w3.org/2001/XMLSchema#integer", ((LiteralBinding) row.findBinding("pop")).getDataType());
		assertInstanceOf(BNodeBinding.class, row.findBinding("mayor"));
	}

	@Test
	void queriesForSparqlResultXml() {
		SparqlProtocolEndPointExecutor executor = new SparqlProtocolEndPointExecutor(endPoint);
		assertMayorRow(executor.queryForSparqlResultXml(MAYOR_QUERY));

		// The non-ASCII literal must survive the encoding of the query into the request.
		Result result = executor.queryForSparqlResultXml("SELECT ?s WHERE { ?s ?p \"Ålesund\"@no }");
		assertEquals("http://example.org/aalesund", result.getBindingSets().next().findValue("s"));
	}

	@Test
	void queriesInTheAskedFormatAndCountsCalls() {
		SparqlProtocolEndPointExecutor executor = new SparqlProtocolEndPointExecutor(endPoint);
		String json = executor.query(MAYOR_QUERY, SparqlQueryResultType.JSON);
		assertTrue(json.trim().startsWith("{"), json);
		assertTrue(json.contains("\"bindings\""), json);
		executor.query(MAYOR_QUERY);
		// Each executor counts its own calls; this fresh one has made exactly these two.
		assertEquals(2, executor.getNoOfCalls());
	}

	@Test
	void malformedQueryThrowsWithStatusAndBody() {
		SparqlProtocolEndPointExecutor executor = new SparqlProtocolEndPointExecutor(endPoint);
		SparqlException e = assertThrows(SparqlException.class, () -> executor.query("SELECT WHERE {"));
		// The message carries the status enum name and the server's response body.
		assertTrue(e.getMessage().contains("BAD_REQUEST"), e.getMessage());
		assertTrue(e.getMessage().contains("Parse error"), e.getMessage());
	}

	@Test
	void worksThroughInjectedAspects() {
		// Held by the interface, since the proxy implements interfaces only; the SparqlException
		// below must come through the proxy unwrapped.
		SparqlEndPointExecutor executor = AspectFactory.injectAspects(new SparqlProtocolEndPointExecutor(endPoint));
		assertMayorRow(executor.queryForSparqlResultXml(MAYOR_QUERY));
		assertThrows(SparqlException.class, () -> executor.queryForSparqlResultXml("SELECT WHERE {"));
	}
}
