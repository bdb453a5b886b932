/*
 * Sends one repair-progress update as a REPAIRTASKITEM2 block in a PROGRESS stream reply. Unlike
 * ProgressTask, it neither takes listener.lock nor notifies it, so it never wakes the waiting
 * command thread.
 */
package unnamed;

import com.qihoo360.mobilesafe.pcdaemon.DaemonException;

import java.io.ByteArrayInputStream;

class ProgressItemTask implements Runnable {

    final ExamResultListener listener;

    final int status;

    final String text;

    final int progress;

    ProgressItemTask(ExamResultListener listener, int status, String text, int progress) {
        this.listener = listener;
        this.status = status;
        this.text = text;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("BEGIN:REPAIRTASKITEM2\r\n");
            sb.append("MESSAGE:").append(status).append("\r\n");
            sb.append("STR:").append(text).append("\r\n");
            sb.append("DEPAYTIME:").append(progress).append("\r\n");
            sb.append("END:REPAIRTASKITEM2\r\n");
            final StreamPdu pdu = new StreamPdu(listener.prefix + "PROGRESS:", new ByteArrayInputStream(sb.toString()
                    .getBytes("utf-8")));
            // A false send is taken to mean the client closed the socket. The catch then calls
            // cancelExam, unregisters the listener and quits the worker looper, which drops any
            // later queued task.
            if (!listener.session.send(pdu)) {
                throw new DaemonException("The socket is closed by client");
            }
        } catch (Exception e) {
            try {
                listener.service.cancelExam();
                listener.service.removeListener(this.listener);
            } catch (Exception e1) {
            }
            listener.workHandler.getLooper().quit();
            UtilityManager.log(listener.handler.tag, "retrieveExamResult ", e);
        }
    }

}
