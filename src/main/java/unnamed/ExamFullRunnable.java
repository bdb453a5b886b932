/*
 * Runs one full exam on the thread that ExamTaskRunner.startExam starts, calling its steps in a
 * fixed order from session reset to scan settings. An exception stops the remaining steps and is
 * printed; finally still reports the summary when an engine exists and is not scanning.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.ExamService;

class ExamFullRunnable implements Runnable {
    final ExamTaskRunner examTask;

    ExamFullRunnable(ExamTaskRunner examTask){
        this.examTask = examTask;
    }

    public void run() {
		try {
			examTask.startSession();

            examTask.finishSession();
            examTask.runServiceCheck();
            examTask.runAutoUpdateCheck();
            examTask.runMonitorCheck();
            examTask.runTrafficCheck();
            examTask.runMemoryCheck();
			examTask.runRubbishCheck();
			examTask.runBootSpeedCheck();
			examTask.runVirusScan();
            examTask.finishExam();
            examTask.applyScanSettings();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != ExamService.getEngine(examTask.service))
			{
				if (!ExamService.getEngine(examTask.service).isScanning())
				{
                    examTask.reportSummary();
				}
			}
		}
	}
}
