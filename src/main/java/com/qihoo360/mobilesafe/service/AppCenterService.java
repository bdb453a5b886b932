/*
 * Runs a bound service that clients reach through a Messenger, whose messages AppCenterHandler
 * processes. onCreate first registers a root-state callback and a service connection. It then
 * builds the download manager, update settings, proxy and HTTP client, which helpers use through
 * the public fields and static accessors. onDestroy releases the download manager and database
 * adapter singletons and unbinds the connection.
 */
package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;

import unnamed.AppCenterConnection;
import unnamed.AppCenterDownloadManager;
import unnamed.AppCenterHandler;
import unnamed.DeviceInfoUtils;
import unnamed.HandlerStateListener;
import unnamed.RootCommandRunner;
import unnamed.RootUtils;
import unnamed.SoftCenterDbAdapter;
import unnamed.UpdateManager;

public class AppCenterService extends Service {
    public UpdateManager settings;
    private AppCenterDownloadManager serviceManager;
    private final Handler messageHandler = new AppCenterHandler(this);
    /**
     * Field initializers run in declaration order, so messageHandler must be declared before this
     * Messenger that wraps it.
     */
    private final Messenger messenger = new Messenger(messageHandler);
    private boolean connected = false;
    private IRootClient rootClient = null;
    private RootCommandRunner sessionHelper = new RootCommandRunner();
    public HttpClient httpClient;
    public HttpHost proxyHost;
    private Context appContext;
    private ServiceConnection connection = new AppCenterConnection(this);

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Listeners are registered before initServices, so they use getApplicationContext()
        // directly; appContext and serviceManager are still null at this point.
        registerListeners();
        initServices();
    }

    private void initServices() {
        appContext = getApplicationContext();
        serviceManager = AppCenterDownloadManager.getInstance(appContext);
        settings = new UpdateManager(appContext);
        // The proxy is read from settings' config store, so settings must exist first.
        // httpClient is then built with that proxy.
        proxyHost = DeviceInfoUtils.getProxy(appContext, settings.getConfigStore());
        httpClient = DeviceInfoUtils.createHttpClient(proxyHost);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // serviceManager is assigned in initServices during onCreate, so it is non-null here.
        serviceManager.release();
        SoftCenterDbAdapter.releaseInstance();
        // Catching the exception lets teardown finish when no bind happened, because unbindService
        // rejects an unknown connection.
        try {
            getApplicationContext().unbindService(connection);
        } catch (IllegalArgumentException e) {
            // The connection was not bound.
        }
    }

    public static Context getAppContext(AppCenterService service) {
        return service.appContext;
    }

    public static Messenger getMessenger(AppCenterService service) {
        return service.messenger;
    }

    public static AppCenterDownloadManager getServiceManager(AppCenterService service) {
        return service.serviceManager;
    }

    public static boolean isConnected(AppCenterService service) {
        return service.connected;
    }

    public static void setConnected(AppCenterService service, boolean connected) {
        service.connected = connected;
    }

    public static IRootClient getRootClient(AppCenterService service) {
        return service.rootClient;
    }

    public static void setRootClient(AppCenterService service, IRootClient rootClient) {
        service.rootClient = rootClient;
    }

    public static RootCommandRunner getSessionHelper(AppCenterService service) {
        return service.sessionHelper;
    }

    private void registerListeners() {
        // new Handler() binds to the current thread's looper, and onCreate runs on the main
        // thread, so anything the listener posts runs there.
        Handler handler = new Handler();
        RootUtils.registerCallback(getApplicationContext(), new HandlerStateListener(this, handler));
        RootUtils.registerConnection(getApplicationContext(), connection);
    }
}
