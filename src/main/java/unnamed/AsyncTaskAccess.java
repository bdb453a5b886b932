package unnamed;

/**
 * Marker handed to the AsyncTask helpers' constructors by com.qihoo360.mobilesfe.bitmaprecycle.AsyncTask.
 */
public class AsyncTaskAccess {
}
