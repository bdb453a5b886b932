/*
 * Connects the settings pager's first custom switch to the pager's settings: each toggle stores
 * the new state on the pager, then applies the pager's settings.
 */
package unnamed;

import com.qihoo360.mobilesafe.window.PadDragWindowCustomSwitcher;
import com.qihoo360.mobilesafe.window.PadDragWindowSettingsPager;

public class FirstSettingsSwitchListener implements SwitchListener {
    final PadDragWindowSettingsPager pager;

    public FirstSettingsSwitchListener(PadDragWindowSettingsPager padDragWindowSettingsPager) {
        this.pager = padDragWindowSettingsPager;
    }

    @Override
    public void onSwitchChanged(PadDragWindowCustomSwitcher padDragWindowCustomSwitcher, boolean isOn) {
        // The state is stored first so that applySettings sees the new value.
        this.pager.setFirstSwitch(isOn);
        PadDragWindowSettingsPager.applySettings(this.pager);
    }
}
