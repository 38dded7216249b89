package no.alvevex.sesam.common.aspects;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import no.alvevex.sesam.common.SesamException;

/**
 * This class allows adding aspects (like e.g. logging) to POJO objects.
 */
public class AspectFactory {

    /**
     * Injects standard component-independent aspects to the instance.
     * 
     * @param instance
     *            The instance to inject.
     * @return The pimped instance.
     */
    public static <T> T injectAspects(T instance) {
        // Instrumenting wraps the raw instance and ErrorLogger wraps that proxy. ErrorLogger is
        // therefore outermost: it sees each call first and each failure last, after the timing is
        // logged.
        instance = inject(instance, new Instrumenting(instance));
        return inject(instance, new ErrorLogger(instance));
    }

    /**
     * Injects new invocation handler.
     * 
     * @param instance
     *            The instance to handle.
     * @param proxy
     *            The new Invocation handler.
     * @return The pimped instance.
     */
    @SuppressWarnings("unchecked")
    public static <T> T inject(T instance, InvocationHandler proxy) {
        // The proxy implements only the interfaces collected from the instance and its
        // superclasses, never a class. Callers must hold the result by an interface type, because
        // casting it to a class fails with ClassCastException.
        return (T) Proxy.newProxyInstance(instance.getClass().getClassLoader(), resolveInterfaces(instance), proxy);
    }

    /**
     * Injects new invocation handlers from the proxy classes list.
     * 
     * @param instance
     *            The instance to handle.
     * @param proxyClassNames
     *            The new Invocation handlers class names.
     * @param proxyCtorArg
     *            Optional arguments to proxy handlers.
     * @return The pimped instance.
     * @throws ClassNotFoundException
     *             When any of the class names not found.
     * @throws InvocationTargetException
     *             When new instnce of the class cannot be invoked.
     * @throws InstantiationException
     *             When cannot instintiate new instance of required class.
     * @throws IllegalAccessException
     *             When call to program element is denied.
     */
    public static <T> T inject(T instance, List<String> proxyClassNames, Object... proxyCtorArg)
            throws ClassNotFoundException, InvocationTargetException, InstantiationException, IllegalAccessException {
        // First of all the instance will be handled by the last handler (as
        // concentric circles, you know :)
        for (int i = proxyClassNames.size() - 1; i > -1; i--) {
            // The list is walked backwards so the first name becomes the outermost handler. For
            // [A, B] the result is A around B around the instance, so A sees each call first.
            instance = inject(instance, Class.forName(proxyClassNames.get(i)), proxyCtorArg);
        }
        return instance;
    }

    /**
     * Injects new invocation handlers from the proxy classes list.
     * 
     * @param instance
     *            The instance to handle.
     * @param proxyClasses
     *            The new Invocation handlers classes.
     * @param proxyCtorArg
     *            Optional arguments to proxy handlers.
     * @return The pimped instance.
     * @throws ClassNotFoundException
     *             When any of the class names not found.
     * @throws InvocationTargetException
     *             When new instnce of the class cannot be invoked.
     * @throws InstantiationException
     *             When cannot instintiate new instance of required class.
     * @throws IllegalAccessException
     *             When call to program element is denied.
     */
    public static <T> T inject(T instance, Class<?>[] proxyClasses, Object... proxyCtorArg)
            throws ClassNotFoundException, InvocationTargetException, InstantiationException, IllegalAccessException {
        // First of all the instance will be handled by the last handler (as
        // concentric circles, you know :)
        for (int i = proxyClasses.length - 1; i > -1; i--) {
            // Same backwards order: proxyClasses[0] ends up outermost.
            instance = inject(instance, proxyClasses[i], proxyCtorArg);
        }
        return instance;
    }

    /**
     * Injects new invocation handlers from the proxy class created from string name.
     * 
     * @param instance
     *            The instance to handle.
     * @param proxyClassName
     *            The new Invocation handlers class name.
     * @param proxyCtorArg
     *            Optional arguments to proxy handlers.
     * @return The pimped instance.
     * @throws ClassNotFoundException
     *             When any of the class names not found.
     * @throws InvocationTargetException
     *             When new instnce of the class cannot be invoked.
     * @throws InstantiationException
     *             When cannot instintiate new instance of required class.
     * @throws IllegalAccessException
     *             When call to program element is denied.
     */
    public static <T> T inject(T instance, String proxyClassName, Object... proxyCtorArg) throws ClassNotFoundException,
            InvocationTargetException, InstantiationException, IllegalAccessException {
        // Class.forName uses the loader of AspectFactory, so the handler class must be visible to
        // it.
        return inject(instance, Class.forName(proxyClassName), proxyCtorArg);
    }

    /**
     * Uses reflection to create a proxy object of a given type. Target object is passed as the first argument to the
     * constructor of the proxy object.
     * 
     * @param instance
     *            Original instance that is to be wrapped by a proxy object.
     * @param proxyClass
     *            proxy class to instantiate. It has to implements {@link InvocationHandler} interface.
     * @param proxyCtorArg
     *            var-args that can be used to pass additional parameters to the proxy object if required. Additional
     *            parameters are to be passed AFTER the target object reference in the proxy object constructor.
     * @return instance of the original class wrapped by the specified proxy object.
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     */
    @SuppressWarnings("unchecked")
    public static <T> T inject(T instance, Class<?> proxyClass, Object... proxyCtorArg) throws IllegalAccessException,
            InstantiationException, InvocationTargetException {
        // Checked up front so a wrong class fails with this message rather than a
        // ClassCastException at the cast below.
        if (!InvocationHandler.class.isAssignableFrom(proxyClass)) {
            throw new SesamException("Unable to inject proxy class '" + proxyClass.getSimpleName() + ". Does not "
                    + "implement required interface '" + InvocationHandler.class + "'.");
        }

        // The order is the instance's own class, its interfaces, its direct superclass, then the
        // interfaces further up. The first type that matches a constructor wins, so the most
        // specific constructor is preferred.
        List<Class<?>> instanceClassesAndInterfaces = resolveInterfacesAndClasses(instance);

        // Also accept proxy ctors taking the target as a plain Object
        if (!instanceClassesAndInterfaces.contains(Object.class)) {
            // Appended last so Object only wins when no more specific type matches.
            instanceClassesAndInterfaces.add(Object.class);
        }

        List<Class<?>[]> ctorArgumentCombinations = new ArrayList<Class<?>[]>();
        for (Class<?> instanceClassesAndInterface : instanceClassesAndInterfaces) {
            // Each candidate signature puts one target type in slot 0, followed by the runtime
            // classes of the extra arguments. getConstructor needs exact types, so a constructor
            // declaring a supertype or a primitive for an extra argument is not found. A null
            // extra argument throws NullPointerException here.
            Class<?>[] argClasses = new Class<?>[proxyCtorArg.length + 1];
            argClasses[0] = instanceClassesAndInterface;
            for (int i = 1; i < argClasses.length; i++) {
                argClasses[i] = proxyCtorArg[i - 1].getClass();
            }
            ctorArgumentCombinations.add(argClasses);
        }

        // The argument values are the same for every candidate; only the declared types differ.
        Object[] argObjects = new Object[proxyCtorArg.length + 1];
        argObjects[0] = instance;
        for (int i = 1; i < argObjects.length; i++) {
            argObjects[i] = proxyCtorArg[i - 1];
        }

        // Find first matching - order is important. Instance is always first
        InvocationHandler proxy = null;
        for (Class<?>[] ctorArgumentCombination : ctorArgumentCombinations) {
            try {
                // getConstructor sees only public constructors. NoSuchMethodException just moves
                // on to the next candidate, while exceptions thrown inside the constructor
                // propagate to the caller.
                Constructor<?> ctor = proxyClass.getConstructor(ctorArgumentCombination);
                ctor.setAccessible(true);
                proxy = (InvocationHandler) ctor.newInstance(argObjects);
            } catch (NoSuchMethodException e) {
                continue;
            }
            // Found ctor
            break;
        }

        if (proxy == null) {
            // Fallback when no constructor accepts the extra arguments: a one-argument constructor
            // is used and the extra arguments are dropped.
            for (Class<?> ctorInstanceArgument : instanceClassesAndInterfaces) {
                try {
                    Constructor<?> ctor = proxyClass.getConstructor(ctorInstanceArgument);
                    ctor.setAccessible(true);
                    proxy = (InvocationHandler) ctor.newInstance(instance);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                // Found ctor
                break;
            }
        }

        // Reached only when proxyClass has no public constructor in either form.
        if (proxy == null) {
            throw new SesamException("Cannot create proxy class '" + proxyClass.getName() + "'. Proxy class must have "
                    + "at least a ctor with one argument representing the real object instance");
        }

        return (T) Proxy.newProxyInstance(instance.getClass().getClassLoader(), resolveInterfaces(instance), proxy);
    }

    /**
     * Resolves interfaces of the instance recursively.
     * 
     * @param instance
     *            Instance to find interfaces for.
     * @return Interfaces represented by class type array.
     */
    public static <T> Class<?>[] resolveInterfaces(T instance) {
        List<Class<?>> resolvedInterfaces = new ArrayList<Class<?>>();
        // Duplicates are skipped because Proxy.newProxyInstance rejects an interface listed twice.
        resolveInterfaces(resolvedInterfaces, instance.getClass());
        Class<?>[] resInterfaces = new Class<?>[resolvedInterfaces.size()];
        for (int i = 0; i < resolvedInterfaces.size(); i++) {
            resInterfaces[i] = resolvedInterfaces.get(i);
        }
        return resInterfaces;
    }

    private static void resolveInterfaces(List<Class<?>> interfaces, Class<?> clazz) {
        // The recursion ends after Object, whose superclass is null.
        if (clazz == null) {
            return;
        }
        for (Class<?> inface : clazz.getInterfaces()) {
            if (!interfaces.contains(inface)) {
                interfaces.add(inface);
            }
        }
        Class<?> superClazz = clazz.getSuperclass();
        resolveInterfaces(interfaces, superClazz);
    }

    /**
     * Resolves the class, superclass and interfaces of the instance.
     * 
     * @param instance
     *            Instance to find classes and interfaces for.
     * @return Classes and interfaces as a list.
     */
    public static <T> List<Class<?>> resolveInterfacesAndClasses(T instance) {
        List<Class<?>> resolvedInterfaces = new ArrayList<Class<?>>();
        // The concrete class goes first so a constructor taking exactly it is tried before any
        // other.
        resolvedInterfaces.add(instance.getClass());
        resolveInterfacesAndSuperClasses(resolvedInterfaces, instance.getClass());
        return resolvedInterfaces;
    }

    private static void resolveInterfacesAndSuperClasses(List<Class<?>> interfaces, Class<?> clazz) {
        if (clazz == null) {
            return;
        }
        for (Class<?> inface : clazz.getInterfaces()) {
            if (!interfaces.contains(inface)) {
                interfaces.add(inface);
            }
        }
        Class<?> superClazz = clazz.getSuperclass();
        // Only the direct superclass is added as a class. Ancestors above it contribute only their
        // interfaces, so apart from Object they never match a constructor.
        interfaces.add(superClazz);
        resolveInterfaces(interfaces, superClazz);
    }

}
