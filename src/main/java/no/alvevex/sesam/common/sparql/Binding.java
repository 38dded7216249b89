package no.alvevex.sesam.common.sparql;

/**
 * Base class of a binding between a Sparql variable and its value in one row of a query result.
 */
public abstract class Binding {
	private final String name;
	private final String value;

	/**
	 * @param name The name of the Sparql variable.
	 * @param value The value bound to the variable, as the end point sent it.
	 */
	public Binding(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Get the name of the Sparql variable.
	 *
	 * @return The variable name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the value bound to the variable.
	 *
	 * @return The value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * String representation of the binding.
	 *
	 * @return The string representation.
	 */
	public String toString() {
		return getClass().getSimpleName() + "{" + name + "='" + value + "'}";
	}
}
