package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class LocationServiceTest {
    @Rule
    public Jobs jobs = new Jobs();

    /**
     * The start of a logged-in user locates once, uploads the fix to the user on the server and
     * stops. AMap takes a fresh GPS fix a few looper seconds after it started, shifted slightly.
     */
    @Test
    public void uploadsOneFixAndStops() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        jobs.login("13800010001", "abc12345");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        JsonObject user = jobs.server.server.state.user("userId", "10001");
        for (int i = 0; i < 120 && !user.has("location"); i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2304);
            fix.setLongitude(121.4737);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }

        JsonObject location = user.getAsJsonObject("location");
        assertEquals(31.2304, Double.parseDouble(location.get("latitude").getAsString()), 0.01);
        assertEquals(121.4737, Double.parseDouble(location.get("longitude").getAsString()), 0.01);
        for (int i = 0; i < 500 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }
}
