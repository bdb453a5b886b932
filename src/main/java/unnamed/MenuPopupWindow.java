/*
 * Menu popup with two tab buttons that show or hide a general settings panel, and it can also open
 * a help popup. initView inflates the layout, gives the settings view the activity and this menu,
 * and starts with the panel hidden. show fixes the size at 350 by 450, places the menu from the
 * anchor's screen position, and disables the anchor until dismiss enables it again.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qihoo360.mobilesafe.ui.view.popup.setting.GeneralSettingsView;
import com.qihoo360.mobilesafe_mobilepad.R;

public class MenuPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private Button settingsButton;
    private Button normalButton;
    final String tag = "PopupMenuWindow";
    private GeneralSettingsView settingsView;
    private int xOffset = -1;
    private final String helpUrl = "file:///android_asset/help.html";
    HelpPopupWindow helpWindow;

    public MenuPopupWindow(Activity activity, View anchorView) {
        super(activity, anchorView, false, true);
        // Stores null in the base background field, so the base shows with a blank BitmapDrawable.
        this.setBackgroundDrawable(null);
    }

    @Override
    protected void initView() {
        final LayoutInflater inflater = (LayoutInflater) this.anchorView.getContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.popup_menu_window, null);
        this.settingsButton = (Button) contentView
                .findViewById(R.id.popup_menu_window_btn_settingcenter);
        this.normalButton = (Button) contentView
                .findViewById(R.id.popup_menu_window_btn_normalsettings);
        this.settingsButton.setOnClickListener(this);
        this.normalButton.setOnClickListener(this);
        this.settingsView = (GeneralSettingsView) contentView
                .findViewById(R.id.popup_menu_window_content_normalsettings_view);
        this.settingsView.init(activity, this);
        this.settingsView.setVisibility(View.GONE);
        this.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.normalButton)) {
            // The pressed tab is disabled and the other enabled, so each button acts only when
            // switching away from the current tab.
            this.normalButton.setEnabled(false);
            this.settingsButton.setEnabled(true);
            this.settingsView.setVisibility(View.VISIBLE);
        } else if (v.equals(this.settingsButton)) {
            this.normalButton.setEnabled(true);
            this.settingsButton.setEnabled(false);
            this.settingsView.setVisibility(View.GONE);
            this.settingsView.setBackgroundColor(0);
        }
    }

    @Override
    public void show() {

        this.setWidth((int) (350));
        this.setHeight((int) (450));

        // Computed on the first show and cached, so later shows reuse it even if the anchor moves.
        // Example: display width 1280 and anchor x 1100 give |1280 - 1100 - 350| = 170, so the
        // menu shows at x offset -180 and y offset 10.
        if (xOffset == -1) {
            final int[] location = new int[2];
            this.anchorView.getLocationOnScreen(location);
            final int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
            xOffset = Math.abs(width - location[0] - 350);
        }
        super.showAt(-(xOffset + 10), (int) 10);
        this.anchorView.setEnabled(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.anchorView.setEnabled(true);
    }

    public void showHelp() {

        if (this.helpWindow == null) {
            this.helpWindow = new HelpPopupWindow(this.activity, this.anchorView, this.helpUrl,
                    this.activity.getString(R.string.help_title_index), 0.4f);

            this.helpWindow.setOnDismissListener(new MenuDismissListener(MenuPopupWindow.this));
        }

        if (!this.helpWindow.isShowing()) {
            this.helpWindow.show();
        }
    }

}
