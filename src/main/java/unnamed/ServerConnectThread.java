/*
 * Accept loop of the command server. run binds a socket on the loopback address and the given
 * port, and hands each accepted connection to a PduSession on a worker pool; all sessions share
 * one dispatcher. stopServer sets the stop flag, closes the listening socket so the blocked accept
 * throws, waits up to three seconds for the thread, and then shuts the dispatcher down.
 */
package unnamed;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ServerConnectThread extends Thread {

	private int port = 3999;

	private final Context context;


	private final CmdDispatcher dispatcher;

	private ServerSocket serverSocket;

	private boolean stopped = false;

	private ThreadPoolExecutor workers;


	public ServerConnectThread(Context ctx, int port) {
		this.port = port;
		this.context = ctx;
		this.dispatcher = new CmdDispatcher(ctx);
	}

	/**
	 * @return the dispatcher
	 */
	public CmdDispatcher getDispatcher() {
		return dispatcher;
	}

	/**
	 * Closes the server socket, waits for the thread and shuts the dispatcher down.
	 */
	public void stopServer() {
		// Returns at once when stopped is already set, which run's finally block also does when
		// the loop ends.
		if (stopped) {
			return;
		}

		this.stopped = true;

		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
			//强制等待线程停止
			this.join(3000);
		} catch (Exception e) {
			FileUtils.log("ServerConnectThread", "Throwable on close Socket", e);
		}

		this.dispatcher.shutdown();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		try {
			this.stopped = false;
			this.serverSocket = new ServerSocket();
			// Address reuse lets a restarted server bind the port while old connections are still
			// closing.
			this.serverSocket.setReuseAddress(true);
			this.serverSocket.setPerformancePreferences(100, 100, 1);//选择低延迟模式
			this.serverSocket.bind(new InetSocketAddress("127.0.0.1", this.port));

			// 10 core threads, up to 100 threads and a 10-slot queue; when all are busy, the
			// accepting thread runs the session itself and accepts nothing more until that session
			// ends.
			workers = new ThreadPoolExecutor(10, 100,
					60000, TimeUnit.MICROSECONDS, new ArrayBlockingQueue<Runnable>(10),
					new ThreadPoolExecutor.CallerRunsPolicy());
			while (!stopped) {
				Socket sock = this.serverSocket.accept();
				sock.setPerformancePreferences(10, 100, 1);//选择低延迟模式
				sock.setKeepAlive(true);
				// With linger on, closing a session's socket may block for up to 30 seconds while
				// unsent data drains.
				sock.setSoLinger(true, 30); //增加延迟关闭30秒
				PduSession session = new PduSession(this, sock);
				workers.execute(session);
			}
		} catch (Throwable e) {
			FileUtils.log("ServerConnectThread", "Throwable on Server Socket", e);
		} finally {
			if (workers != null) {
				try {
					// shutdown lets running sessions finish and does not close their sockets.
					workers.shutdown();
				} catch (Exception e) {
					//ignore
				}
				workers = null;
			}
			try {
				if (serverSocket != null) {
					serverSocket.close();
				}
			} catch (Exception e) {
				//ignore
			}
			this.stopped = true;
		}
	}

}
