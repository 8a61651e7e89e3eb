package loader;

/**
 * A {@link NativeDelegate} implementation which directly delegates
 * to the java standard JNI resolution.
 */
public class SystemNativeDelegate implements NativeDelegate {
  @Override
  public String resolveLibraryPath(String libraryName) {
    return null;
  }

  @Override
  public int getPriority() {
    return 0;
  }

  @Override
  public boolean tryLoadLibrary(String libraryName, int flags) {
    // Flags are ignored; a failed load throws UnsatisfiedLinkError instead of returning false.
    System.loadLibrary(libraryName);
    return true;
  }
}
