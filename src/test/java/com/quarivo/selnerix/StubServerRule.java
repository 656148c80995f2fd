package com.quarivo.selnerix;

import org.junit.rules.ExternalResource;

import stubs.server.StubServer;

/**
 * Starts the stand-in server once for the test JVM (it sets the selnerix.stub.url setting the app
 * reads) and gives each test the seeded data afresh.
 */
public class StubServerRule extends ExternalResource {

    private static StubServer server;

    public StubServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        if (server == null) {
            server = new StubServer().start();
        }
        server.reset();
    }
}
