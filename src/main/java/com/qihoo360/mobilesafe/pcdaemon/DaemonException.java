package com.qihoo360.mobilesafe.pcdaemon;

/**
 * A PC-connection command that cannot be carried out; its message becomes the error text of the
 * reply.
 */
public class DaemonException extends RuntimeException {

	public DaemonException(String message) {
		super(message);
	}
}
