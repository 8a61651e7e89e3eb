package loader;

import java.io.IOException;

/**
 * A class provides API to load native libraries.
 */
public class NativeLoader {
  /**
   * Set at most once through init; the methods here read and write it only while holding the
   * NativeLoader class lock.
   */
  public static NativeDelegate delegate = null;

  /**
   * Resolve the absolute path of the given library name and return
   * the path.
   * @param libraryName The name of a library to resolve.
   * @return The absolute path of the library name
   * @throws IOException when the given library name fail to find the library.
   */
  public static String resolvePath(String libraryName) throws IOException {
    final NativeDelegate d;
    // Only the null check runs under the lock; the delegate call below runs outside it, so a slow
    // resolve or load does not block other callers.
    synchronized (NativeLoader.class) {
      d = delegate;
      if (d == null) {
        throw new IllegalStateException("NativeLoader has not been initialized."
            + "  To use standard native library loading, call NativeLoader.init(new"
            + " SystemDelegate()).");
      }
    }
    return d.resolveLibraryPath(libraryName);
  }

  /**
   * Returns the priority of the delegate.
   */
  public static int getPriority(){
    final NativeDelegate d;

    synchronized(NativeLoader.class){
      d=delegate;
      if(d==null){
          throw new IllegalStateException("NativeLoader has not been initialized."
            + "  To use standard native library loading, call NativeLoader.init(new"
            + " SystemDelegate()).");
      }
    }

    return d.getPriority();
  }

  /**
   * Initialize native library loading for the current Java process.
   *
   * @param d Delegate to implementation-dependent native library loading.
   * @throws IllegalStateException Native library loading is already initialized.
   */
  public static synchronized void init(NativeDelegate d) {
    // A second init throws even with the same delegate; init(null) leaves the loader
    // uninitialized, so init can still be called afterwards.
    if (delegate != null) {
      throw new IllegalStateException("Cannot re-initialize NativeLoader.");
    }
    delegate = d;
  }

  /**
   * Initialize native library loading for the current Java process,
   * unless it is already initialized.
   * @param d Delegate to implementation-dependent native library loading.
   */
  public static synchronized void initIfAbsent(NativeDelegate d) {
    // Both methods lock NativeLoader.class, so the check and the init happen as one step and
    // concurrent callers install only one delegate.
    if (!isInitialized()) {
      init(d);
    }
  }

  /**
   * Load the {@code libraryName}
   *
   * @param libraryName The name of the library to be loaded.
   * @param flags Flags passed on to the delegate.
   *
   * @return {@code true} if the library is successfully loaded, or {@code false} otherwise.
   *
   * @throws IllegalStateException Native library loading has not been initialized.
   */
  public static boolean tryLoadLibrary(String libraryName ,int flags){
    final NativeDelegate d;

    synchronized(NativeLoader.class){
      d=delegate;
      if(d==null){
        throw new IllegalStateException("NativeLoader has not been initialized."
            + "  To use standard native library loading, call NativeLoader.init(new"
            + " SystemDelegate()).");
      }
    }

    return d.tryLoadLibrary(libraryName,flags);

  }

  public static boolean loadLibrary(String libraryName){
    // Same as tryLoadLibrary with flags 0; throws IllegalStateException before init.
    return tryLoadLibrary(libraryName,0);
  }

  /**
   * @return {@code true} if the NativeLoader is initialized. {@code false} otherwise.
   */
  public static synchronized boolean isInitialized(){
    return delegate!=null;
  }
}
