/*
 * Receives the parser's finished results, stores the category map and the id-to-name map on
 * SoftCenterManager, and sends empty message 700 to its handler. onStart and onItem do nothing.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * IndexLoadThread使用的回调方法，用于分类信息加载完毕后通知UI线程
 * @dependence AppListParser 解析器的回调接口
 * @dependence ParseCallback
 */
class IndexLoadListener implements ParseCallback {
	final SoftCenterManager manager;
	IndexLoadListener(SoftCenterManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onItem(String item) {
		
	}
	
	/**
	 * 针对ParseCallback的实现
	 */
	@Override
	public void onDone(LinkedHashMap categories, LinkedHashMap idNames) {
		// Both maps are assigned before 700 is sent, so code that handles 700 finds them already
		// set.
		manager.categories = categories;//接收数据
		manager.idNames = idNames;
		manager.handler.sendEmptyMessage(700);//启动回调方法
	}
}
