// Stand-in for the desktop client of the app's PC-connection daemon (PcDaemonService,
// 127.0.0.1:3999). It sends one command frame and prints the reply frames.
// Frame: int magic 0x360360, short type (1 text), int length, payload ("CMD:arg1:arg2").
// A reply of type 2 (stream) is followed by a long length and that many raw bytes, which are
// printed as text (or as a byte count when they are not text).
// It stops after the command's final reply (OK, ERR_*, FINISHED, UNINSTALL_BY_UI), or when the
// daemon stays silent for the timeout.
// Plain JDK, no dependencies:
//     java stubs/pcclient/PcClient.java [-p port (3999)] [-t seconds (60)] COMMAND
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class PcClient {

    public static void main(String[] args) throws IOException {
        int port = 3999;
        int timeout = 60;
        int i = 0;
        for (; i < args.length - 1 && args[i].startsWith("-"); i += 2) {
            if (args[i].equals("-p")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-t")) {
                timeout = Integer.parseInt(args[i + 1]);
            }
        }
        if (i != args.length - 1) {
            System.err.println("usage: java PcClient.java [-p port] [-t seconds] COMMAND");
            System.exit(2);
        }
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(timeout * 1000);
            byte[] command = args[i].getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(0x360360);
            out.writeShort(1);
            out.writeInt(command.length);
            out.write(command);
            out.flush();
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                String reply = read(in);
                System.out.println(reply);
                if (isFinal(reply)) {
                    break;
                }
            }
        } catch (SocketTimeoutException e) {
            System.err.println("no reply within " + timeout + " s");
            System.exit(1);
        }
    }

    /** Reads one frame; a stream frame's body follows its text after a line break. */
    static String read(DataInputStream in) throws IOException {
        int magic = in.readInt();
        if (magic != 0x360360) {
            throw new IOException("bad magic " + Integer.toHexString(magic));
        }
        short type = in.readShort();
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        String text = new String(payload, StandardCharsets.UTF_8);
        if (type == 2) {
            byte[] body = new byte[(int) in.readLong()];
            in.readFully(body);
            String bodyText = new String(body, StandardCharsets.UTF_8);
            boolean printable = bodyText.chars().allMatch(c -> c >= 0x20 || c == '\r' || c == '\n' || c == '\t');
            text += "\n" + (printable ? bodyText : "<" + body.length + " bytes>");
        }
        return text;
    }

    static boolean isFinal(String reply) {
        String head = reply.split("\n", 2)[0];
        return !head.contains(":STARTING:") && !head.contains(":PROGRESS:") && !head.startsWith("PROGRESS:");
    }
}
