/*
 * Builds paths under the app's external files directory and copies the bundled database files for
 * the device's word size into the database directory. unpackDatabases picks the db_x32 or db_x64
 * asset folder through getArchitecture, then copyAssets lists that folder and streams each file
 * into the output directory. The file name helpers read the static AppType.appType when called, so
 * they follow whatever value it holds at that moment. deleteContents empties a directory one level
 * deep.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import eu.veltero.core.AppType;
import eu.veltero.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseUtils {

    /**
     * Creates the db_download folder when absent (mkdir makes only that last level and its result
     * is ignored) and returns the path with a trailing slash, so a file name can be appended
     * directly.
     */
    public static String getDownloadDir(Context context){
        final File dir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/db_download");
        dir.mkdir();

        return context.getExternalFilesDir(null).getAbsolutePath() + "/db_download/";
    }

    /**
     * Only builds the path; the folder itself is created by copyAssets when databases are
     * unpacked.
     */
    public static String getDatabaseDir(Context context){
        return context.getExternalFilesDir(null).getAbsolutePath() + "/db/";
    }

    public static String getDatabasePrefix(){
        // TextResources.init matches files named this prefix plus .<lang>.db, for example
        // maxiElm.en.db.
        return AppType.appType == AppType.Maxi327 ? "maxiElm" : "maxiecumini";

    }
    public static String getDatabaseFileName(){
        return getDatabasePrefix() + ".db";
    }

	/**
	 * Returns the result of copyAssets, so false means the chosen asset folder was empty or a copy
	 * failed.
	 */
	public static boolean unpackDatabases(Context context){
        Logger.addLog(Logger.Tag.Core, "Unpacking databases from assets");
        Architecture arch = getArchitecture();
        Logger.addLog(Logger.Tag.Core, "Database architecture: " + arch.getValue());
        final boolean res;
        // DB32 reads the db_x32 asset folder; every other value, that is DB64, reads db_x64.
        if(arch.equals(Architecture.DB32))
            res = copyAssets(context, "db_x32", getDatabaseDir(context));
        else
            res = copyAssets(context, "db_x64", getDatabaseDir(context));
        return res;
	}

    public static boolean copyAssets(Context context, String path, String outDirectory) {
        AssetManager assetManager = context.getAssets();
        try {
            final File dbDir = new File(outDirectory);
            //noinspection ResultOfMethodCallIgnored
            if(!dbDir.exists())
                dbDir.mkdir();

            // An empty or missing asset folder yields false before any file is written, although
            // the output directory may already have been created.
            String[] files = assetManager.list(path);
            if(files == null || files.length == 0){
                return false;
            }
            for (String filename : files) {
                File f = new File(dbDir, filename);
                //noinspection ResultOfMethodCallIgnored
                f.createNewFile();
                // Adds a trailing slash once, so the source becomes for example db_x64/name.db;
                // later iterations find the slash already there and leave path unchanged.
                path = path.charAt(path.length()-1) == '/' ? path : path + '/';
                String source = path + filename;
                String target = f.getPath();
                // FileOutputStream truncates the file made by createNewFile or left by an earlier
                // unpack, and try-with-resources closes both streams even when a copy throws.
                try (InputStream in = assetManager.open(source);
                     OutputStream out = new FileOutputStream(target)) {
                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // The first IOException stops the loop, so files copied before it stay in place while
            // the rest are skipped.
            Logger.addError(Logger.Tag.Core, "Failed to copy db files", e);
            return false;
        }
        return true;
    }

    /**
     * value is only used in the log line written by unpackDatabases.
     */
    public enum Architecture{
	    DB32("32"),
        DB64("64");

        public final String value;

        Architecture(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

	/**
	 * On SDK 21 and later the result is DB64 whenever any 64-bit ABI is listed; older versions
	 * inspect Build.CPU_ABI by substring, checking 32 before 64.
	 */
	public static Architecture getArchitecture() {
	    Architecture archActiveType = Architecture.DB32;
        if (Build.VERSION.SDK_INT >= 21) {
            String[] supportedAbis      = Build.SUPPORTED_ABIS;
            String[] supportedAbis32bit = Build.SUPPORTED_32_BIT_ABIS;
            String[] supportedAbis64bit = Build.SUPPORTED_64_BIT_ABIS;

            for (String abi : supportedAbis) Logger.addLog(Logger.Tag.Core, abi);

            for (String abi : supportedAbis32bit) Logger.addLog(Logger.Tag.Core, "32BIT : " + abi);

            for (String abi : supportedAbis64bit) Logger.addLog(Logger.Tag.Core, "64BIT : " + abi);

            if (supportedAbis64bit.length > 0) {
                //at least one 64bit cpu arch is supported
                archActiveType = Architecture.DB64;
            } else if (supportedAbis32bit.length > 0) {
                //64bit cpu arch not supported
                archActiveType = Architecture.DB32;
            } else {
                // Neither list has entries, so the DB32 default is kept.
                Logger.addLog(Logger.Tag.Core, "Error while checking OS architecture type.");
            }
        } else {
            String cpuAbi = Build.CPU_ABI;
            Logger.addLog(Logger.Tag.Core, "Cpu abi: " + cpuAbi);
            // For example arm64-v8a contains 64 and gives DB64, while armeabi-v7a contains neither
            // substring and keeps the DB32 default.
            if (cpuAbi.contains("32")) {
                //Cpu is 32bit
                archActiveType = Architecture.DB32;
            } else if (cpuAbi.contains("64")) {
                //Cpu is 64bit
                archActiveType = Architecture.DB64;
            }
        }
        return archActiveType;
    }

	/**
	 * Removes only direct children; File.delete fails on a non-empty subdirectory, which throws
	 * after earlier children are already gone, and a plain file argument is left untouched.
	 */
	public static void deleteContents(File dir) {
		if (dir.isDirectory()){
			for (String child : dir.list()){
				File childFile = new File(dir, child);
				if (!childFile.delete())
					throw new RuntimeException("Failed to clear db dir, failed to remove " + childFile.getName());
			}
		}
	}
}
