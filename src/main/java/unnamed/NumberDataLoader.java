package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class NumberDataLoader
{
  public static ConcurrentHashMap numberToCategory = new ConcurrentHashMap();
  public static ConcurrentHashMap categoryNames = new ConcurrentHashMap();
  public static ArrayList categoryOrder = new ArrayList();
  public static final CopyOnWriteArrayList sharedList = new CopyOnWriteArrayList();
  public static List<String> categoryKeys = new ArrayList<String>();
  public static ConcurrentHashMap<String, List<String>> categoryItems = new ConcurrentHashMap<String, List<String>>();
  public static ConcurrentHashMap nameMap = new ConcurrentHashMap();
  public static CopyOnWriteArraySet numberSet = new CopyOnWriteArraySet();
  public static ConcurrentHashMap prefixMap = new ConcurrentHashMap();
  public static ConcurrentHashMap areaMap = new ConcurrentHashMap();
  public static ConcurrentHashMap typeMap = new ConcurrentHashMap();
  public static boolean loaded = false;
  public static CopyOnWriteArraySet cache = new CopyOnWriteArraySet();
  private static final CopyOnWriteArrayList pending = new CopyOnWriteArrayList();

  public static void loadCategories(Context context)
  {
    if (categoryItems.size() == 0)
    {
      try
      {
        InputStreamReader inputStreamReader = new InputStreamReader(FileUtils.openFile(context, "c0.dat"), "utf-16");
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine())
        {
          String[] parts = line.split(",");
          if ((parts != null) && (parts.length > 0))
          {
            ArrayList items = new ArrayList();
            for (int i = 0; i < parts.length - 1; i++)
            {
              items.add(parts[(i + 1)]);
            }
            categoryItems.put(parts[0], items);
            categoryKeys.add(parts[0]);
          }
        }
        inputStreamReader.close();
      }
      catch (IOException exception)
      {
        exception.printStackTrace();
      }
    }
  }
}
