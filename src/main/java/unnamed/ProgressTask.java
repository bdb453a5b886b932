/*
 * Sends one formatted result block as a PROGRESS stream reply while holding listener.lock. Its
 * finally always calls notifyAll, so the command thread waiting in ExamHandler resumes after the
 * first result sent, not only at the finish.
 */
package unnamed;

import com.qihoo360.mobilesafe.pcdaemon.DaemonException;

import java.io.ByteArrayInputStream;

class ProgressTask implements Runnable {

    final ExamResultListener listener;

    final String text;

    ProgressTask(ExamResultListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        synchronized (listener.lock) {
            try {
                final StreamPdu pdu = new StreamPdu(listener.prefix + "PROGRESS:", new ByteArrayInputStream(
                        text.getBytes("utf-8")));
                // A failed send tears the run down the same way as in ProgressItemTask: cancel,
                // unregister, then quit the looper.
                if (!listener.session.send(pdu)) {
                    throw new DaemonException("The socket is closed by client");
                }
            } catch (Exception e) {
                try {
                    listener.service.cancelExam();
                    listener.service.removeListener(listener);
                } catch (Exception e1) {
                }
                listener.workHandler.getLooper().quit();
                UtilityManager.log(listener.handler.tag, "retrieveExamResult ", e);
            } finally {
                try {
                    listener.lock.notifyAll();
                } catch (Exception e) {
                }
            }
        }
    }

}
