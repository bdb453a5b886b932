/*
 * Maps each AsyncTask.Status ordinal to a switch case number: RUNNING to 1, FINISHED to 2, any
 * other status to 0. Each store has its own try, so a missing constant leaves only its entry at 0.
 */
package unnamed;

import com.qihoo360.mobilesfe.bitmaprecycle.AsyncTask;

public class AsyncTaskStatusMap {
    /**
     * 按 AsyncTask.Status 的序号映射到 switch 分支
     */
    public static final int[] $SwitchMap$com$qihoo360$mobilesfe$bitmaprecycle$AsyncTask$Status = new int[AsyncTask.Status.values().length];

    static {
        try {
            $SwitchMap$com$qihoo360$mobilesfe$bitmaprecycle$AsyncTask$Status[AsyncTask.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qihoo360$mobilesfe$bitmaprecycle$AsyncTask$Status[AsyncTask.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
