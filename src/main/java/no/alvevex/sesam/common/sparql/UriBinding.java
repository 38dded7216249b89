/*
 * Created by the result parser for each binding holding a uri element.
 */
package no.alvevex.sesam.common.sparql;

public class UriBinding extends Binding {
	public UriBinding(String name, String value) {
		super(name, value);
	}
}
