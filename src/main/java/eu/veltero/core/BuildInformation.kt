/*
 * Groups four holders. Each one reads a product name, a file version and a build date from native
 * functions at construction time. The values are fixed once the holder is built. The matching
 * native library must already be loaded, otherwise the constructor fails with
 * UnsatisfiedLinkError.
 */
package eu.veltero.core

class BuildInformation {
    class LoggerDll() {
        /**
         * Property initializers call the external functions in declaration order while the object
         * is being constructed.
         */
        val productName = nativeLoggerDllProductName()
        val fileVersion = nativeLoggerDllFileVersion()
        val buildDate = nativeLoggerDllBuildDate()

        external fun nativeLoggerDllProductName(): String
        external fun nativeLoggerDllFileVersion(): String
        external fun nativeLoggerDllBuildDate(): String
    }

    class EcuDll() {
        val productName = nativeEcuDllProductName()
        val fileVersion = nativeEcuDllFileVersion()
        val buildDate = nativeEcuDllBuildDate()

        external fun nativeEcuDllProductName(): String
        external fun nativeEcuDllFileVersion(): String
        external fun nativeEcuDllBuildDate(): String
    }

    class ObdconDll() {
        val productName = nativeObdconDllProductName()
        val fileVersion = nativeObdconDllFileVersion()
        val buildDate = nativeObdconDllBuildDate()

        external fun nativeObdconDllProductName(): String
        external fun nativeObdconDllFileVersion(): String
        external fun nativeObdconDllBuildDate(): String
    }

    class ResourceDll() {
        val productName = nativeResourceDllProductName()
        val fileVersion = nativeResourceDllFileVersion()
        val buildDate = nativeResourceDllBuildDate()

        external fun nativeResourceDllProductName(): String
        external fun nativeResourceDllFileVersion(): String
        external fun nativeResourceDllBuildDate(): String
    }
}
