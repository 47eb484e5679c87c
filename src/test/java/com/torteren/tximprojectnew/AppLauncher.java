/*
 * Boots the app in Robolectric and reports where it lands. With no start.user property it starts
 * the launcher and settles. Otherwise it creates the account on StubServer, tolerating one that
 * already exists, and logs in. It then prints the activity class and its visible texts, and writes
 * a screenshot to start.screenshot or target/start/screen.png.
 */
package com.torteren.tximprojectnew;

import android.app.Activity;
import android.app.Application;

import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.testing.Screens;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start under Robolectric (run by StartApp, not by surefire): the manifest's Application and
 * launcher, then the screens it opens; with start.user/start.password it logs in through the
 * login screen. Prints the visible texts of the screen it lands on and writes a screenshot.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        // getLaunchIntentForPackage returns null when the manifest declares no launcher, so this
        // line would then throw and fail the run.
        System.out.println("[start] launcher: " + app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        String user = System.getProperty("start.user", ""), password = System.getProperty("start.password", "");
        Activity screen;
        if (user.isEmpty()) {
            App.start();
            screen = App.settle();
        } else {
            try {
                // The catch below means an IllegalStateException, as for an account made by an
                // earlier run, skips straight to login with the same password.
                StubServer.createUser(user, password, null);
                System.out.println("[start] account " + user + " made on the stand-in server");
            } catch (IllegalStateException exists) {
                // made by an earlier call
            }
            App.login(user, password);
            screen = App.settle();
        }
        System.out.println("[start] screen: " + screen.getClass().getName());
        for (String t : App.texts()) {
            System.out.println("[start] text: " + t);
        }
        File png = new File(System.getProperty("start.screenshot", "target/start/screen.png"));
        // The count returned by capture is printed beside the file path.
        int colours = Screens.capture(screen.getWindow().getDecorView(), png);
        System.out.println("[start] screenshot: " + png.getAbsolutePath() + " (" + colours + " colours)");
    }
}
