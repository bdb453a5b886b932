/*
 * AsyncTask that, off the main thread, tells the service's helper to finish its scan, choosing the
 * flag to pass from the service's toggle flag.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo360.mobilesafe.service.ExamService;

 class ExamToggleTask  extends AsyncTask  {
    
     @Override
    protected Object doInBackground(Object[] aobj) {
         return runToggle((String[])aobj);
    }

    public ExamToggleTask(
            ExamTaskRunner examtaskrunner, 
            boolean flag) {
        owner = examtaskrunner;
        this.flag = flag;
    }

    protected String runToggle(String... as) {
        // When the service toggle flag is false, false is passed; when it is true, the
        // constructor's flag is used. Nothing happens without a helper.
        if(ExamService.getHelper(owner.service) != null)
            if(!ExamService.getToggleFlag(owner.service))
                ExamService.getHelper(owner.service).finishScan(ExamService.getToggleFlag(owner.service));
            else
                ExamService.getHelper(owner.service).finishScan(flag);
        return null;
    }

    final ExamTaskRunner owner;
    
    private boolean flag;
}
