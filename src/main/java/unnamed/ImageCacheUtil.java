/*
 * Manages the on-disk image cache: startCacheCleanup runs CacheCleanTask on a new thread,
 * computeSize adds file lengths recursively, and trimCache frees space in stages. trimCache first
 * removes subdirectories and any file not ending in .shot, .photo or .icon, then every .shot and
 * .photo file, and only if the folder still exceeds 20 MB the .icon files, so icons are kept
 * longest.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class ImageCacheUtil {

    public static void startCacheCleanup(Context appContext) {
        Thread cleanTask = new Thread(new CacheCleanTask(appContext));
        cleanTask.start();
    }
    
    /**
     * 递归计算文件大小
     */
    static long computeSize(File dir) {
        // A non-directory returns its own length, which ends the recursion at files.
        if(!dir.isDirectory()) return dir.length();
        long sum = 0;
        for (File child : dir.listFiles()) {
            sum += computeSize(child);
        }
        return sum;
    }
    
    static void trimCache(File cacheDir) {
        File[] files = cacheDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteRecursively(file);
                // deleteRecursively empties the directory but leaves it in place, so it is
                // deleted here.
                file.delete();
            }
            else {
                String name = file.getName();
                if (name.endsWith(".shot") 
                        || name.endsWith(".photo")
                        || name.endsWith(".icon")) {
                    continue;
                }
                file.delete();
            }
        }

        //删除.shot和.photo缓存
        File[] caches = cacheDir.listFiles(new SuffixFilter(".shot"));
        for (File cache : caches) {
            cache.delete();
        }
        caches = cacheDir.listFiles(new SuffixFilter(".photo"));
        for (File cache : caches) {
            cache.delete();
        }
        
        //如果缓存文件夹仍超过20M，则继续删除.icon缓存
        if (computeSize(cacheDir) > 20971520L) {
            caches = cacheDir.listFiles(new SuffixFilter(".icon"));
            for (File cache : caches) {
                cache.delete();
            }
        }
    }
    
    /**
     * Deletes everything under file. The directory file itself is left in place.
     */
    private static void deleteRecursively(File file) {
        if (!file.isDirectory()) {
            file.delete();
            return;
        }
        
        File[] children = file.listFiles();
        for (File child : children) {
            deleteRecursively(child);
            // For a subdirectory the recursive call empties it and this delete then removes the
            // now-empty directory.
            child.delete();
        }
    }
    
}
