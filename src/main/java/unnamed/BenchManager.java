/*
 * Coordinates a device benchmark through one shared instance. The constructor builds the engine,
 * score store and rank requester, and creates one summary per test item. It also extracts bundled
 * resources, initialises the native hardware library, copies its database and starts listening for
 * call state. checkItems gives the engine a per-item enable mask, and the engine's BenchListener
 * callbacks are relayed to DetectMain as UI messages. After an uninterrupted run, results are
 * saved, uploaded on a BenchStopThread and the summed score is sent for ranking. release stops
 * call listening and drops the instance, so the next getInstance rebuilds everything.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.qihoo360.mobilesafe.bench.utility.HardwareJNILib;
import com.qihoo360.mobilesafe.detect.DetectMain;
import com.qihoo360.mobilesafe.util.StorageDevice;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *bench界面处理engine中的信息
 */
public class BenchManager implements BenchListener {

	// 评测引擎
    BenchTask engine;
    // 存储评测成绩
    private ScoreManager scoreStore;
    // 排行榜请求器
    PadRankRequester rankRequester;
	//状态 
    private int state = 101;
    
	//评测项的名称
    private ArrayList items = new ArrayList();
    // 应用上下文
    Context context;

	// 加载项目
	BenchLoadThread loadThread;
	// 上传评测成绩
	BenchStopThread clearThread;
    
    /**
     * Activity that owns the UI. All progress and result messages go through its sendUiMessage,
     * and its window supplies the display for item 8.
     */
    DetectMain main;
    // 电话监听器
    private CallStateListener callListener;
    //bench文件
    private final int[] benchRawIds = new int[] {
            R.raw.bench_clouds, R.raw.bench_floor, R.raw.bench_logo,
            R.raw.bench_src_3d, R.raw.bench_src_3d_bg, R.raw.bench_ground,
            R.raw.bench_faerie, R.raw.bench_faerie_bg
    };

    /**
     * Eight names, matching the count of benchRawIds; both arrays are passed together to
     * BenchTask.extractResources.
     */
    private final String[] benchFileNames = new String[] {
            "clouds.bmp", "floor.bmp", "logo.bmp", "src_3d", "src_3d_bg.bmp",
            "ground.bmp", "src_2d", "src_2d_bg.bmp"
    };
    
    /**
     * Created lazily by getInstance and reset to null by release.
     */
    private static BenchManager instance = null;

    private BenchManager(){}
    
    /**
     * Field initializers run before this body, including itemTitleIds declared further down, so
     * the item loop below can already read the title array.
     */
    private BenchManager(DetectMain DetectMain) {
        this.main = DetectMain;
        this.context = this.main.getApplicationContext();
        
        //引擎
        if (engine == null) {
            engine = new BenchTask(this.main);
        }
        
        if (scoreStore == null) {
            scoreStore = new ScoreManager(context);
        }
        
        //请求
        if (rankRequester == null) {
            rankRequester = new PadRankRequester(context, this.main);
        }
		//初始化评测项
        for (int i = 0; i < itemTitleIds.length; i++) {
            // Items 5 and 6 run storage checks inside createItem and may come back marked
            // unavailable.
            items.add(createItem(i));
        }
        
        // Resources are placed in a DetectRes folder under the app's private files directory.
        String benchResDir = context.getFilesDir().getAbsolutePath() + "/DetectRes/";
        // 加载评测资源文件
        BenchTask.extractResources(this.main, benchRawIds, benchFileNames, benchResDir);
        
        // 解压数据库
        HardwareJNILib.init();
        DeviceDetector.copyInternalDatabase(context);

        /*电话监听器*/
        callListener = new CallStateListener(this);
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // From here until release, call-state changes reach CallStateListener, which may cancel a
        // running benchmark.
        telManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Only the first call's activity is used. Later calls return the same instance, even when
     * given another activity, until release clears it.
     */
    public static BenchManager getInstance(DetectMain DetectMain) {
        if (instance == null) {
            instance = new BenchManager(DetectMain);
        }
        return instance;
    }
   
	/**
	 * 得到最新bench项目信息
     */
	public void reloadItems() {
		// Rebuilds all nine summaries, so storage conditions are checked again and every score
		// returns to 0 unless its item is marked unavailable.
		items.clear();
		for (int i = 0; i < itemTitleIds.length; i++) {
			items.add(createItem(i));
		}// for
	}
    
    /**
     * Cancels any running test first, then passes LISTEN_NONE for the same listener object to stop
     * call listening.
     */
    public void release() {
    	stopBench();
    	
        // 电话监听器
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        
        // Once instance is nulled below, the next getInstance constructs a fresh manager with a
        // new engine and listener.
        if (items != null) {
        	items.clear();
        }
        // 置空实例
        instance = null;
    }

    @Override
    public void onItemStart(int index) {
    	// Before item 8 starts, the native library receives the default display of the activity's
    	// window.
    	if (index == 8) {
    		WindowManager windowManager = main.getWindowManager();
    		Display display = windowManager.getDefaultDisplay();
    		HardwareJNILib.setDisplay(display);
    	}
        sendItemDone(index);
    }

    @Override
    public void onResult(int index, long score) {
        sendScoreMessage(index, score);
    }

    @Override
    public void onStopped(int index) {
    	// A stopped item sets state 106 before message 1055 is sent.
    	setState(106);
        sendItemCount(index);
    }

    @Override
    public void onFinished(boolean interrupted) {
        // An interrupted run only sends message 1056 to the UI; nothing is saved, uploaded or
        // ranked.
        if (interrupted) {
            // 评测被中断
        	main.sendUiMessage(1056, -1, -1, null, 0L);
        } else {
        	// 保存评测结果
            if (engine != null && !engine.saveResults()) {
            }
            // 后台上传评测成绩
    		if(clearThread == null){
    			// The null check keeps a single upload thread running, and BenchStopThread clears
    			// the field when it ends.
    			clearThread = new BenchStopThread(this);
    			clearThread.start();
    		}
            // Same total that getScore returns. It is posted for ranking and also stored in the
            // callback so the UI message can carry it.
            long totalScores = scoreStore.sumScores(-1L);
            // 刷新排行榜数据
            rankRequester.requestRank(totalScores, new RankResponseCallback(this, totalScores));
		}
    }

    private void sendItemDone(int index) {
        main.sendUiMessage(1053, index, -1,
                null, 0L);
    }


    private void sendScoreMessage(int index, long score) {
    	main.sendUiMessage(1054, index, -1, String.valueOf(score),
                0L);
    }

    private void sendItemCount(int index) {
        main.sendUiMessage(1055, index, -1, null, 0L);
    }

    public long getScore() {
        long score = scoreStore.sumScores(-1L);
        return score;
    }

    public void stopBench(){
    	// With no test running, the wake lock is released. A running test is cancelled only while
    	// the screen is on, with event 1205 reported first, so a run with the screen off keeps
    	// going.
    	if(!engine.running){
    		engine.releaseWakeLock();
    	}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    	if (engine.running && engine.isRunning() && pm.isScreenOn()) {
    		StatisticsUtils.reportEvent(context, 1205);
			engine.cancel();
		}
    }
   
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (engine != null) {
            engine.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Clears the scores of the last run (prefs "qihoo_bench"). */
    public void clearScore() {
        // Removes every key in that preferences file, and commit writes synchronously on the
        // calling thread.
        context.getSharedPreferences("qihoo_bench", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

	//评测项名称
    private final int itemTitleIds[] = { R.string.system_detection_item0,
            R.string.system_detection_item1,
            R.string.system_detection_item2,
            R.string.system_detection_item3,
            R.string.system_detection_item4,
            R.string.system_detection_item5,
            R.string.system_detection_item6,
            R.string.system_detection_item7,
            R.string.system_detection_item8,
    };

	/**
	 * 创建一个bench项目详情用于展示在界面上
	 * @param index 项目index
	 */
	public ModelSummary createItem(int index) {

        // A score of 4 set below marks the item unavailable for checkItems; otherwise it starts at
        // 0.
        ModelSummary item = new ModelSummary();

        item.rank = index;
        item.score = 0;

        item.brand = context.getString(itemTitleIds[index]);

        // 存储测试不满足最小条件
        if (index == 5) {
        	
        	// 31457280 equals 30 × 1024 × 1024. Below that free data space, item 5 gets a
        	// not-enough-storage note and is disabled.
        	if (HardwareJNILib.getFreeDataSpace() < 31457280L) {
        		
        		item.modelName = context.getString(R.string.not_enough_store);
        		item.score = 4;
            }

        } else if (index == 6) {
        	
        	// Item 6 has two paths. If external storage is mounted, it must be writable with at
        	// least 100 MB free. If not, some non-system storage device must have at least 100 MB
        	// free.
        	if (android.os.Environment.MEDIA_MOUNTED.equals(
                    Environment.getExternalStorageState())) {
                if (HardwareJNILib.isSdReadOnly()) {
                    // SD卡只读，无法测试
                    item.modelName = context
                            .getString(R.string.sd_only_read_store);
                    item.score = 4;
                    
                } else {
                    // 最小容量不满足100MB
                    File sdcard = Environment.getExternalStorageDirectory();
                    StatFs statfs = new StatFs(sdcard.getPath());
                    long blocks = statfs.getAvailableBlocks();
                    long blocksize = statfs.getBlockSize();
                    // Free space in whole megabytes: 25600 blocks of 4096 bytes make 104857600
                    // bytes, which is exactly 100 and passes the check below.
                    long freespace = blocks * blocksize / (1024 * 1024);

                    if (freespace < 100L) {

                        item.modelName = context.getString(R.string.not_enough_store);
                        item.score = 4;
                    }
                }
            } else { // SD卡没有挂载
	    		//检测存储卡是否存在
	    		List<StorageDevice> devices =  PackageUtils.getStorageDevices(context);
	    		//没有存储卡
	    		if(devices ==null ||devices.size() <=0){
	    			
	    			item.modelName = context.getString(R.string.no_sd);
	    			item.score = 4;
	    		}else{
	    			// sdLowThan100 starts true, so a list holding only system devices also ends up
	    			// marked unavailable.
	    			String sdPath = "";
	    			boolean sdLowThan100 = true;
	    			for(StorageDevice device:devices){
	    				
	    				// System storage is skipped. The first other device with at least 100 MB
	    				// free is chosen, and the loop stops there.
	    				if(device.type == StorageDevice.StorageDeviceType.SYSTEM){
	    					continue;
	    					
	    				}else if( (device.freeSize/(1024*1024) ) >=100 ){
	    					//找到可用大于100M 存储卡
	    					sdLowThan100 = false;
	    					sdPath = device.path;
	    					break;
	    					
	    				}else{
	    					//找到 存储卡但是不足
	    					sdLowThan100 = true;
	    				}
	    			}
	    			
	    			//所有的存储卡低于100
	    			if(sdLowThan100 ){
	    				item.modelName = context.getString(R.string.not_enough_store);
	        			item.score = 4;
	    			}
	    			
	    			// Only a chosen device's path goes to the native library. If set_sd_path
	    			// throws, the library is initialised again and the path is set through
	    			// set_path.
	    			if(!TextUtils.isEmpty(sdPath)){
	    				try{
	    					HardwareJNILib.set_sd_path(sdPath);
	    				}catch(Exception e){
	    					//JNI调用异常
	    					HardwareJNILib.init();
	    					HardwareJNILib.set_path(sdPath);
	    				}
	    			}


	    		}
            }
        }
		return item;
	}

	/**
	 * 得到bench界面的item集合
	 */
	public ArrayList getItems() {
		return items;
	}
	
	/**
	 * 打开线程抓取所有项目信息
	 */
	public void startLoadThread() {
		// Starts at most one loader at a time. BenchLoadThread clears loadThread when its fetch
		// returns, which lets a later call start another.
		if(loadThread == null){
			loadThread = new BenchLoadThread(this);
			loadThread.start();
		}
	}

	public void checkItems() {
		// One flag per test index from 0 to 8, all enabled at first.
		boolean enable[] = new boolean[9];
		
        for (int i = 0; i < enable.length; i++) {
            enable[i] = true;

            ModelSummary item = null;
            // Reading past the end of the list, for example after release cleared it, throws here
            // and leaves item null, which disables that index.
            try{
            	item = (ModelSummary) items.get(i);
            } catch (Exception e) { }
            
            if (item == null || item.score == 4) {
                enable[i] = false;
            }
        }
        
        // The mask and this manager as listener go to the engine, and advance is then called
        // whatever start3 returns.
        if (!engine.start3(this, enable)) {
        }
        engine.advance();
	}
}
