/*
 * Serves one accepted socket connection. run reads framed packets, hands each to the server's
 * shared dispatcher and writes any reply through send, until the peer disconnects, a read times
 * out or a frame is invalid. Every frame starts with a fixed magic int and a short type, followed
 * by an int length and the payload bytes. send writes the same header and, for file and stream
 * packets, adds a long byte count followed by the raw bytes. The streams are created inside run,
 * so send returns false before that point. send is synchronized, so replies sent from other
 * threads are written one whole packet at a time.
 */
package unnamed;

import com.qihoo360.mobilesafe.pcdaemon.DaemonException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class PduSession implements Runnable {

    /**
     * Shared by all sessions, so each session gets a distinct id counting up from 1.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    private String tag = PduSession.class.getSimpleName();

    private final Socket socket;
    private String id = null;
    private final ServerConnectThread server;
    private boolean local = false;

    /**
     * Both streams are opened in run and stay null until then, which send treats as a closed
     * socket.
     */
    private DataInputStream input;
    private DataOutputStream output;


    public PduSession(ServerConnectThread server, Socket sock) {
        this.id = "" + (idCounter.incrementAndGet());
        this.socket = sock;
        this.tag = tag + "(" + this.getId() + ")";
        // True only when both the local and the remote address are exactly 127.0.0.1.
        this.local = "127.0.0.1".equalsIgnoreCase(sock.getLocalAddress().getHostAddress()) && "127.0.0.1".equalsIgnoreCase(this.socket.getInetAddress().getHostAddress());
        this.server = server;

    }

    /**
     * @return the server
     */
    public ServerConnectThread getServer() {
        return this.server;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Writes the pdu to the socket, preceded by the magic code, type and payload length.
     */
    public synchronized boolean send(Pdu pdu) {
        // Returns false early when the streams are not open yet or the output has been shut down.
        if (this.output == null || this.socket == null || this.socket.isOutputShutdown()) {
            FileUtils.log(tag, "Socket Closed When Sending " + pdu);

            return false;
        }

        FileUtils.log(tag, "Sending >" + pdu);

        boolean ret = true;
        try {

            // File packets are sent as the header, then a long byte count, then the file contents
            // copied in 1 MiB chunks.
            if (pdu instanceof FilePdu) {
                FilePdu filePdu = (FilePdu) pdu;
                File file = filePdu.getFile();
                if (file == null || !file.exists() || !file.isFile()) {
                    throw new DaemonException("Have no data in FilePdu");
                }


                // The length and payload are written only when payload is non-null, so a null
                // payload sends the magic int and type with no length field.
                this.output.writeInt(3539808);
                this.output.writeShort(pdu.type);
                if (pdu.payload != null) {
                    this.output.writeInt(pdu.payload.length);
                    this.output.write(pdu.payload);
                }
                this.output.flush();

                BufferedInputStream packageInputStream = null;
                try {
                    packageInputStream = new BufferedInputStream(new FileInputStream(file));
                    // available() on the freshly opened file stream serves as the byte count, e.g.
                    // a 3 MiB file writes 3145728 before its contents.
                    this.output.writeLong(packageInputStream.available());
                    byte[] buf = new byte[1024 * 1024];
                    int readed = 0;

                    while ((readed = packageInputStream.read(buf)) != -1) {
                        this.output.write(buf, 0, readed);
                    }

                } finally {
                    if (packageInputStream != null) {
                        try {
                            packageInputStream.close();
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }

                this.output.flush();

                // Deletion happens only after every byte has been written and flushed; an
                // IOException jumps to the catch and the file is kept.
                if (filePdu.deleteAfterSend) {
                    file.delete();
                }

            } else if (pdu instanceof StreamPdu) {
                final InputStream input = ((StreamPdu) pdu).stream;

                // A null or empty stream is rejected before any header bytes are written.
                if (input == null || input.available() <= 0) {
                    throw new DaemonException("Have no data in InputStreamPdu");
                }

                this.output.writeInt(3539808);
                this.output.writeShort(pdu.type);
                if (pdu.payload != null) {
                    this.output.writeInt(pdu.payload.length);
                    this.output.write(pdu.payload);
                }
                this.output.flush();

                try {
                    // The count is whatever available() reports at this moment; the loop then
                    // copies until the end of the stream.
                    this.output.writeLong(input.available());
                    byte[] buf = new byte[1024 * 1000];
                    int readed = 0;
                    while ((readed = input.read(buf)) != -1) {
                        this.output.write(buf, 0, readed);
                    }
                } finally {
                    try {
                        // The packet's stream is closed whether or not copying succeeded, so a
                        // StreamPdu can be sent only once.
                        input.close();
                    } catch (Exception e) {
                        //ignore
                    }
                }
                this.output.flush();

            } else {
                this.output.writeInt(3539808);
                this.output.writeShort(pdu.type);
                if (pdu.payload != null) {
                    this.output.writeInt(pdu.payload.length);
                    this.output.write(pdu.payload);
                }
                this.output.flush();
            }


        } catch (IOException e) {
            // Write failures are logged and reported as false; the session itself stays open here.
            ret = false;


            FileUtils.log(tag, "Error When Sending " + pdu, e);
        }

        return ret;
    }

    @Override
    public void run() {
        // The dispatcher belongs to the server, so its handlers are shared with every other
        // session.
        CmdDispatcher dispatcher = this.getServer().getDispatcher();

        try {
            FileUtils.log(tag, String.format("Session Started of Socket, Local: %s, Remote: %s", this.socket.getLocalAddress(), this.socket.getInetAddress()));

            // Handlers hear of the session before the streams exist, so a send made from
            // onSessionStart returns false.
            dispatcher.onSessionStart(this);

            //从socket中读取数据
            input = new DataInputStream(new BufferedInputStream(this.socket.getInputStream(), 8096));
            // Output is buffered, so bytes reach the peer only when send flushes.
            output = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream(), 8096));


            int cmdLen = 0;
            short type = 0;
            int readed = 0;
            byte[] buf = new byte[4];

            SO_TIMEOUT:
            while (!this.socket.isClosed()) {
                // This only logs a partial magic code; the readInt below still blocks until all
                // four bytes arrive.
                if (this.input.available() > 0 && this.input.available() < 4) {
                    FileUtils.log(tag, String.format("Waiting for Rest of Magic Code after %d Bytes", this.input.available()));
                }
                // every pdu starts with the magic code
                readed = this.input.readInt();
                // A mismatched int is discarded and the next four bytes are tried, so
                // resynchronising skips whole ints rather than single bytes.
                if (readed != 3539808) {
                    FileUtils.log(tag, String.format("Cleaning Bad Magic Code: %d", readed));
                    continue SO_TIMEOUT;
                }
                type = this.input.readShort();
                // Type 3 frames are read like types 1 and 2, but the socket read timeout is left
                // unchanged.
                if (type == 3) {
                    // Lengths outside 1..102400, e.g. 0 or 200000, end the session, which also
                    // bounds the buffer allocated below.
                    cmdLen = this.input.readInt();

                    //流模式
                    if (cmdLen <= 0 || cmdLen > 100 * 1024) {
                        FileUtils.log(tag, String.format("Reading Command of Illegal Length: %d", cmdLen));
                        break SO_TIMEOUT;
                    }

                    byte[] cmdRaw = new byte[cmdLen];
                    // readFully blocks until the whole payload has arrived, or throws
                    // EOFException, which closes the session.
                    this.input.readFully(cmdRaw);

                    Pdu pdu = new Pdu(type, cmdRaw);

                    FileUtils.log(tag, "Reading <" + pdu);

                    // A null reply sends nothing, and the send result is ignored, so a failed
                    // write does not end the loop.
                    Pdu res = dispatcher.dispatch(pdu, this);
                    if (res != null) {
                        this.send(res);
                    }
                } else if (type == 1 || type == 2) {

                    // From the first type 1 or 2 frame on, any read that waits more than 40
                    // seconds throws SocketTimeoutException and ends the session.
                    this.socket.setSoTimeout(40000);

                    cmdLen = this.input.readInt();
                    if (cmdLen <= 0 || cmdLen > 100 * 1024) {
                        FileUtils.log(tag, String.format("Reading Command of Illegal Length: %d", cmdLen));
                        break SO_TIMEOUT;
                    }

                    byte[] cmdRaw = new byte[cmdLen];
                    this.input.readFully(cmdRaw);


                    Pdu pdu = new Pdu();
                    pdu.type = type;
                    pdu.payload = cmdRaw;


                    FileUtils.log(tag, "Reading <" + pdu);

                    Pdu res = dispatcher.dispatch(pdu, this);
                    if (res != null) {
                        this.send(res);
                    }

                } else {
                    // Any other type ends the session, because the rest of the frame cannot be
                    // framed.
                    break SO_TIMEOUT;//错误的协议
                }
            }

        } catch (EOFException ie) {
            // Reached when the peer closes the connection during a read.
            FileUtils.log(tag, "EOFException Causing Session Closing");
        } catch (SocketTimeoutException ie) {
            FileUtils.log(tag, "SocketTimeoutException Causing Session Closing");
        } catch (Throwable ie) {
            FileUtils.log(tag, "Unexpected Exception Causing Session Closing", ie);
        } finally {
            // Streams are closed before the socket; an exception skips the remaining steps of this
            // block but not the end notification below.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
                if (this.socket != null) {
                    this.socket.shutdownInput();
                    this.socket.shutdownOutput();
                    this.socket.close();
                }
            } catch (Exception e) {
                //ignore
            }
            try {
                FileUtils.log(tag, "On Session Closed");

                // Handlers are told of the end after the socket is closed, whatever ended the
                // loop.
                dispatcher.onSessionEnd(this);
            } catch (Exception e) {
                //ignore
            }
        }


    }

}
