/*
 * Checks that AspectFactory wraps an object in dynamic proxies whose invocation handlers pass each
 * call on to it, that the target's own exceptions reach the caller, that handlers named in a list
 * nest with the first outermost, and that a class which is no InvocationHandler is refused.
 */
package no.alvevex.sesam.common.aspects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import no.alvevex.sesam.common.SesamException;

import org.junit.jupiter.api.Test;

class AspectFactoryTest {
    /**
     * Shared by all tests; each handler call appends its class's simple name, so the order of
     * entries shows the nesting.
     */
    static final List<String> CALLS = new ArrayList<String>();

    public static class Outer implements InvocationHandler {
        private final Object realObject;

        public Outer(Object realObject) {
            this.realObject = realObject;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // getClass() gives the runtime class, so an Inner records "Inner" although this code
            // sits in Outer.
            CALLS.add(getClass().getSimpleName());
            return method.invoke(realObject, args);
        }
    }

    public static class Inner extends Outer {
        public Inner(Object realObject) {
            super(realObject);
        }
    }

    @Test
    void injectedAspectsPassCallsAndThrowTheRootCause() {
        // Held by its interface: the proxy implements the interfaces of the instance, not its class.
        List<String> target = new ArrayList<String>();
        List<String> list = AspectFactory.injectAspects(target);
        list.add("a");
        assertEquals(List.of("a"), new ArrayList<String>(list));
        // Index 5 of an empty list fails in the target; the caller must see
        // IndexOutOfBoundsException itself, not a reflection wrapper.
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(5));
    }

    @Test
    void instrumentingThrowsTheTargetsOwnException() {
        List<String> target = new ArrayList<String>();
        List<String> list = AspectFactory.inject(target, new Instrumenting(target));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(5));
    }

    @Test
    void firstHandlerNameIsOutermost() throws Exception {
        List<String> target = new ArrayList<String>();
        List<String> list = AspectFactory.inject(target, List.of(Outer.class.getName(), Inner.class.getName()));
        // Cleared after the proxies are built so only the size() call below is recorded.
        CALLS.clear();
        list.size();
        assertEquals(List.of("Outer", "Inner"), CALLS);
    }

    @Test
    void rejectsClassThatIsNoInvocationHandler() {
        assertThrows(SesamException.class, () -> AspectFactory.inject(new ArrayList<String>(), String.class));
    }
}
