package unnamed;

/** Holds the stream of a sample being uploaded by the cloud query client, closed at its end. */
public interface FileStreamHolder {
    void close();
}
