package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class KeywordManager
{
  private static CopyOnWriteArraySet keywordSet = new CopyOnWriteArraySet();
  private static CopyOnWriteArraySet numberSet = new CopyOnWriteArraySet();
  private static CopyOnWriteArraySet senderSet = new CopyOnWriteArraySet();
  private static CopyOnWriteArraySet contentSet = new CopyOnWriteArraySet();
  private static HashMap keywordMap = new HashMap();
  private static CopyOnWriteArraySet urlSet = new CopyOnWriteArraySet();
  private static final CopyOnWriteArrayList webList = new CopyOnWriteArrayList();
  private static boolean loaded = false;
  
  public static void initialize(Context context) {}
  
  public static boolean loadSmsWebList(Context context)
  {
    boolean flag = false;
    webList.clear();
    InputStream inputStream = null;
    DataInputStream dataInputStream = null;
    try
    {
      inputStream = FileUtils.openFile(context, "sms_web_list.dat");
      dataInputStream = new DataInputStream(inputStream);
      int count = dataInputStream.readInt();
      for (int index = 0; index < count; index++)
      {
        int length = dataInputStream.readInt();
        if ((length <= 0) || (length >= 1024)) {
          break;
        }
        byte[] bytes = new byte[length];
        dataInputStream.read(bytes);
        String entry = new String(bytes, "utf-8");
        FileUtils.log("KeywordManager", entry);
        if (!TextUtils.isEmpty(entry)) {
          webList.add(entry);
        }
      }
      flag = true;
    }
    catch (Exception exception)
    {
      FileUtils.logError("KeywordManager", "", exception);
    }
    finally
    {
      try
      {
        if (dataInputStream != null) {
          dataInputStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      }
      catch (Exception closeException)
      {
        FileUtils.logError("KeywordManager", "", closeException);
      }
    }
    return flag;
  }
}
