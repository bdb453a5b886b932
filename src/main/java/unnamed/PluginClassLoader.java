/*
 * Loads one class from an APK or jar on disk through a new DexClassLoader whose parent is the
 * app's own loader. It returns null when the file is missing or loading fails. The method is
 * synchronized on the class, so concurrent loads run one after another.
 */
package unnamed;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PluginClassLoader {

	public synchronized static Class loadClass(String apkPath, String className,
			Context context) {

		Class childclass = null;
		File jarfile = new File(apkPath);
		if (jarfile.exists()) {
			FileUtils.log("LoadingClass", "jarfile exist");

			DexClassLoader ddcl = new DexClassLoader(
					jarfile.getAbsolutePath(), jarfile.getParent(), null,
					context.getClassLoader());

			try {
				String classname = className;
				FileUtils.log("LoadingClass", "begin load" + classname
						+ " class");
				childclass = ddcl.loadClass(classname);
			} catch (Exception e) {
				FileUtils.log("LoadingClass", "Load error");
				e.printStackTrace();
			}

		} else {
			FileUtils.log("LoadingClass", "jarfile is not exist");
		}
		return childclass;
	}

}
