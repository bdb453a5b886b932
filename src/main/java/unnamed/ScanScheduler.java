/*
 * Turns a list of TaskResult objects into a queue of follow-up tasks, runs them on a ScanThread,
 * and relays their callbacks to a ScanListener2 through a ScanHandler. buildQueue runs from the
 * constructor. It first walks the results to set one flag per item ID, then queues a task for each
 * set flag in ID order 1 to 8. Tasks report through this class as TaskListener2, and each report
 * is posted to the handler, so listener calls run on the thread that built the scheduler. Call
 * startThread after construction.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ScanScheduler implements TaskListener2 {
    
    // 程序上下文
    private Context context;

    // 是否为自动扫描
    private boolean autoScan;

    // 扫描缓存来源
    private CacheCleanService scanData;

    // 扫描结果数据
    private AutorunDisabler cloudInfo;

    // 扫描结果数据
    private MalwareRootRemover scanConfig;

    // 需要选择处理的项目
    private List items;

    // 工作线程
    private ScanThread thread;

    // 消息队列
    LinkedBlockingQueue queue;

    // 消息处理Hanlder
    final Handler handler = new ScanHandler(this);

    // 检测执行器回调侦听器
    ScanListener2 listener;

    /**
     * The field initialiser creates the handler before this body runs, so construction needs a
     * thread with a Looper. The list must hold TaskResult objects.
     */
    public ScanScheduler(Context c, boolean auto,
            CacheCleanService data, AutorunDisabler cloud, MalwareRootRemover cfg,
            List list, ScanListener2 l) {
        context = c;
        autoScan = auto;
        scanData = data;
        cloudInfo = cloud;
        scanConfig = cfg;
        items = list;
        listener = l;
        buildQueue();
    }

    /**
     * 根据选项配置生成消息队列
     */
    private void buildQueue() {
        // 检测结果选项标志
        boolean scanCacheEnabled = false;
        boolean monitorEnabled = false;
        boolean autoUpdateEnabled = false;
        boolean autoCloudScanEnabled = false;
        boolean closeProcessEnabled = false;
        boolean malwareCountEnabled = false;
        boolean cacheEnabled = false;
        boolean malwareTaskEnabled = false;
        // Passed to the ID 5 task where other tasks get a fixed progress share. It stays 0 unless
        // an ID 5 result reports isEnabled() false.
        int memoryToRelease = 0;
        List malwareList = null;

        // 检查检测选项是否开启
        Iterator iter = items.iterator();
        // Duplicate IDs only set the same flag again. For IDs 5 and 8, the last qualifying result
        // supplies the memory value or the malware list. IDs outside 1 to 8 are ignored.
        while (iter.hasNext()) {
            TaskResult result = (TaskResult) iter.next();
            // 按项目 ID 处理
            switch (result.getId()) {
            case 1:
                // For IDs 1 to 7, a task is queued only when the result reports isEnabled() false.
                if(!result.isEnabled()) {
                    scanCacheEnabled = true;
                }
                break;
            case 2:
                if(!result.isEnabled()) {
                    autoUpdateEnabled = true;
                }
                break;
            case 3:
                if(!result.isEnabled()) {
                    monitorEnabled = true;
                }
                break;
            case 4:
                if(!result.isEnabled()) {
                    autoCloudScanEnabled = true;
                }
                break;
            case 5:
                if(!result.isEnabled()) {
                    // ID 5 results are cast to LauncherScanResult, so a different class with ID 5
                    // would throw ClassCastException here.
                    memoryToRelease = ((LauncherScanResult)result).getMemoryValue();
                    closeProcessEnabled = true;
                }
                break;
            case 6:
                if(!result.isEnabled()) {
                    malwareCountEnabled = true;
                }
                break;
            case 7:
                if(!result.isEnabled()) {
                    cacheEnabled = true;
                }
                break;
            case 8:
                // ID 8 ignores isEnabled and uses the four slots filled by countByType. Counts
                // {0,0,3,1} queue nothing, while {1,0,0,0} queues the malware task with that
                // result's list.
                int[] malwareCount = new int[4];
                CheckMalwareResult mlResult = (CheckMalwareResult) result;
                mlResult.countByType(malwareCount);
                // 前两类计数均为 0 时无需处理
                if (malwareCount[0] <= 0
                        && malwareCount[1] <= 0) {
                    break;
                }
                malwareList = mlResult.getList();
                malwareTaskEnabled = true;
                break;
            }
        }

        // There is at most one task per ID, so eight slots are enough. The queue is empty if no
        // result qualifies.
        queue = new LinkedBlockingQueue(8);

        // 后台守护扫描
        if (scanCacheEnabled) {
            ExamCacheClearTask mytask = new ExamCacheClearTask(this, 1, 25, context);
            queue.add(mytask);
        }

        // 开机自动更新
        if (autoUpdateEnabled) {
            AutoUpdateDisableTask mytask = new AutoUpdateDisableTask(this, 2, 4, context);
            queue.add(mytask);
        }

        // 实时监控扫描文件
        if (monitorEnabled) {
            RealtimeMonitorDisableTask mytask = new RealtimeMonitorDisableTask(this, 3, 3, context);
            queue.add(mytask);
        }

        // 云扫描
        if (autoCloudScanEnabled) {
            AutoCloudScanDisableTask mytask = new AutoCloudScanDisableTask(this, 4, 4, context);
            queue.add(mytask);
        }

        // 搜索后台进程
        if (closeProcessEnabled) {
            ScanServiceShutdownTask mytask = new ScanServiceShutdownTask(this, 5, memoryToRelease, scanData);
            queue.add(mytask);
        }

        if(malwareCountEnabled) {
            // 云查杀数量
            ThreatCountTask mytask = new ThreatCountTask(this, 6, 3, cloudInfo);
            queue.add(mytask);
        }

        if(cacheEnabled) {
            // 扫描缓存
            ScanServiceStopTask mytask = new ScanServiceStopTask(this, 7, 7, scanData);
            queue.add(mytask);
        }

        if(malwareTaskEnabled) {
            // 检查查杀恶意软件
            ScanCollectTask task = new ScanCollectTask(this, 8, 41, context, autoScan, malwareList, scanConfig);
            queue.add(task);
        }

    }

    /**
     * Each call creates a new ScanThread over the shared queue.
     */
    public void startThread() {
        thread = new ScanThread(this);
        thread.start();
    }

    @Override
    public void onStart(Object item) {
        // Code 3 reaches the listener as onItemResult. onProgress posts 4 (onItemProgress) and
        // onComplete posts 5 (onItemError).
        Message msg = new Message();
        msg.what = 3;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    @Override
    public void onProgress(Object item) {
        Message msg = new Message();
        msg.what = 4;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(Object item) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = item;
        handler.sendMessage(msg);
    }

}
