/*
 * Converts a SPARQL XML results document into a Result by acting as its own SAX handler. parse
 * answers bare "true" or "false" bodies directly and otherwise feeds the string to a fresh parser
 * instance. Element callbacks open a BindingSet per result element, stage each binding's name,
 * kind, value, datatype and language in a BindingInfo, and turn it into a typed Binding when the
 * binding element closes. Text is buffered across characters calls and read at the closing tag,
 * and getResult then fixes hasResult for results without rows.
 */
package no.alvevex.sesam.common.sparql;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Sparql RDF/XML result parser. The parser is based on the description at http://www.w3.org/TR/rdf-sparql-XMLres
 */
public class SparqlResultXmlParser extends DefaultHandler {
	private enum BindingType {Literal, Uri, BNode}

	/**
	 * Staging area for one binding; dataType and lang stay null unless a literal element set them.
	 */
	private class BindingInfo {
		String name;
		String value;
		String dataType;
		String lang;
		BindingType type;
	}

	private Result result = new Result();
	private StringBuilder currentValue;

	/**
	 * Parse a Sparql query result, RDF/XML format.
	 *
	 * @param sparqlResultXml The Sparql query result as XML.
	 * @return The parsed result set.
	 */
	public static Result parse(String sparqlResultXml) {
		try {
			// Exact match only, so a boolean body with surrounding whitespace goes to the XML
			// parser; a null body throws inside the try and is wrapped below.
			if (sparqlResultXml .equals("false")) {
				return new Result(false);
			}
			else if (sparqlResultXml.equals("true")) {
				return new Result(true);
			}

			SparqlResultXmlParser xmlParser = new SparqlResultXmlParser();
			XMLReader reader = XMLReaderFactory.createXMLReader();
			// Do not resolve external entities.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setContentHandler(xmlParser);

			reader.parse(new InputSource(new StringReader(sparqlResultXml)));
			return xmlParser.getResult();
		} catch (Exception e) {
			// Every failure, including a SparqlException from a callback such as a duplicate
			// binding name, reaches callers wrapped with its cause.
			throw new SparqlException("Unable to create result set of RDF/XML Sparql result: ", e);
		}
	}

	/**
	 * Returns the result.
	 *
	 * @return The result.
	 */
	public Result getResult() {
		// Set hasResult flag if result is empty.
		if (!result.getBindingSets().hasNext()) {
			// No rows means hasResult is false, unless a boolean element answered true.
			result.setHasResult(Boolean.TRUE.equals(booleanAnswer));
		}

		return result;
	}

	private BindingSet currentBindingSet;
	private BindingInfo currentBinding;
	private boolean startParsingOfNewElement = true;
	/**
	 * Null unless a boolean element closed; Boolean.valueOf makes "TRUE" true but " true" false.
	 */
	private Boolean booleanAnswer;

	/**
	 * A binding without a bnode, uri or literal child leaves type null, and the switch then throws
	 * NullPointerException.
	 */
	private Binding createColumn() {
		if (currentBinding == null) {
			throw new SparqlException("Unable to create binding. No binding data available.");
		}

		switch (currentBinding.type) {
			case BNode:
				return new BNodeBinding(currentBinding.name, currentBinding.value);
			case Uri:
				return new UriBinding(currentBinding.name, currentBinding.value);
			case Literal:
				return new LiteralBinding(currentBinding.name, currentBinding.value, currentBinding.dataType, currentBinding.lang);
			default:
				throw new SparqlException("Unsupported binding type: " + currentBinding.type);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		startParsingOfNewElement = true;
		// An element without text content has an empty value.
		currentValue = new StringBuilder();

		if (qName.equalsIgnoreCase("result")) {
			currentBindingSet = new BindingSet();
		} else if (qName.equalsIgnoreCase("binding")) {
			currentBinding = new BindingInfo();
			currentBinding.name = atts.getValue("name");
		} else if (qName.equalsIgnoreCase("literal")) {
			// Attributes are only available at the start tag, so they are read here; the literal's
			// text is taken when it closes.
			currentBinding.dataType = atts.getValue("datatype");
			currentBinding.lang = atts.getValue("xml:lang");
		}
		else if (qName.equalsIgnoreCase("variable")) {
			result.addVariableName(atts.getValue("name"));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (qName.equalsIgnoreCase("bnode")) {
			currentBinding.type = BindingType.BNode;
			currentBinding.value = currentValue.toString();
		} else if (qName.equalsIgnoreCase("uri")) {
			currentBinding.type = BindingType.Uri;
			currentBinding.value = currentValue.toString();
		} else if (qName.equalsIgnoreCase("literal")) {
			currentBinding.type = BindingType.Literal;
			currentBinding.value = currentValue.toString();
		} else if (qName.equalsIgnoreCase("binding")) {
			// Add a new column to the row.
			currentBindingSet.addBinding(createColumn());
		} else if (qName.equalsIgnoreCase("result")) {
			result.addBindingSet(currentBindingSet);
		} else if (qName.equalsIgnoreCase("boolean")) {
			// The answer of an ASK query.
			booleanAnswer = Boolean.valueOf(currentValue.toString());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (startParsingOfNewElement) {
			currentValue = new StringBuilder();
			currentValue.append(ch, start, length);
			startParsingOfNewElement = false;
		}
		else {
			currentValue.append(ch, start, length);
		}
	}
}
