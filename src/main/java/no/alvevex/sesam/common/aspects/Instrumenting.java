package no.alvevex.sesam.common.aspects;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import no.alvevex.sesam.common.Timer;

import org.apache.log4j.Logger;

/**
 * This class allows pimping POJO objects by overwriting invocaton handlers. In this case, logging of the execution time
 * of create methods is injected.
 */
public class Instrumenting implements InvocationHandler {

	private static Logger log = Logger.getLogger(Instrumenting.class);
	
	private Object realObject;

	/**
	 * Constructor.
	 * 
	 * @param realObject
	 *            Instance of real object.
	 */
	public Instrumenting(Object realObject) {
		this.realObject = realObject;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Started before the call so the logged figure covers the whole invocation, in
		// milliseconds.
		Timer timer = new Timer();
		try {
			return method.invoke(realObject, args);
		} catch (InvocationTargetException e) {
			// Rethrow what the real object threw, not the reflective wrapper.
			throw e.getTargetException();
		} finally {
			// Record time used for create operations only
			if (method.getName().startsWith("create")) {
				// This runs in finally, so failing create calls are timed and logged too.
				log.debug("Execution of method '" + method.getName() + "' in object '" + realObject.getClass().getSimpleName()
						+ "' completed in " + timer.end() + "ms");
			}
		}
	}

}
