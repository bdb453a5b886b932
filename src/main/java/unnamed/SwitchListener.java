package unnamed;

import com.qihoo360.mobilesafe.window.PadDragWindowCustomSwitcher;

/** A PadDragWindowCustomSwitcher was switched by the user. */
public interface SwitchListener {

    void onSwitchChanged(PadDragWindowCustomSwitcher switcher, boolean isOn);
}
