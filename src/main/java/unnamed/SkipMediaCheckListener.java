/*
 * Saves each check-box change to the trash_skip_media_file preference, which
 * ConfirmCleanClickListener reads when starting a clean. A checked box means media is skipped,
 * which turns recursive cleaning off.
 */
package unnamed;

import android.widget.CompoundButton;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem2;

public class SkipMediaCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SysClearCacheItem2 item;

    public SkipMediaCheckListener(SysClearCacheItem2 a1) {
        this.item = a1;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ReminderPrefs.setBoolValue(this.item.getContext().getApplicationContext(), "trash_skip_media_file", isChecked);
    }
}
