/*
 * Loads two line-based index files from the app's assets into lists of strings, one per file. Each
 * method opens its asset, collects lines until end of stream or the first empty line, and returns
 * null if opening or reading throws.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetIndexReader
{
  /**
   * Returns the lines of expcde.idx before the first empty one; for the content "a", "b", "", "c"
   * the result is [a, b].
   */
  public static List readExpIndex(Context context)
  {
    BufferedReader reader = null;
    List result = new ArrayList();
    try {
      InputStream stream = context.getAssets().open("expcde.idx");
      reader = new BufferedReader(new InputStreamReader(stream), 1024);

      String line = null;
      try {
        // Reading stops at the first empty line
        while ((line = reader.readLine()) != null) {
          if (TextUtils.isEmpty(line))
            break;
          result.add(line);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        reader.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Same procedure as readExpIndex, applied to ipdecd.idx.
   */
  public static List readIpIndex(Context context) {
    BufferedReader reader = null;
    List result = new ArrayList();
    try {
      InputStream stream = context.getAssets().open("ipdecd.idx");
      reader = new BufferedReader(new InputStreamReader(stream), 1024);

      String line = null;
      try {
        // Reading stops at the first empty line
        while ((line = reader.readLine()) != null) {
          if (TextUtils.isEmpty(line))
            break;
          result.add(line);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        reader.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }
}
