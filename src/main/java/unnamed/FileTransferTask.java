/*
 * Runs queued TransferTask jobs one at a time on a background thread for FileTransferService,
 * downloading into or uploading from each job's local path over one HTTP client. For each job it
 * broadcasts progress and results and checks downloads against the job's MD5. The job's flag bits
 * select extra steps: a progress notification (1), a failure toast (1 or 2), the dialog (2),
 * installing the file (4), and deleting an uploaded file (8). TransferProgressListener reads
 * current and cancelled while a transfer runs. When the queue drains, the task schedules the
 * service's exit check, and cleanup stops the service.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.qihoo360.mobilesafe.service.FileTransferService;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.client.HttpClient;

public class FileTransferTask extends AsyncTask {
    
    public FileTransferTask(FileTransferService filetransferservice) {
        service = filetransferservice;
        // Jobs are added here, and doTransfers blocks on take until one arrives.
        queue = new LinkedBlockingQueue();
        current = null;
        cancelled = false;
        listener = new TransferProgressListener(this);
    }
    @Override
    protected Object doInBackground(Object[] aobj) {
        return doTransfers((Integer[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean) obj;
        onFinished(boolean1);
    }

    public void cancelTransfer() {
        // The flag is checked between jobs, in the download retry loop and by the progress
        // listener, which throws to abort a running transfer; cancel(true) also interrupts the
        // worker.
        cancelled = true;
        cancel(true);
    }

    protected Boolean doTransfers(Integer... ainteger) {
        Boolean boolean1 = false;
        ConfigReader config = new ConfigReader(service);
        HttpClient httpclient = DeviceInfoUtils.createHttpClient(DeviceInfoUtils.getProxy(service, config));
        // The loop always waits for at least one job and ends once the queue is empty after a job;
        // an interrupt while waiting ends it early.
        do
          {
              try {
                  current = (TransferTask)queue.take();
              } catch (InterruptedException interruptedexception) {
                  break;
              }
              if (cancelled || isCancelled())
                  break;
              // Flag bit 2 asks the handler to open the transfer dialog before the transfer
              // starts.
              if ((current.flags & 2) == 2)
                  service.handler.obtainMessage(1, current.direction, 0, current.title).sendToTarget();
              notifyProgress(0L);
              // Resets the listener's throttle so the new job's progress counts from zero.
              listener.lastBytes = 0L;
              File file = new File(current.localPath);
              // Any direction other than 2 is treated as a download.
              if(current.direction != 2) {
                  if(file.exists())
                  {
                      // An existing file whose MD5 matches is reported as a success without
                      // downloading, and setting file to null skips the retry loop. A mismatched
                      // file is deleted so the download starts empty.
                      if(Md5Util.toHexString(FileUtils.digest(file)).equalsIgnoreCase(current.md5)) {
                          file = null;
                          notifySuccess();
                      } else {
                          file.delete();
                      }
                  }
                  
                  // Up to three attempts are made, 5 seconds apart. Failures 1 and 2 sleep and
                  // retry, and the third reports -1. A completed download that fails the MD5 check
                  // reports -2 and is not retried. Cancellation stops the loop without a report.
                  int k1 = 0;
                  while (file != null) {
                      if (downloadFile(httpclient, current.url, file)) {
                          if(!cancelled)
                          {
                              if (Md5Util.toHexString(FileUtils.digest(file)).equalsIgnoreCase(current.md5)) {
                                  notifySuccess();
                                  break;
                              }
                              notifyFailed(-2);
                          }
                          break;
                      }
                      if(++k1 < 3)
                      {
                          if(!cancelled) {
                              try {
                                  Thread.sleep(5000L);
                              } catch (InterruptedException ex) {
                              }
                              continue;
                          }
                          break;
                      }
                      notifyFailed(-1);
                      break;
                  }                      
              } else if (file.exists()) {
                  try {
                    // The upload call gets an output stream on the app-private file FTS, which is
                    // deleted only after a successful upload.
                    File s3 = service.getFileStreamPath("FTS");
                    FileInputStream inputstream = new FileInputStream(file);
                    long uploadResult;
                    try {
                        FileOutputStream outstream = new FileOutputStream(s3);
                        try {
                            uploadResult = DeviceInfoUtils.upload(httpclient, current.url, inputstream, outstream, listener);
                        } finally {
                            outstream.close();
                        }
                    } finally {
                        inputstream.close();
                    }
                    // A negative upload result counts as failure -1, and any exception during the
                    // upload also reports -1.
                    if (uploadResult < 0)
                       notifyFailed(-1);
                    else
                    {                              
                        notifySuccess();
                        s3.delete();
                    }
                    // Flag bit 8 deletes the local file after any upload attempt that did not
                    // throw, whether it succeeded or not.
                    if ((current.flags & 8) == 8)
                        file.delete();
                  } 
                  catch (Exception e)
                  {
                      Log.e("FileTransferService", "", e);
                      notifyFailed(-1);
                  }
              }
              else
              {
                  // A missing upload source is only logged; no failure broadcast is sent for it.
                  Log.e("FileTransferService", (new StringBuilder()).append(current.localPath).append(" not exists!").toString());
              }
              
              // The notification is cancelled after every job, whatever the outcome.
              service.notifier.cancel();
          } while (!queue.isEmpty()); 
        // Code 4 lets the handler exit the process two seconds later if the service has become
        // inactive.
        service.handler.sendEmptyMessageDelayed(4, 2000L);
        return boolean1;
    }

    protected void onFinished(Boolean boolean1) {
        cleanup();
    }

    @Override
    protected void onCancelled() {
        cleanup();
    }

    void cleanup()
    {
        // Runs on both normal completion and cancellation, so the service's reference is always
        // cleared before it stops.
        service.transferTask = null;
        service.stopSelf();
    }

    void notifyFailed(int reason)
    {
        Intent intent;
        // Bit 1 or 2 requests a toast built from the direction label, the title and the failure
        // text.
        if((current.flags & 3) != 0)
        {
            FileTransferService service2 = service;
            String s;
            FileTransferService service1 = service;
            if(current.direction == 2)
                s = service1.getString(R.string.file_transfer_upload);
            else
                s = service1.getString(R.string.file_transfer_download);
            s = (new StringBuilder()).append(s).append(current.title).toString();
            s = (new StringBuilder()).append(s).append(service.getString(R.string.file_transfer_failed)).toString();
            service2.handler.obtainMessage(3, s).sendToTarget();
        } 
        // Progress -1 tells progress receivers the job failed, and the result broadcast carries
        // the reason: -1 for transfer errors, -2 for an MD5 mismatch.
        intent = new Intent("com.qihoo.action.FILE_TRANSFER_PROGRESS");
        intent.putExtra("url", current.url);
        intent.putExtra("progress", -1);
        service.sendBroadcast(intent);
        intent = new Intent("com.qihoo.action.FILE_TRANSFER_RESULT");
        intent.putExtra("url", current.url);
        intent.putExtra("result", reason);
        service.sendBroadcast(intent);
    }

    void notifySuccess()
    {
        Intent intent;
        // Flag bit 4 hands the local path to the handler for package installation.
        if((current.flags & 4) == 4)
        {
            service.handler.obtainMessage(2, current.localPath).sendToTarget();
        }
        notifyProgress(100L);
        intent = new Intent("com.qihoo.action.FILE_TRANSFER_RESULT");
        intent.putExtra("url", current.url);
        intent.putExtra("file", current.localPath);
        // Result 1 marks success, distinct from the negative failure codes.
        intent.putExtra("result", 1);
        service.sendBroadcast(intent);
    }

    private boolean downloadFile(HttpClient httpclient, String s, File file) {
        // The file is opened for append and its current length is passed to download, so bytes
        // from an earlier failed attempt are kept. Success means download returned more than zero,
        // and any exception counts as a failed attempt.
        long l = file.length();
        FileOutputStream fileoutputstream = null;
        try {
            fileoutputstream = new FileOutputStream(file, true);
            return DeviceInfoUtils.download(httpclient, s, fileoutputstream, l, listener) > 0;
        } catch (Exception e) {
            Log.e("FileTransferService", "", e);
            return false;
        } finally {
            if (fileoutputstream != null)
            {
                try {
                    fileoutputstream.close();
                } catch (Exception exception) {
                }
            }
        }
    }

    void notifyProgress(long l)
    {
        int i = (int)l;
        // Flag bit 1 also updates the service notification, while the broadcast below goes out for
        // every job.
        if((current.flags & 1) == 1)
        {
            service.notifier.updateProgress(current.title, current.direction, i);
        }

        Intent intent = new Intent("com.qihoo.action.FILE_TRANSFER_PROGRESS");
        intent.putExtra("url", current.url);
        intent.putExtra("title", current.title);
        intent.putExtra("direction", current.direction);
        intent.putExtra("progress", i);
        service.sendBroadcast(intent);
    }

    public final LinkedBlockingQueue queue;
    /**
     * Job being processed; doTransfers sets it, and the listener and notify methods read it
     * without a null check.
     */
    TransferTask current;
    boolean cancelled;
    final TransferProgressListener listener;
    final FileTransferService service;
}
