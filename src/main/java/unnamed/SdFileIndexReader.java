/*
 * Loads JunkItem definitions from the "sd_files.idx" file opened through FileUtils.openFile, one
 * item per line, and returns null if anything goes wrong while reading or parsing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SdFileIndexReader {
    public static List loadCacheDirs(Context context)
    {
        BufferedReader bufferedreader1 = null;
        ArrayList arraylist = new ArrayList();
        String s = null;
        try {
            InputStream inputstream = FileUtils.openFile(context, "sd_files.idx");
            bufferedreader1 = new BufferedReader(new InputStreamReader(inputstream), 1024);
            // Reading stops at the first empty line as well as at end of input.
            while((s = bufferedreader1.readLine()) != null && !TextUtils.isEmpty(s)) {
                // Line format is name;path;package..., so "Foo;foo/cache;com.a;com.B" gives
                // softName and label "Foo", filePath separator plus "foo/cache", and packageList
                // [com.a, com.b]; a line without a path field throws and the whole load returns
                // null.
                String as[] = s.split(";");
                JunkItem junkitem = new JunkItem();
                junkitem.softName = as[0];
                junkitem.label = as[0];
                junkitem.filePath = (new StringBuilder(String.valueOf(File.separator))).append(as[1]).toString();
                junkitem.packageList = new String[as.length - 2];
                for(int i=0;i< as.length - 2;i++){
                    junkitem.packageList[i] = as[i + 2].toLowerCase();
                }
                arraylist.add(junkitem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // If openFile threw, the reader is still null here, and the resulting exception is
                // caught and printed.
                bufferedreader1.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arraylist;
    }
}
