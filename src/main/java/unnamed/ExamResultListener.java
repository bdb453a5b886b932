/*
 * Receives the exam service's callbacks for one run and turns them into work on that run's worker
 * thread. Every callback first compares its id with the sessionId given at construction and
 * ignores a mismatch with a log line. Matching results are posted as a ProgressTask or
 * ProgressItemTask, and any end callback posts a FinishTask and unregisters the listener. The
 * tasks read this listener's lock, prefix, session and withMalware flag.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

class ExamResultListener extends SessionListener {
    final ExamHandler handler;

    final ExamService service;

    final PduSession session;

    private final String sessionId;

    final String prefix;

    final Handler workHandler;

    /**
     * Among the callers in ExamHandler, only scan sets this to true; it decides whether FinishTask
     * attaches the malware list.
     */
    boolean withMalware = false;

    /**
     * The same object the command thread waits on. ProgressTask and FinishTask notify it while
     * holding it.
     */
    Object lock = null;

    ExamResultListener(ExamHandler handler, ExamService service, PduSession session, String prefix, String sessionId,
                       Handler workHandler, boolean withMalware, Object lock) {
        this.handler = handler;
        this.service = service;
        this.session = session;
        this.prefix = prefix;
        this.sessionId = sessionId;
        this.workHandler = workHandler;
        this.withMalware = withMalware;
        this.lock = lock;
    }

    private void postResult(String id, final String result) {
        if (!TextUtils.equals(id, sessionId)) {
            UtilityManager.log(handler.tag, "Session id is invalid,sessionId=" + id + ",this.sessionId=" + this.sessionId,
                    5);
            return;
        }
        workHandler.post(new ProgressTask(this, result));
    }

    @Override
    public String onExamResult(String id, ExamResultInfo info) {
        postResult(id, handler.formatExamResultInfo(info));
        return null;
    }

    @Override
    public String onRepairItem(String id, SettingsRecord record) {
        postResult(id, handler.formatSettingsRecord(record));
        return null;
    }

    @Override
    public String onMessage(String id, String msg) {
        // Messages are dropped: nothing is posted or sent.
        return null;
    }

    @Override
    public void onFinished(String id) {
        finish(id, true, -1, null);
    }

    @Override
    public void onCanceled(String id) {
        // Cancel and failure both pass ok=false, so the client sees CANCELED in either case. Type
        // -1 with no message gives the status text "-1:".
        finish(id, false, -1, null);
    }

    @Override
    public void onFailed(String id) {
        finish(id, false, -1, null);
    }

    private void finish(String id, boolean ok, int type, String message) {
        if (!TextUtils.equals(id, sessionId)) {
            UtilityManager.log(handler.tag, "Session id is invalid,sessionId=" + id + ",this.sessionId=" + this.sessionId,
                    5);
            return;
        }
        // The finish task is posted before the listener is removed, so it queues behind results
        // already posted and runs after them.
        workHandler.post(new FinishTask(this, type, message, ok));
        try {
            service.removeListener(ExamResultListener.this);
        } catch (Exception e1) {
            UtilityManager.log(handler.tag, "onEnd", e1);
        }
    }

    @Override
    public void onFinished(String id, int type, String message) {
        finish(id, true, type, message);
    }

    @Override
    public String onRepairItemProgress(String id, int type, String message, int progress) {
        if (!TextUtils.equals(id, sessionId)) {
            UtilityManager.log(handler.tag, "Session id is invalid,sessionId=" + id + ",this.sessionId=" + this.sessionId,
                    5);
            return null;
        }
        workHandler.post(new ProgressItemTask(this, type, message, progress));
        return null;
    }

}
