/*
 * Passes CategoryXmlParser's events on to SoftCenterDataManager. onVersion becomes
 * listener.onProgress and onCategory becomes listener.onError; each is skipped when no listener is
 * set. onFinish copies the results into the manager.
 */
package unnamed;

import java.util.Set;

class LoaderCallback implements ParseProgressListener {
	final SoftCenterDataManager manager;
	final CategoryXmlParser loader;

	LoaderCallback(SoftCenterDataManager manager, CategoryXmlParser loader) {
		this.manager = manager;
		this.loader = loader;
	}

	@Override
	public void onVersion(int vCode) {
		if (manager.listener != null) 
			manager.listener.onProgress(vCode);
	}

	@Override
	public void onFinish() {
		manager.nameList = loader.getItemIds();
		// packagesByName is filled only while it is null, so the first completed parse sets it.
		// nameList is replaced on every finish.
		if (manager.packagesByName == null)
			manager.packagesByName = loader.getCategories();//一级索引数据
		Set<String> keySet = manager.packagesByName.keySet();
		// A key already in loadedNames is skipped, so repeated parses do not add a name twice.
		for (String key : keySet) {
			if (!manager.loadedNames.contains(key)) 
				manager.loadedNames.add(key);
		}
		// onComplete comes only after nameList, packagesByName and loadedNames are all updated.
		if (manager.listener != null) 
			manager.listener.onComplete();
	}

	@Override
	public void onCategory(String message) {
		if (manager.listener != null) 
			manager.listener.onError(message);
	}
}
