/*
 * Callbacks from CategoryXmlParser: the version number, each finished category name, then
 * completion.
 */
package unnamed;

public interface ParseProgressListener {
	void onVersion(int i);
	void onCategory(String subject);
	void onFinish();
}
