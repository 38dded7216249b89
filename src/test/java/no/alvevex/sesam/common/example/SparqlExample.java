/*
 * Runs one SPARQL query through an aspect-wrapped executor and prints whether there is a result,
 * the variable names and one line per row. Unbound variables are skipped; literals show their
 * language tag after @ and their datatype after ^^.
 */
package no.alvevex.sesam.common.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.alvevex.sesam.common.aspects.AspectFactory;
import no.alvevex.sesam.common.sparql.Binding;
import no.alvevex.sesam.common.sparql.BindingSet;
import no.alvevex.sesam.common.sparql.LiteralBinding;
import no.alvevex.sesam.common.sparql.Result;
import no.alvevex.sesam.common.sparql.SparqlEndPointExecutor;
import no.alvevex.sesam.common.sparql.SparqlException;
import no.alvevex.sesam.common.sparql.SparqlProtocolEndPointExecutor;

/**
 * Example: queries a SPARQL end point and prints the rows of the result. Arguments: the end point URL and a SPARQL
 * query.
 */
public class SparqlExample {

	public static void main(String[] args) {
		// A missing end point argument fails here with ArrayIndexOutOfBoundsException; a missing
		// query fails at args[1] below.
		SparqlEndPointExecutor executor = AspectFactory.injectAspects(new SparqlProtocolEndPointExecutor(args[0]));
		Result result;
		try {
			result = executor.queryForSparqlResultXml(args[1]);
		} catch (SparqlException e) {
			System.err.println(e.getMessage());
			System.exit(1);
			// System.exit never returns, but the compiler cannot see that; the return keeps result
			// definitely assigned for the code below.
			return;
		}

		List<String> names = new ArrayList<String>();
		// The names are copied into a list because an iterator can be walked only once and every
		// row needs them.
		result.getVariableNames().forEachRemaining(names::add);
		System.out.println("Has result: " + result.getHasResult());
		System.out.println("Variables: " + names);
		for (Iterator<BindingSet> rows = result.getBindingSets(); rows.hasNext();) {
			BindingSet row = rows.next();
			StringBuilder line = new StringBuilder();
			for (String name : names) {
				Binding binding = row.findBinding(name);
				// A row may leave a variable unbound; it is then left off the line.
				if (binding == null) {
					continue;
				}
				line.append(name).append('=').append(binding.getValue());
				if (binding instanceof LiteralBinding) {
					LiteralBinding literal = (LiteralBinding) binding;
					if (literal.getLang() != null) {
						line.append('@').append(literal.getLang());
					}
					if (literal.getDataType() != null) {
						line.append("^^").append(literal.getDataType());
					}
				}
				line.append("  ");
			}
			System.out.println(line.toString().trim());
		}
	}
}
