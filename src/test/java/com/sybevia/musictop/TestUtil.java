/*
 * startServer writes the server address into the default shared preferences, so it affects only
 * code that reads "server_url" after the method returns. waitFor checks its condition in
 * wall-clock time, running pending main-loop tasks before every check.
 */
package com.sybevia.musictop;

import static org.junit.Assert.fail;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.ChartServer;

/**
 * Shared by the tests: the stand-in server on a free port, pointed at by the app's setting, and a
 * wait that runs the main loop while loaders and tasks work on their threads.
 */
public class TestUtil {

    public static ChartServer startServer() throws Exception {
        ChartServer server = new ChartServer(ChartServer.DATA_FILE);
        // Port 0 lets the server choose a free port; the port returned by start is the one written
        // into the setting.
        int port = server.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the address is stored before the server is handed
        // back.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("server_url", "http://localhost:" + port).commit();
        return server;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop runs for ten seconds of real time. Each pass idles the looper, checks the
        // condition and sleeps 20 ms, which gives at most about 500 checks; a condition that
        // throws ends the wait with that exception.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }
}
