/*
 * Feeds SparqlResultXmlParser hand-written SPARQL result XML and checks the Result it builds:
 * variable order from the head, each row's URI, blank-node and literal bindings with language tag
 * or datatype, the check for declared variables, boolean and empty results, and the rejection of
 * malformed XML and duplicate bindings.
 */
package no.alvevex.sesam.common.sparql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class SparqlResultXmlParserTest {
	private static final String XSD_INTEGER = "http://www.w3.org/2001/XMLSchema#integer";

	/**
	 * Wraps the given result elements in a document in the results namespace whose head declares
	 * s, then o.
	 */
	private static String sparql(String results) {
		return "<?xml version=\"1.0\"?><sparql xmlns=\"http://www.w3.org/2005/sparql-results#\">"
				+ "<head><variable name=\"s\"/><variable name=\"o\"/></head><results>" + results + "</results></sparql>";
	}

	@Test
	void parsesUrisBNodesAndLiterals() {
		Result result = SparqlResultXmlParser.parse(sparql(
				"<result><binding name=\"s\"><uri>http://example.org/a</uri></binding>"
				+ "<binding name=\"o\"><literal xml:lang=\"no\">Ålesund</literal></binding></result>"
				+ "<result><binding name=\"s\"><bnode>b0</bnode></binding>"
				+ "<binding name=\"o\"><literal datatype=\"" + XSD_INTEGER + "\">42</literal></binding></result>"));

		List<String> names = new ArrayList<String>();
		result.getVariableNames().forEachRemaining(names::add);
		// Names come back in head order, not sorted.
		assertEquals(List.of("s", "o"), names);
		assertTrue(result.getHasResult());

		Iterator<BindingSet> rows = result.getBindingSets();
		BindingSet first = rows.next();
		assertInstanceOf(UriBinding.class, first.findBinding("s"));
		assertEquals("http://example.org/a", first.findValue("s"));
		LiteralBinding name = (LiteralBinding) first.findBinding("o");
		assertEquals("Ålesund", name.getValue());
		assertEquals("no", name.getLang());
		// Each literal here carries only a language tag or only a datatype; the other stays null.
		assertNull(name.getDataType());

		BindingSet second = rows.next();
		assertInstanceOf(BNodeBinding.class, second.findBinding("s"));
		assertEquals("b0", second.findValue("s"));
		LiteralBinding number = (LiteralBinding) second.findBinding("o");
		assertEquals("42", number.getValue());
		assertEquals(XSD_INTEGER, number.getDataType());
		assertNull(number.getLang());
		assertFalse(rows.hasNext());

		// Passes because both names are declared in the head; x below is not, and the message
		// quotes it.
		result.validateVariableExistence("s", "o");
		SparqlException missing = assertThrows(SparqlException.class, () -> result.validateVariableExistence("s", "x"));
		assertTrue(missing.getMessage().contains("'x'"));
	}

	@Test
	void readsBooleanBodiesAndEmptyResults() {
		// A bare true or false body, with no XML, is also accepted as a boolean result.
		assertTrue(SparqlResultXmlParser.parse("true").getHasResult());
		assertFalse(SparqlResultXmlParser.parse("false").getHasResult());
		String ask = "<?xml version=\"1.0\"?><sparql xmlns=\"http://www.w3.org/2005/sparql-results#\"><head/>"
				+ "<boolean>%s</boolean></sparql>";
		assertTrue(SparqlResultXmlParser.parse(String.format(ask, "true")).getHasResult());
		assertFalse(SparqlResultXmlParser.parse(String.format(ask, "false")).getHasResult());
		// With no result elements, getHasResult is false and isEmpty is true.
		Result empty = SparqlResultXmlParser.parse(sparql(""));
		assertFalse(empty.getHasResult());
		assertTrue(empty.isEmpty());
	}

	@Test
	void rejectsMalformedXmlAndDuplicateBindings() {
		// An unclosed document must surface as a SparqlException.
		assertThrows(SparqlException.class, () -> SparqlResultXmlParser.parse("<sparql><results>"));
		// Two bindings named s in one row are refused.
		assertThrows(SparqlException.class, () -> SparqlResultXmlParser.parse(sparql(
				"<result><binding name=\"s\"><uri>http://example.org/a</uri></binding>"
				+ "<binding name=\"s\"><uri>http://example.org/b</uri></binding></result>")));
	}
}
