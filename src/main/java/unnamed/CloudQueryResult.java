/*
 * Plain holder that carries a file's facts and its upload target from lookupSample to
 * uploadSample.
 */
package unnamed;

class CloudQueryResult {
    String md5;
    long fileSize;
    String filePath;
    String message;
    boolean deleteAfterUse;
}
