package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

class RequestWriter {
    // Writes a bytes header (type 5 + length) announcing the given payload size
    public static void writeHeader(RequestBuffer requestBuffer, int totalSize) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(5);
        header.put((byte) 5);
        header.putInt(totalSize);
        byte[] data = header.array();
        requestBuffer.write(data);
    }
}
