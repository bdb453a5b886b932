/*
 * Loads a model picture for the detail screen, using the cached file when it decodes and otherwise
 * downloading url into that file first. Each path that returns normally posts code 11 with a
 * drawable and clears imageThread so another load can start. The built-in info icon is sent
 * instead when there is no url, the file cannot be opened, closing fails or the result does not
 * decode.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageLoadThread extends Thread
{
    final PadRankLoader owner;
    String path;
    String fileName;
    String url;

    public ImageLoadThread(PadRankLoader loader, String p, String fn, String u)
    {
        owner = loader;
        path = p;
        fileName = fn;
        url = u;
    }

    @Override
    public void run()
    {
        Drawable img = null;

        if (url != null)
        {
            // The existence check uses File(path, fileName) but decoding uses path + fileName, so
            // path is expected to end with a separator for both to name the same file.
            File file = new File(path, fileName);
            if (file.exists())
            {
                img = Drawable.createFromPath(path + fileName);
                if (img != null)
                {
                    DeviceInfoUtil.sendDelayedMessage(owner.handler, 11, -1, -1, img, 0);
                    owner.imageThread = null;
                    return;
                }
            }
            File fp = file.getParentFile();
            if (!fp.exists())
                fp.mkdirs();

            FileOutputStream fos = null;
            try
            {
                // Opening the stream truncates any existing file, including a cached one that
                // failed to decode.
                fos = new FileOutputStream(file);
                new HttpRequest2(url).download(fos);
            }
            catch (FileNotFoundException e)
            {
                // Opening failed, so fos is still null and the finally block does nothing before
                // this return.
                img = owner.context.getResources().getDrawable(R.drawable.system_detection_more_info_icon);
                DeviceInfoUtil.sendDelayedMessage(owner.handler, 11, -1, -1, img, 0);
                owner.imageThread = null;
                return;
            }
            finally
            {
                if (fos != null)
                {
                    try
                    {
                        // A flush or close failure returns from inside finally with the fallback
                        // icon, even if the download itself completed.
                        fos.flush();
                        fos.close();
                    }
                    catch (IOException e)
                    {
                        img = owner.context.getResources().getDrawable(R.drawable.system_detection_more_info_icon);
                        DeviceInfoUtil.sendDelayedMessage(owner.handler, 11, -1, -1, img, 0);
                        owner.imageThread = null;
                        return;
                    }
                }
            }

            // The download may leave an empty or partial file; a failed decode falls through to
            // the icon below.
            if (file.exists())
            {
                img = Drawable.createFromPath(path + fileName);
                if (img != null)
                {
                    DeviceInfoUtil.sendDelayedMessage(owner.handler, 11, -1, -1, img, 0);
                    owner.imageThread = null;
                    return;
                }
            }

            img = owner.context.getResources().getDrawable(R.drawable.system_detection_more_info_icon);
            DeviceInfoUtil.sendDelayedMessage(owner.handler, 11, -1, -1, img, 0);
        }
        else
        {
            img = owner.context.getResources().getDrawable(R.drawable.system_detection_more_info_icon);
            DeviceInfoUtil.sendDelayedMessage(owner.handler, 11, -1, -1, img, 0);
        }
        owner.imageThread = null;
    }

}
