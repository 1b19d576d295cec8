package com.dorrobex.A6977052155909.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app in its host (Robolectric) against the API server stand-in and prints the screen the
 * start reaches: mvn -B -q test-compile exec:exec@host-fork
 */
public class AppHost {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(HostSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("AppHost: " + failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "AppHost: OK" : "AppHost: FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
