package no.alvevex.sesam.common.sparql;

/**
 * Class holding a binding between a Sparql variable and a BNODE Object as a result from a Sparql query. BNODE is the
 * internal representation of the subject in a triple when the subject is unnamed.
 *
 * The content of the bnode value depends on the end point being queried. One typical content of the bnode value
 * might be: nodeID://b36705 or j:n0gc6d0bf3330423a805ddcd5da58b84dx39
 */
public class BNodeBinding extends Binding {
	/**
	 * The value is kept exactly as the end point sent it, and its form varies between end points.
	 */
	public BNodeBinding(String name, String value) {
		super(name, value);
	}
}
