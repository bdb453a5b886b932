/*
 * Value listener that copies each new value into the list's current value. The public constructor
 * ignores its ListRootCheckCallback argument and delegates to the private one.
 */
package unnamed;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheList;

public class ListProgressCallback implements ValueListener {
    final SysClearCacheList list;

    private ListProgressCallback(SysClearCacheList a1) {
        this.list = a1;
    }

    public ListProgressCallback(SysClearCacheList a1, ListRootCheckCallback a2) {
        this(a1);
    }

    @Override
    public void onValueChanged(int newVal) {
        SysClearCacheList.setCurrentValue(this.list, newVal);
    }
}
