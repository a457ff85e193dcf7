package com.selrorix.galtenex;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs as a new process of the app, with the replacement backend running. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startProcessAndServer() throws Exception {
        AppRun.newProcess();
        server = new BackendServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
