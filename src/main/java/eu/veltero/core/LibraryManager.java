package eu.veltero.core;

/**
 * Class providing access to native library
 */
public class LibraryManager {

    /**
     * initializes the native library
     * @param apkPath path passed to the native library
     * @param androidSdk Android SDK version
     * @return true if library loaded, false otherwise
     */
    public static native boolean nativeInitialize(String apkPath, int androidSdk);

    /**
     *
     * @return pointer to demo read function
     */
    public static native long getDemoReadFunction();

    /**
     *
     * @return pointer to demo write function
     */
    public static native long getDemoWriteFunction();
}
