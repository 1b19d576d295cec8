package com.dorrobex.A6977052155909;

import com.dorrobex.server.ApiServer;

import org.junit.rules.ExternalResource;

/**
 * Runs the API server stand-in in-process on base_host's port (config.xml), fresh for each test:
 * {@code @Rule public ServerRule server = new ServerRule();}
 */
public class ServerRule extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start(18686);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
