package no.alvevex.sesam.common.sparql;

/**
 * Class holding a binding between a Sparql variable and a literal, with the literal's optional datatype and language
 * tag.
 */
public class LiteralBinding extends Binding {
	private final String dataType;
	private final String lang;

	/**
	 * @param dataType The datatype URI of the literal, or <code>null</code> if it has none.
	 * @param lang The language tag of the literal, or <code>null</code> if it has none.
	 */
	public LiteralBinding(String name, String value, String dataType, String lang) {
		super(name, value);
		this.dataType = dataType;
		this.lang = lang;
	}

	/**
	 * Get the datatype of the literal.
	 *
	 * @return The datatype URI, or <code>null</code>.
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * Get the language tag of the literal.
	 *
	 * @return The language tag, or <code>null</code>.
	 */
	public String getLang() {
		return lang;
	}
}
