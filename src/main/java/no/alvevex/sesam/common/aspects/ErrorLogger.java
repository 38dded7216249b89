package no.alvevex.sesam.common.aspects;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import no.alvevex.sesam.common.ExceptionUtils;

import org.apache.log4j.Logger;

/**
 * This basic error logging invocation handler can be used as a base class for any type of handler that needs to handle
 * as a minimum errors occurred during method invocation call.
 */
public class ErrorLogger implements InvocationHandler {

    private static Logger log = Logger.getLogger(ErrorLogger.class);

    private Object realObject;

    public ErrorLogger(Object realObject) {
        this.realObject = realObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // The reflective call wraps anything the target throws in InvocationTargetException.
            return method.invoke(realObject, args);
        } catch (InvocationTargetException e) {
            // Walking to the deepest cause also strips wrappers added by inner proxies. The
            // target's own exception and any intermediate ones are not rethrown, only the root.
            Throwable rootCause = ExceptionUtils.getRootCause(e.getTargetException());
            log.error("An error occurred while executing  method '" + method.getName() + "' in object of type '"
                    + realObject.getClass().getSimpleName() + "': ", rootCause);
            throw rootCause;

        } catch (Throwable th) {
            // Reached for reflective failures such as IllegalAccessException or
            // IllegalArgumentException, which are rethrown unchanged.
            log.error("ERROR", th);
            throw th;
        }
    }
}
