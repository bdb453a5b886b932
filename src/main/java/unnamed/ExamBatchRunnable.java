/*
 * Runs on a worker thread to decode a list of stored result strings into ExamResultInfo objects
 * and hand them to the helper's repair routine for one path. Whatever happens, the finally block
 * clears the runner's scanning flag. It then reports back to the runner: a task end if the helper
 * was cancelled, and a task start otherwise.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.ExamService;

import java.util.ArrayList;
import java.util.List;

class ExamBatchRunnable implements Runnable {
    
    ExamBatchRunnable(
            ExamTaskRunner examtaskrunner, 
            List list, 
            String s) {
        owner = examtaskrunner;
        files = list;
        path = s;
    }

    @Override
    public void run() {
        try {
            List list = new ArrayList();
            for (String s : (List<String>) files) {
                ExamResultInfo examresultinfo = ExamService.getHelper(owner.service).decodeResult(s);
                // Strings that decode to null are dropped, so the repair list can be shorter than
                // the input.
                if(examresultinfo != null)
                    list.add(examresultinfo);
            }
            ExamService.getHelper(owner.service).startRepairsWithList(path, list);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        finally {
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

    final List files;

    final String path;
}
