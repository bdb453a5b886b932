package com.qihoo360.mobilesafe;

import java.net.Socket;

/** Starts a server stand-in of stubs/ on port 80 of this machine and waits until it listens. */
public final class Stubs {

    private Stubs() {
    }

    public static Process start(String source) throws Exception {
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", source, "80")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", 80)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        return stub;
    }
}
