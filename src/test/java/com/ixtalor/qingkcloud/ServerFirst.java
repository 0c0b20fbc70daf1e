/*
 * Starts one ApiServer on the default port from stubs/server/data before a subclass's tests and
 * stops it after them. Subclasses read the shared static server field, and may shadow startServer
 * to serve data copied into tmp.
 */
package com.ixtalor.qingkcloud;

import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * Test classes that go through the launcher: the server stand-in is up before Robolectric creates the
 * Application, as AppContext asks it the time when it is created. A class that serves its own data shadows
 * startServer, making that data in tmp.
 */
public abstract class ServerFirst {
    /**
     * Static so it lives for the whole class. Subclasses call create() on it before newFolder, and
     * stopServer deletes it.
     */
    protected static final TemporaryFolder tmp = new TemporaryFolder();
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        tmp.delete();
    }
}
