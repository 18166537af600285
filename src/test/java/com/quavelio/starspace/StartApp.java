package com.quavelio.starspace;

import android.app.Activity;

import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (see README): Robolectric is the host. It gives the device its id, starts the server
 * stand-in, creates SZApp and launches the launcher activity, lets the app go where it goes by itself and
 * prints each screen's class, its fragments and its shown texts. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    @Test
    public void start() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        AppHost host = new AppHost().printTo(System.out);
        Activity top = host.launch();
        System.out.print(AppHost.describe(top));
    }
}
