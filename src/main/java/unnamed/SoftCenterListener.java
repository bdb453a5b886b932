package unnamed;

/**
 * 软件中心监听器
 */
public interface SoftCenterListener {
	/**
	 * 完成回调
	 */
	void onComplete();
	/**
	 * 出错回调
	 * @param message 出错信息
	 */
	void onError(String message);
	/**
	 * 进度回调
	 * @param versionCode 版本号
	 */
	void onProgress(int versionCode);
}
