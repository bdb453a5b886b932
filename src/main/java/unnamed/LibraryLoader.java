package unnamed;

import android.content.Context;

import java.io.File;

public class LibraryLoader {

    /**
     * Loads the native library specified by the <code>libName</code> argument.
     * If <code>lib/lib&lt;libName&gt;.so</code> exists next to the app's files
     * directory, only that file is loaded. Otherwise falls back to
     * <code>System.loadLibrary()</code>.
     * @param context Application's context
     * @param libName Name of library shall be loaded. (Exclude <code>lib</code> and <code>.so</code> suffix)
     * @return <code>true</code> if the library was loaded
     */
    public static boolean loadNativeLibrary(Context context, String libName) {
        // The file lib/lib<libName>.so under the parent of the files directory wins when it
        // exists. If loading that file fails, the method returns false without trying
        // System.loadLibrary.
        boolean loaded = true;
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            File parentFile = filesDir.getParentFile();
            if (parentFile != null) {
                File libFile = new File(parentFile.getAbsolutePath() + "/lib/lib" + libName + ".so");
                String libPath = null;
                if (libFile.exists() && (libPath = libFile.getAbsolutePath()) != null) {
                    try {
                        Runtime.getRuntime().load(libPath);                    	
                        return loaded;
                    } catch (Error e) {
                        return false;
                    }
                }
            }
        }
        // Reached when the files directory or its parent is null, or when the file does not exist.
        try {
            System.loadLibrary(libName);
        } catch (Error e) {
            loaded = false;
        }
        return loaded;
    }

}
