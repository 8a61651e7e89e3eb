package loader;

import java.io.IOException;

/**
 * Native library and {@link System#loadLibrary(String)} interop.
 */
public interface NativeDelegate {

  /**
   * Interface fields are implicitly public static final, so VERSION is a compile-time constant
   * copied into every class that reads it; changing it means recompiling those classes.
   */
  int VERSION = 1;

  /**
   * Resolve the absolute path of the given library name and return the path.
   *
   * @param libraryName The name of the library.
   * @return The absolute path of the library name.
   * @throws IOException when the given library name fail to find the library.
   */
  String resolveLibraryPath(String libraryName) throws IOException;

  /**
   * Returns the priority of the delegate.
   */
  int getPriority();


  /**
   * Load the {@code libraryName}
   * @param libraryName The name of the library to be loaded.
   * @param flags Implementation-defined loading flags.
   *
   * @return {@code true} if the library is successfully loaded, or {@code false} otherwise.
   */
  boolean tryLoadLibrary(String libraryName, int flags);
}
