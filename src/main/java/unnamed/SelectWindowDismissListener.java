/*
 * On dismiss, removes the manager's select view from its window manager and clears the reference,
 * so a later show can build a new one.
 */
package unnamed;

class SelectWindowDismissListener implements OnDismissListener {

	final SelectWindowManager manager;
	
	SelectWindowDismissListener(SelectWindowManager padselectwinmgr) {
		manager = padselectwinmgr;
	}

	@Override
	public void onDismiss() {
		if (manager.selectView != null && manager.windowManager != null) {
			manager.windowManager.removeView(manager.selectView);
			manager.selectView = null;
		}
	}
}
