/*
 * Runs AppLauncher through JUnitCore and turns the result into an exit status: 0 when it passed, 1
 * otherwise. Each failure's trace is printed to stderr first.
 */
package com.torteren.tximprojectnew;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for "mvn -q test-compile exec:exec@start": runs AppLauncher in Robolectric's sandbox beside the stand-in server. */
public final class StartApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("[start] " + (r.wasSuccessful() ? "OK" : "FAILED"));
        // System.exit ends the JVM even if the app left non-daemon threads running.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
