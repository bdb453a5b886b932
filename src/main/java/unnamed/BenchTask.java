/*
 * Runs a device benchmark of nine steps, numbered 0 to 8 and named in itemNames, one step at a
 * time. start3 resets the state and takes a wake lock, and each advance call moves step forward by
 * one. Steps 2 and 3 launch OpenGLActivity and get their score back in onActivityResult; the other
 * steps run on a TestRunner thread that posts to workHandler when done. Scores go into shared
 * preferences through prefsEditor and are committed at step 9. saveResults and saveRecord store
 * them in a database, and the upload and query methods exchange them with a ranking service.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Display;

import com.qihoo360.mobilesafe.bench.ui.OpenGLActivity;
import com.qihoo360.mobilesafe.bench.utility.BenchProtocol;
import com.qihoo360.mobilesafe.bench.utility.HardwareJNILib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class BenchTask implements RankResultListener, Runnable {
    BenchListener callback;
    Context context;
    private Activity activity;

    /**
     * Score of the step in progress. It is written by TestRunner on its own thread and by
     * onActivityResult.
     */
    long currentScore;
    /**
     * Index of the current step. start3 sets it to -1 so the first advance gives step 0, and 9
     * means the run has ended.
     */
    int step;
    public boolean running;
    /**
     * Set by cancel. TestRunner's retry loop and calcSpeed read it to stop early, and advance then
     * jumps straight to step 9.
     */
    public boolean stopped;
    /**
     * Step that was current when cancel was called; advance reports it through onStopped.
     */
    private int pausedStep;
    long totalScore;
    /**
     * Preference keys, one per step index. saveResults reads them back by the same index.
     */
    public static String[] itemNames = new String[] {
        "cpu_i", "cpu_f",
        "gpu_2d", "gpu_3d",
        "ram", "rom",
        "sd",
        "dbase",
        "screen"};
    /**
     * Parallel to itemNames: the number passed to itemColumnName to find each item's database
     * column in saveResults.
     */
    public static int[] resourceIds = new int[] { 1, 7, 2, 3, 4, 5, 6, 17, 0 };
    /**
     * Which of the nine steps run, filled by start3; advance reads it for indexes below 9 only.
     */
    private boolean[] stepEnabled = new boolean[9];
    PowerManager.WakeLock wakeLock;
    private BenchDatabase sampler = null;
    SharedPreferences.Editor prefsEditor;
    private Vibrator vibrator;
    private long rowId; // id of the last saved database row
    /**
     * -2 after loadLastRecord finds no row or at the start of an upload, -1 after the service
     * answers with code 14, and otherwise the value given to saveRecord.
     */
    public long uploadId;

    /**
     * Created lazily by initHandlers, so both handlers stay null until the first start3.
     */
    public Handler releaseHandler;
    Handler workHandler;

    /**
     * While true, run skips its samples but keeps looping.
     */
    private boolean screenPaused = false;
    /**
     * run loops until this becomes true, then closes /proc/stat.
     */
    private boolean finished = false;
    private SampleListener resultListener;

    /**
     * Sampling period in milliseconds; run splits values above 2000 into one-second sleeps.
     */
    private int sampleInterval = 1000;
    /**
     * Directory set by extractResources, always ending in '/'; TestRunner points the native
     * library back at it after the storage test.
     */
    static String benchPath;

    public BenchTask(Activity activity){
        super();
        this.activity = activity;
        context = activity.getApplicationContext();
        // The length check makes the suffix get appended at most once, because afterwards the key
        // is longer than three characters.
        if (CryptoUtil.desKey.length() == 3) {
            CryptoUtil.desKey += "-PLACEHOLDER";
        }
        // Sets rowId and uploadId from the newest stored row, so saveRecord and
        // queryEvaluateResult can address it without a new run.
        loadLastRecord();
    }

    /**
     * Moves to the next step. If stopped, it sets step to 9, reports pausedStep and falls into the
     * finish case. For example, a cancel during step 4 gives onStopped(4) and then
     * onFinished(true), with no vibration. A disabled step posts message 998 instead of running
     * anything.
     */
    public void advance() {
        step++;
        if (stopped) {
            step = 9;
            callback.onStopped(pausedStep);
        } else if (step < 9 && !stepEnabled[step]) {
            workHandler.sendEmptyMessage(998);
            return;
        }

        switch (step) {
        case 0:
        case 1:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            if (stepEnabled[step]) {
                callback.onItemStart(step);
                runTest(step);
            }
            break;
        case 2:
        case 3:
            if (stepEnabled[step]) {
                // The request code is step + 100 (102 or 103); onActivityResult subtracts 100 to
                // get the step back.
                Intent intent = new Intent();
                intent.setClass(context, OpenGLActivity.class);
                intent.putExtra("is_2d", step == 2 ? 1 : 0);
                activity.startActivityForResult(intent, step + 100);
            }
            break;
        case 9:
            // Ends the run. The total and the step scores are committed together, and prefsEditor
            // is cleared so a new run needs start3 to create it again.
            running = false;
            prefsEditor.putLong("total", totalScore);
            prefsEditor.commit();
            prefsEditor = null;
            if (!stopped) {
                if (vibrator == null)
                    vibrator = (Vibrator) context
                            .getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
                vibrator.vibrate(pattern, -1);
            }
            callback.onFinished(stopped);
            stopped = false;
            break;
        default:
            assert false;
            break;
        }
    }

    public void releaseWakeLock() {
        if (this.wakeLock == null || !this.wakeLock.isHeld())
            return;
        this.wakeLock.release();
    }

    /**
     * Returns false when nothing is running or a cancel is already pending, so only the first call
     * records pausedStep. It flags the database sampler and stops the native test so the current
     * measurement ends early.
     */
    public boolean cancel() {
        if (!running || stopped)
            return false;
        stopped = true;
        try {
            if (sampler != null) {
                sampler.cancelled = true;
            }
        } catch (Exception e) {
        }
        pausedStep = step;
        HardwareJNILib.stop();
        return true;
    }

    /**
     * 开始测试评分
     * @param callback 回调
     * @param which 是否启动某项测试
     * @return 是否启动测试
     */
    public boolean start3(BenchListener callback, boolean[] which) {
        if (running) //已启动
            return false;

        initHandlers();

        // which[i] enables step i; a null array enables all nine steps.
        if (which != null) {
            for (int i = 0; i < which.length; i++) {
                stepEnabled[i] = which[i];
            }
        } else {
            for (int i = 0; i < stepEnabled.length; i++) {
                stepEnabled[i] = true;
            }
        }

        this.callback = callback;
        totalScore = currentScore = 0;
        stopped = false;

        // start3 does not run any step itself; the first advance call runs step 0.
        step = -1;
        running = true;

        prefsEditor = context.getSharedPreferences("qihoo_bench",
                Context.MODE_PRIVATE).edit();
        // Removes the scores of the previous run. The new scores are not visible to readers until
        // advance commits them at step 9.
        prefsEditor.clear();

        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);

        // The wake lock is created once and reused; ReleaseHandler releases it once running is
        // false.
        if (wakeLock == null)
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TagForBench");

        if (!wakeLock.isHeld())
            wakeLock.acquire();
        return true;
    }

    /**
     * Turns the request code back into the step index and ignores late results after the run has
     * ended. A result other than OK cancels the run and posts the step index, the same message
     * TestRunner posts when a step finishes. An OK result stores and reports the score, adds it to
     * totalScore and posts 998.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        requestCode -= 100;
        if(!running){
            return;
        }
        
        if (resultCode != Activity.RESULT_OK) {
            if (running) {
                cancel();
                workHandler.sendEmptyMessage(requestCode);
            }
            return;
        }

        switch (requestCode) {
        case 2:
            currentScore = data.getLongExtra("score", 0);
            prefsEditor.putLong("gpu_2d", currentScore);
            callback.onResult(requestCode, currentScore);
            break;
        case 3:
            currentScore = data.getLongExtra("score", 0);
            prefsEditor.putLong("gpu_3d", currentScore);
            callback.onResult(requestCode, currentScore);
            break;
        // Unknown request codes return before totalScore is touched or any message is posted.
        default:
            return;
        }

        totalScore += currentScore;
        workHandler.sendEmptyMessage(998);
    }

    /**
     * Adds the three timings from BenchDatabase and inverts the sum, so slower storage gives a
     * lower score. For example, a sum of 2000 gives 400000 / 2000 = 200. A stop between phases
     * returns 0. The sampler is kept in a field so cancel can flag it.
     */
    long calcSpeed(Context context) {
        sampler = new BenchDatabase(context);
        long sum = sampler.measureInsert();
        if (stopped) {
            sampler.close();
            return 0;
        }
        sum += sampler.measureQuery();
        if (stopped) {
            sampler.close();
            return 0;
        }
        sum += sampler.measureUpdate();
        sampler.close();
        sampler = null;

        return 400000 / sum;
    }

    /**
     * Sets benchPath (the app files directory plus "/raw/" when dir is empty, otherwise dir with a
     * trailing '/', so "/data/x" becomes "/data/x/") and hands it to the native library, loading
     * the library and retrying if the first call fails to link. It then copies each raw resource
     * to benchPath + names[i] unless that file already exists. A failed copy deletes the partial
     * file so a later call retries it.
     */
    public static void extractResources(final Context context, int[] resources, String[] names, String dir) {
        Resources resource = context.getResources();
        if (TextUtils.isEmpty(dir)) {
            benchPath = context.getFilesDir().getPath() + "/raw/";
        } else {
            if (dir.charAt(dir.length() - 1) != '/') {
                benchPath = new String(dir + '/');
            } else {
                benchPath = new String(dir);
            }
        }
        File file;
        try {
            HardwareJNILib.set_path(benchPath);
        } catch (UnsatisfiedLinkError error) {
            HardwareJNILib.loadLibrary();
            HardwareJNILib.set_path(benchPath);
        }
        //create directory
        file = new File(benchPath);
        // mkdir creates only the last directory of the path.
        file.mkdir();
        byte[] buffer = new byte[4096];
        for (int i = 0; i < resources.length; i++) {
            file = new File(benchPath + names[i]);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                    InputStream inputStream = resource
                            .openRawResource(resources[i]);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    int count;
                    while ((count = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, count);
                    }
                    outputStream.close();
                    inputStream.close();
                }
            } catch (FileNotFoundException e) {
                file.delete();
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    private void initHandlers() {
        if (this.releaseHandler == null)
            this.releaseHandler = new ReleaseHandler(this);
        if (this.workHandler == null)
            this.workHandler = new TickHandler(this);
    }

    /**
     * False during the GPU steps 2 and 3, while OpenGLActivity is in front.
     */
    public boolean isRunning() { // 是否处于测试运行程序中
        return running && step != 2 && step != 3;
    }

    /**
     * Samples CPU usage by reading the first line of /proc/stat twice, 100 ms apart, and reports
     * each sample to resultListener.
     */
    @Override
    public void run() {
    	RandomAccessFile procStatFile;
        try {
			procStatFile = new RandomAccessFile("/proc/stat", "r");
		} catch (IOException e) {
			// If /proc/stat cannot be opened, no sampling happens at all.
			return;
		}
    	String procStatString;  
  
    	
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        while (!finished) {
            try {
            	// Intervals up to 2000 ms always sleep one second. Longer intervals sleep whole
            	// seconds while more than 1000 ms remain; for example, 3500 ms gives three sleeps,
            	// or 3000 ms.
            	int sleepTime = sampleInterval;
            	if ( sleepTime > 2000){
            		// sleep in one-second steps so that finishing is noticed early
            		for (; sleepTime > 1000 && !finished; sleepTime -= 1000) {
            			Thread.sleep(1000);
            		}
            	}else{
            		Thread.sleep(1000);
            	}
            } catch (InterruptedException e) {
                // ignore
            }
            
            // only run sampler when the screen is switched on, and not paused
            if (pm.isScreenOn() && !screenPaused) {
            	try {  
                    // Returning to the start of the file rereads the counters, which the kernel
                    // refreshes on each read.
                    procStatFile.seek(0);
                    procStatString = procStatFile.readLine();  
                    // The aggregate line has two spaces after "cpu", so token 1 is empty. Tokens 2
                    // to 8 are the first seven counters, and token 5 is the idle time.
                    String[] procStatStringInfoList1 = procStatString.split(" ");
                    long idleTime1 = Long.parseLong(procStatStringInfoList1[5]);
                    long cpuTime1 = Long.parseLong(procStatStringInfoList1[2])  
                            + Long.parseLong(procStatStringInfoList1[3])  
                            + Long.parseLong(procStatStringInfoList1[4])  
                            + Long.parseLong(procStatStringInfoList1[6])  
                            + Long.parseLong(procStatStringInfoList1[7]) 
                            + Long.parseLong(procStatStringInfoList1[8]);
                    try {  
                        Thread.sleep(100);  
                    } catch (Exception e) {  
                    }  
                    procStatFile.seek(0);  
                    procStatString = procStatFile.readLine();  
                    String[] procStatStringInfoList2 = procStatString.split(" ");  
                    long idleTime2 = Long.parseLong(procStatStringInfoList2[5]);  
                    long cpuTime2 = Long.parseLong(procStatStringInfoList2[2])  
                            + Long.parseLong(procStatStringInfoList2[3])  
                            + Long.parseLong(procStatStringInfoList2[4])  
                            + Long.parseLong(procStatStringInfoList2[6])  
                            + Long.parseLong(procStatStringInfoList2[7]) 
                            + Long.parseLong(procStatStringInfoList2[8]);

                    // Busy time as a share of all time elapsed. For example, a busy delta of 30
                    // and an idle delta of 70 give 100 * 30 / 100 = 30%.
                    float cpuUsage = 100.0f * (cpuTime2 - cpuTime1) / ((idleTime2 + cpuTime2) - (idleTime1 + cpuTime1)); 
        			
        			// Obtain memory usage
        			long memorySize = HardwareJNILib.getUsedMemory();

        			if (resultListener != null) {
        				// Adding 0.5 before the cast rounds to the nearest whole percent.
        				int freq = (int)( cpuUsage + 0.5 );
        				resultListener.onSample(freq, memorySize, 12, 87);
        			}
                } catch (IOException e) {  
                }  
            }
        }//end of while loop
        try {
        	procStatFile.close();
        } catch (Exception e) {}
    }

    /**
     * Sends a query with no stored result and lets handleData parse the reply. It returns 98
     * without a request when BenchProtocol builds no data.
     */
    public int fetchEvaluateResult() { // 获取评分结果
        byte[] data = BenchProtocol.buildQueryRequest(context, null);
        return data != null && data.length >= 1 ? RankUploader.requestRank(data,
                "GetEvaluateResult", this) : 98;
    }

    /**
     * Sends the scores of row rowId. Code 14 marks the record with uploadId -1 and rank -2 and is
     * returned as 0; any other code is returned unchanged.
     */
    public int queryEvaluateResult() { // 查询评分结果
        ScoreManager manager = new ScoreManager(context);
        long[] temp = manager.loadScores(rowId);
        BenchResult result = new BenchResult(temp);
        byte[] data = BenchProtocol.buildQueryRequest(context, result);
        int code = RankUploader.requestRank(data, "GetEvaluateResult", this);
        if (code == 14) {
            this.uploadId = -1;
            saveRecord(uploadId, -2, 0, 0, null, 0);
            code = 0;
        }
        return code;

    }

    /**
     * Uploads the scores of row rowId with no reply listener. A negative code is returned as is,
     * and code 14 marks the record as in queryEvaluateResult. Any other code goes on to
     * queryEvaluateResult so the rank is fetched.
     */
    public int uploadEvaluateResult() { // 上传评分结果
        uploadId = -2;
        ScoreManager manager = new ScoreManager(context);
        long[] temp = manager.loadScores(rowId);
        BenchResult result = new BenchResult(temp);
        byte[] data = BenchProtocol.buildUploadRequest(context, result);
        int code = RankUploader.requestRank(data, "UploadEvaluateInfo", null);
        if (code < 0)
            return code;

        if ( code == 14) {
            this.uploadId = -1;
            saveRecord(uploadId, -2, 0, 0, null, 0);
        } else {
            return queryEvaluateResult();
        }

        return 0;
    }

    /**
     * Passes the reply and this task to BenchProtocol.parseResult and returns whatever it returns.
     */
    @Override
    public boolean handleData(JSONObject json) {
        return BenchProtocol.parseResult(json, this);
    }

    /**
     * Baseline is ScoreManager.baseline / 100 when positive, else a native value from the display
     * (a null display without an activity). A stored screenScore above 1 becomes a factor of
     * screenScore / 10, otherwise 1. For example, 1080 x 1920 with factor 1 and baseline 2.0 gives
     * 2073600 / 1000 / 2 = 1036.8, which rounds to 1037.
     */
    final long calcScreenScore() {
        float baseline;
        if (ScoreManager.baseline <= 0) {
            Display display = activity != null ? activity.getWindowManager()
                    .getDefaultDisplay() : null;
            baseline = HardwareJNILib.getScreenBaseline(display);
        } else {
            baseline = ScoreManager.baseline / 100.0f;
        }
        float score = ScoreManager.screenScore > 1 ? ScoreManager.screenScore / 10.0f
                : 1.0f;
        return Math.round(HardwareJNILib.screenWidth * HardwareJNILib.screenHeight * score / 1000.0f / baseline);
    }

    /** Starts a thread that records the peak memory reading. */
    final void startMemorySampler() {
        new Thread(new MemorySampler(this)).start();
    }

    /**
     * run a testing in another thread
     * @param test which step to start
     */
    public void runTest(final int test) {
        Thread thread = new Thread(new TestRunner(this, test));
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Time column of the newest row, loaded by loadLastRecord.
     */
    public long savedTime;

    /**
     * Does nothing once the activity is finishing. Otherwise it resets rowId to -1 and uploadId to
     * -2, then takes the last row with _id > 1 in cursor order; these defaults remain if no row
     * matches.
     */
    public void loadLastRecord() { // query record in database
        if (activity != null && !activity.isFinishing()) {
            rowId = -1;
            uploadId = -2;
            String timeColumnName = BenchDatabaseHelper
                    .itemColumnName(12);
            String[] cols = new String[] { "_id",
                    BenchDatabaseHelper.itemColumnName(10),
                    timeColumnName };
            BenchDatabaseHelper db = new BenchDatabaseHelper(context);
            Cursor cursor = db.query(BenchDatabaseHelper.benchUri, cols,
                    "_id>1", null, null);
            if (cursor != null) {
                if (cursor.moveToLast()) {
                    rowId = cursor.getLong(cursor.getColumnIndex(cols[0]));
                    uploadId = cursor.getLong(cursor.getColumnIndex(cols[1]));
                    savedTime = cursor.getLong(cursor.getColumnIndex(cols[2]));
                }
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Must follow the step 9 commit in advance, because it reads the stored preferences rather
     * than prefsEditor. Any item scored 0 or less, such as a disabled step, whose key was cleared
     * by start3, marks the run as partial. It inserts one row with these scores and sets rowId
     * from the new URI, or to -1 on failure. It returns true for a partial run.
     */
    public boolean saveResults() { // save benchmarking result into database
        SharedPreferences preferences = context.getSharedPreferences(
                "qihoo_bench", Context.MODE_PRIVATE);
        ContentValues values = new ContentValues();
        long[] scoreArray = new long[itemNames.length];
        boolean hasEmptyValue = false;

        for (int i = 0; i < itemNames.length; i++) {
            long score = 0;
            try {
                score = preferences.getLong(itemNames[i], 0);
            } catch (Exception e) {
            }
            if (score <= 0) {
                hasEmptyValue = true; // check if this is a full evaluation
            }
            scoreArray[i] = score;
            values.put(BenchDatabaseHelper.itemColumnName(resourceIds[i]),
                    score);
        }

        ScoreManager manager = new ScoreManager(context);
        // save the mark for test item
        if (hasEmptyValue) { //fast evaluation
            manager.updateItem(ScoreManager.gpu2dCode, 1);
        } else { //full evaluation
            manager.updateItem(ScoreManager.cpuFloatCode, 1);
        }
        Calendar calendar = Calendar.getInstance();
        CharSequence text = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(calendar.getTimeInMillis());
        values.put(BenchDatabaseHelper.itemColumnName(14), text.toString());
        // -2 in columns 10 and 11 is the same marker that saveRecord treats as not uploaded and
        // leaves unchanged.
        values.put(BenchDatabaseHelper.itemColumnName(10), -2);
        values.put(BenchDatabaseHelper.itemColumnName(11), -2);
        values.put(BenchDatabaseHelper.itemColumnName(8), totalScore);
        values.put(BenchDatabaseHelper.itemColumnName(12), calendar.getTimeInMillis());

        BenchDatabaseHelper db = new BenchDatabaseHelper(context);
        Uri result = db.insert(BenchDatabaseHelper.benchUri, values);
        if (result != null) {
            rowId = Long.parseLong(result.getLastPathSegment());
            ScoreManager.cacheScores(scoreArray);
        } else {
            rowId = -1;
        }
        db.close();
        return hasEmptyValue;
    }

    /**
     * Updates row rowId when it is above 1, reloading the last record first if needed, and
     * otherwise inserts a new row. An upload value of -2 leaves columns 10 and 11 unchanged. Only
     * positive tmark, baseline and date values and a non-empty model are written, and these also
     * update the ScoreManager statics. The current time is always saved through BenchUtil.
     */
    public void saveRecord(long upload, int rank, int tmark, int baseline,
            String model, int date) { // modify result in Database
        if (rowId <= 1) {
            loadLastRecord();
        }
        Uri uri = rowId > 1 ? Uri.parse(BenchDatabaseHelper.benchUri + "/"
                + rowId) : BenchDatabaseHelper.benchUri;
        uploadId = upload;
        ContentValues values = new ContentValues();
        if (upload != -2) {
            values.put(BenchDatabaseHelper.itemColumnName(10), upload);
        }
        if (upload != -2) {
            values.put(BenchDatabaseHelper.itemColumnName(11), rank);
        }
        if (tmark > 0) {
            values.put(BenchDatabaseHelper.itemColumnName(9), tmark);
        }
        if (baseline > 0) {
            values.put(BenchDatabaseHelper.itemColumnName(13),baseline);
            ScoreManager.baseline = baseline;
        }
        if (!(TextUtils.isEmpty(model))) {
            values.put(BenchDatabaseHelper.itemColumnName(16), model);
            ScoreManager.deviceModel = new String(model);
        }
        if (date > 0 && context != null) {
            ScoreManager.saveScreenScore(context, date);
        }
        if (tmark > 0) {
            ScoreManager.lastTime = tmark;
        }
        BenchUtil.saveItem(context, 5, System.currentTimeMillis());

        BenchDatabaseHelper helper = new BenchDatabaseHelper(context);
        if (rowId > 1) {
            helper.update(uri, values, null, null);
        } else {
            helper.insert(uri, values);
        }
        helper.close();
    }
}
