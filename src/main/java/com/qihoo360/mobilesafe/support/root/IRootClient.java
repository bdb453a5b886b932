package com.qihoo360.mobilesafe.support.root;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The root daemon's client interface (binder descriptor DESCRIPTOR). The daemon is an outside
 * host; RootClientStub.asInterface turns its binder into this interface.
 */
public interface IRootClient extends IInterface {
    String DESCRIPTOR = "com.qihoo360.mobilesafe.support.root.IRootClient";

    /** The daemon holds root and will run commands. */
    boolean isAvailable() throws RemoteException;

    /**
     * Runs command with args (and env, may be null) as root and waits at most timeout ms
     * (0 = no limit). Returns the exit code, or -1 when it could not run or timed out.
     */
    int exec(String command, List<String> args, List<String> env, long timeout) throws RemoteException;
}
