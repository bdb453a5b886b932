/*
 * Clears the menu's help window reference on dismissal so the next showHelp builds a new one.
 */
package unnamed;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener{
    
    final MenuPopupWindow menu;
    
    MenuDismissListener(MenuPopupWindow window) {
        this.menu = window;
    }
    
    @Override
    public void onDismiss() {
        menu.helpWindow = null;
    }
}
