package com.qihoo360.mobilesafe;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** Server stand-ins for tests: the stubs/ servers, or a test's own server, on this machine. */
public final class Stubs {

    private Stubs() {
    }

    /** Starts a server of stubs/ on port 80 and waits until it listens. */
    public static Process start(String source) throws Exception {
        // A stub that an earlier test stopped may still be ending: wait (a while) for its port.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", 80)) {
                Thread.sleep(100);
            } catch (IOException e) {
                break;
            }
        }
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

    /** Sends requests for the *.example hosts through a local server, as an HTTP proxy. */
    public static void routeExampleHosts(InetSocketAddress server) {
        final Proxy local = new Proxy(Proxy.Type.HTTP, server);
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.getHost().endsWith(".example") ? local : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }
}
