/*
 * Worker-thread job that passes an already decoded result list straight to the helper's repair
 * routine for one path, unlike ExamBatchRunnable, which decodes strings first.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.ExamService;

import java.util.List;

class ExamReportRunnable implements Runnable {
    
    ExamReportRunnable(
            ExamTaskRunner examtaskrunner, 
            String s, 
            List list) {
        owner = examtaskrunner;
        path = s;
        files = list;
    }

    @Override
    public void run() {
        try {
            ExamService.getHelper(owner.service).startRepairsWithList(path, files);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        finally {
            // Runs even when repair throws. It clears the runner's scanning flag, then reports a
            // task end if the helper was cancelled or a task start otherwise; nothing is reported
            // when there is no helper.
            owner.scanning = false;
            if (ExamService.getHelper(owner.service) != null) {
                if (ExamService.getHelper(owner.service).isCancelled()) {
                    ExamTaskRunner exam = owner;
                    String s = path;
                    exam.sendTaskEnd(s);
                } else {
                    ExamTaskRunner exam = owner;
                    String s = path;
                    exam.sendTaskStart(s);
                }
            }
        }
    }
    
    final ExamTaskRunner owner;
    
    final String path;
    
    final List files;
}
