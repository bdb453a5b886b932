/*
 * Runs startRepairs for one path on the scan thread that ExamTaskRunner.startScan starts. Its
 * finally always clears the runner's scanning flag. Then, if an engine exists, it posts the
 * task-end message when the engine was cancelled and the task-start message otherwise, both
 * carrying the path.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.ExamService;

class ExamScanRunnable implements Runnable {
    final ExamTaskRunner examTask;
    final String path;
    ExamScanRunnable(ExamTaskRunner examTask, String path){
        this.examTask = examTask;
        this.path = path;
    }

    public void run() {
        try {
            ExamService.getEngine(this.examTask.service).startRepairs(this.path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            examTask.scanning = false;
            if (null != ExamService.getEngine(this.examTask.service)) {
                if (ExamService.getEngine(this.examTask.service).isCancelled())
                    examTask.sendTaskEnd(this.path);
                else
                    examTask.sendTaskStart(this.path);
            }
        }
    }
}
