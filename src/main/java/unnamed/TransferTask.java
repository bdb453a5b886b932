/*
 * Mutable description of one queued file transfer: URL, local path, title, expected MD5, direction
 * (2 means upload) and flag bits, plus byte counts filled in while it runs.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.FileTransferService;

public class TransferTask
{
    public TransferTask(FileTransferService filetransferservice)
    {
        service = filetransferservice;
    }

    public String url;
    public String localPath;
    public String title;
    public String md5;
    public int direction;
    public int flags;
    long bytesDone;
    long bytesTotal;
    final FileTransferService service;
}
