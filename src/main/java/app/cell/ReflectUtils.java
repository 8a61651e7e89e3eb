/*
 * Calls methods and reads static fields by name through reflection, so code can use members that
 * some platform versions lack without compile-time references.
 */
package app.cell;

import java.lang.reflect.Method;

/** Calls of methods that not every platform version has. */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** The method's result, or null when the object has no such method or the call fails. */
    public static Object invoke(Object target, String name, Object... args) {
        try {
            // Takes the first public method, inherited ones included, that matches the name and
            // argument count. Parameter types are not checked, so a same-count overload can be
            // picked; if its call fails, the result is null.
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(target, args);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        return null;
    }

    /** Throws NullPointerException when there is no result. */
    public static int invokeInt(Object target, String name, Object... args) {
        // A null result throws NullPointerException on unboxing, and a non-number result throws
        // ClassCastException.
        return ((Number) invoke(target, name, args)).intValue();
    }

    public static int getStaticInt(String className, String field) throws ReflectiveOperationException {
        // Reads a public static int field; unlike invoke, any failure here reaches the caller.
        return Class.forName(className).getField(field).getInt(null);
    }
}
