package unnamed;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads the downloaded plug-in files/extend.jar; its optimised dex goes to files/extend.dex, which
 * UpdateManager deletes before a new jar is loaded.
 */
public class ExtendLoader {

    private ClassLoader classLoader;

    /** False when there is no extend.jar or it can't be loaded. */
    public boolean load(Context context) {
        File jar = new File(context.getFilesDir(), "extend.jar");
        if (!jar.isFile()) {
            return false;
        }
        try {
            classLoader = new DexClassLoader(jar.getAbsolutePath(), context.getFilesDir().getAbsolutePath(), null,
                    context.getClassLoader());
            return true;
        } catch (Exception e) {
            FileUtils.log("ExtendLoader", "", e);
            return false;
        }
    }

    public void unload() {
        classLoader = null;
    }
}
