/*
 * wrap keeps a reference to the object inside a binder stub, and unwrap returns it only when given
 * that same stub. A null, or a wrapper of any other kind such as a proxy, makes unwrap throw
 * IllegalArgumentException.
 */
package app.fragment.wrapper;

/** Carries an object of this process across the IObjectWrapper interface. */
public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    /** The wrapped object; only a wrapper made in this process can give it. */
    public static Object unwrap(IObjectWrapper wrapper) {
        if (wrapper instanceof ObjectWrapper) {
            return ((ObjectWrapper<?>) wrapper).wrapped;
        }
        throw new IllegalArgumentException("Not an ObjectWrapper of this process: " + wrapper);
    }
}
