package no.alvevex.sesam.common.sparql;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Results from a Sparql query. A result may either be a query for a boolean or a collection of binding sets. A binding
 * set is a collection of relations between Sparql variables and values without any ordering imposed.
 *
 * If the result of a Sparql query is true/false response, the BindingSets collection will containt no elements and the
 * HasResult flag will be set to <code>true</code> for a true response and <code>false</code> for a false response.
 */
public class Result {
	/**
	 * Rows keep the order they were added in. Variable names keep first-seen order with no
	 * duplicates.
	 */
	private final List<BindingSet> bindingSets = new ArrayList<BindingSet>();
	private final List<String> variableNames = new ArrayList<String>();
	/**
	 * Defaults to true. The parser sets it to false when an XML result has no rows and no true
	 * boolean element, so a query with zero rows reads the same as a false boolean answer.
	 */
	private Boolean hasResult = true;

	public Result(Boolean hasResult) {
		this.hasResult = hasResult;
	}

	public Result() {
	}

	/**
	 * Adds a new binding set to the result.
	 *
	 * @param bindingSet The binding set.
	 */
	public void addBindingSet(final BindingSet bindingSet) {
		bindingSets.add(bindingSet);
	}

	/**
	 * Get all binding set inlcuded in the result.
	 *
	 * @return The collection of binding sets.
	 */
	public Iterator<BindingSet> getBindingSets() {
		return bindingSets.iterator();
	}

	/**
	 * Add a name of a Sparql variable used in this result.
	 *
	 * @param name The Sparql Variable name
	 */
	public void addVariableName(String name) {
		// A variable listed twice in the result head is stored only once.
		if (this.variableNames.contains(name)) {
			return;
		}
		this.variableNames.add(name);
	}

	/**
	 * Get all names of Sparql variables used in this result.
	 *
	 * @return The variables.
	 */
	public Iterator<String> getVariableNames() {
		return this.variableNames.iterator();
	}

	/**
	 * Returns true if the binding set collection is empty.
	 *
	 * @return <code>true</code> if no binding sets are available, otherwise <code>false</code>.
	 */
	public boolean isEmpty() {
		// This is always true for boolean answers, because they carry no rows. Use getHasResult to
		// read the answer.
		return bindingSets.isEmpty();
	}

	/**
	 * Get the has result flag.
	 *
	 * @return The has result flag.
	 */
	public Boolean getHasResult() {
		return hasResult;
	}

	/**
	 * Set the hasResult flag.
	 *
	 * @param hasResult The has result flag.
	 */
	public void setHasResult(Boolean hasResult) {
		this.hasResult = hasResult;
	}

	/**
	 * Checks wether a variable exist in this result.
	 *
	 * @param variableName Name of the variable to be checked.
	 * @return <code>true</code> if a variable if defined in this result, otherwise <code>false</code>.
	 */
	public boolean containsVariable(String variableName) {
		for (String name : this.variableNames) {
			// Matching is case-sensitive, unlike the parser's case-insensitive element matching.
			if (name.equals(variableName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Validates that a variable exist in this result ellter wise a SparqlException is thrown.
	 *
	 * @param variableName Name of the variable to be checked.
	 */
	public void validateVariableExistence(String variableName) {
		// A null or unknown name throws. The message names the missing variable.
		if (!containsVariable(variableName)) {
			throw new SparqlException(
					"The Sparql query result does not contain required variable '" + variableName + "'.");
		}
	}

	/**
	 * Validates that a variables exist in this result ellter wise a SparqlException is thrown.
	 *
	 * @param variableNames Names of the variables to be checked.
	 */
	public void validateVariableExistence(String... variableNames) {
		// Stops at the first missing name. An empty argument list passes without checks.
		for (String variableName : variableNames) {
			validateVariableExistence(variableName);
		}
	}

	/**
	 * Provide a string representation of this result set.
	 *
	 * @return A string representation of this result set.
	 */
	public String toString() {
		String buffer = "Result{";
		buffer += "{hasResult='" + hasResult + "'}";
		buffer += "[VariableNames[" + variableNames.toString() + "]]";
		buffer += "BindingSets[";
		for (BindingSet row : bindingSets) {
			buffer += row.toString() + "\r\n";
		}
		buffer += "]}";
		return buffer;
	}
}
