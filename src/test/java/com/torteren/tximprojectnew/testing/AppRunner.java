package com.torteren.tximprojectnew.testing;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Robolectric runner whose tests share one stand-in server, started once per JVM on the port of
 * the manifest's API_BASE_URL. The stubserver classes stay outside the sandbox class loader, so
 * tests call its hooks (StubServer.createUser, lastSmsCode …) on the running server. Each test
 * runs in a sandbox of its own, as in a fresh process: no static state of the app carries over.
 */
public class AppRunner extends RobolectricTestRunner {
    private static StubServer server;

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName()).build();
    }

    /** The process ends: its screens close and the IM session stops polling. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class.forName(App.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader())
                    .getMethod("stop").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /** Drops the finished test's sandbox, so sandboxes do not pile up in memory. */
    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        super.runChild(method, notifier);
        Object manager = ReflectionHelpers.getField(this, "sandboxManager");
        synchronized (manager) {
            Map<?, ? extends Sandbox> sandboxes = ReflectionHelpers.getField(manager, "sandboxesByKey");
            sandboxes.values().forEach(Sandbox::shutdown);
            sandboxes.clear();
        }
    }

    /** Starts the server if this JVM has none; waits while another JVM holds the port. */
    public static synchronized void startServer() {
        if (server != null) return;
        try {
            int port = port();
            for (long end = System.currentTimeMillis() + 600_000; server == null; Thread.sleep(1000)) {
                try {
                    server = StubServer.start(port);
                } catch (BindException e) {
                    if (System.currentTimeMillis() > end) throw e;
                    System.out.println("[test] port " + port + " busy, waiting");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server not started", e);
        }
    }

    private static int port() throws Exception {
        Properties config = new Properties();
        config.load(AppRunner.class.getResourceAsStream("/com/android/tools/test_config.properties"));
        String manifest = Files.readString(new File(config.getProperty("android_merged_manifest")).toPath());
        Matcher m = Pattern.compile("API_BASE_URL\"\\s+android:value=\"https?://[^:/\"]+:(\\d+)").matcher(manifest);
        return m.find() ? Integer.parseInt(m.group(1)) : 80;
    }
}
