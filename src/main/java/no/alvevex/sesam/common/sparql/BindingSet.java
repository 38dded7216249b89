package no.alvevex.sesam.common.sparql;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One row of a query result, keyed by variable name. Iteration order in getBindings and toString
 * comes from the HashMap, not from the query.
 */
public class BindingSet {
	private final HashMap<String, Binding> bindings = new HashMap<String, Binding>();

	/**
	 * Add a binding the row.
	 *
	 * @param binding The binding to be added.
	 */
	public void addBinding(final Binding binding) {
		// A duplicate name is rejected rather than overwritten. During parsing, this ends the
		// whole parse with a SparqlException.
		if (bindings.containsKey(binding.getName())) {
			throw new SparqlException("Cannot add column to row. A column with the name '" + binding.getName()
					+ "' already defined for the row");
		}
		bindings.put(binding.getName(), binding);
	}

	/**
	 * Searches the binding set for a binding with <code>name</code>.
	 *
	 * @param name The name of the binding.
	 * @return Returns the binding if a binding of that name exists in the binding set, otherwise <code>null</code>.
	 */
	public Binding findBinding(String name) {
		return bindings.get(name);
	}

	/**
	 * Searches the binding set for a binding with <code>name</code>.
	 *
	 * @param name The name of the binding.
	 * @return If a binding with that name exist, the value of the binding is returned, otherwise <code>null</code>.
	 */
	public String findValue(String name) {
		final Binding binding = bindings.get(name);
		// Returns null when no binding has this name. Callers cannot tell that apart from a
		// binding whose value is null.
		return (binding != null ? binding.getValue() : null);
	}

	/**
	 * Get all bindings.
	 *
	 * @return The bindings.
	 */
	public Iterator<Binding> getBindings() {
		return bindings.values().iterator();
	}

	/**
	 * String representation of BindingSet.
	 *
	 * @return The string representation.
	 */
	public String toString() {
		String buffer = "BindingSet{";
		for (Binding column : bindings.values()) {
			buffer += column.toString();
		}
		buffer += '}';
		return buffer;
	}
}
