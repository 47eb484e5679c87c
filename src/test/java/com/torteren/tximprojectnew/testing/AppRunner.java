/*
 * Runs each Robolectric test against one StubServer per JVM. The server is started when the first
 * runner is built and listens on the port named in the merged manifest's API_BASE_URL. The
 * stubserver package is kept out of the sandbox class loader, so the tests and the running server
 * share its state. A per-method class name makes each method's class-loader configuration
 * different from every other method's. After each test, App.stop is called inside that test's
 * sandbox, and then every cached sandbox is shut down. When the manifest port is busy, a rewritten
 * copy of the resource APK carries the new port, and getManifestFactory hands that copy to
 * Robolectric.
 */
package com.torteren.tximprojectnew.testing;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.ManifestFactory;
import org.robolectric.internal.ManifestIdentifier;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Robolectric runner whose tests share one stand-in server, started once per JVM on the port of
 * the manifest's API_BASE_URL (a free one while another JVM holds it). The stubserver classes
 * stay outside the sandbox class loader, so tests call its hooks (StubServer.createUser,
 * lastSmsCode …) on the running server. Each test runs in a sandbox of its own, as in a fresh
 * process: no static state of the app carries over.
 */
public class AppRunner extends RobolectricTestRunner {
    /**
     * Null until startServer succeeds and never reset, so every later runner in the JVM reuses the
     * same server.
     */
    private static StubServer server;
    /**
     * Filled once by the static block below; only the keys android_merged_manifest and
     * android_resource_apk are read from it.
     */
    private static final Properties CONFIG = new Properties();
    /**
     * Set only when the manifest port was busy. While it is null, getManifestFactory returns
     * Robolectric's factory unchanged.
     */
    private static Path apk;

    static {
        try {
            CONFIG.load(AppRunner.class.getResourceAsStream("/com/android/tools/test_config.properties"));
        } catch (IOException e) {
            // A failure here fails the class initialization, so no runner can be built in this
            // JVM.
            throw new IllegalStateException(e);
        }
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Every test class builds its own runner, so this is called once per class; only the first
        // call starts anything.
        startServer();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Building on Robolectric's configuration keeps its defaults. The per-method class is
        // never loaded; its name only makes this configuration unique, so no two test methods
        // share a sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName()).build();
    }

    /** The process ends: its screens close and the IM session stops polling. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // App is loaded through the bootstrapped test class's loader, because the App class
            // this runner sees is a different copy whose static state the test never touched.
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
        // sandboxManager and sandboxesByKey are private Robolectric fields read by reflection, so
        // a rename in Robolectric fails here at run time, not at compile time.
        Object manager = ReflectionHelpers.getField(this, "sandboxManager");
        synchronized (manager) {
            Map<?, ? extends Sandbox> sandboxes = ReflectionHelpers.getField(manager, "sandboxesByKey");
            // Each sandbox is shut down before the map is cleared, so the next test always builds
            // a fresh one.
            sandboxes.values().forEach(Sandbox::shutdown);
            sandboxes.clear();
        }
    }

    /**
     * Starts the server if this JVM has none, on the manifest's port; while another JVM holds that
     * port, on a free one, which the app then reads as its API_BASE_URL (a copy of the resource
     * APK, whose manifest names that port).
     */
    public static synchronized void startServer() {
        if (server != null) return;
        try {
            Matcher m = Pattern.compile("API_BASE_URL\"\\s+android:value=\"https?://[^:/\"]+:(\\d+)/")
                    .matcher(Files.readString(Path.of(CONFIG.getProperty("android_merged_manifest"))));
            if (!m.find()) throw new IllegalStateException("no API_BASE_URL port in the manifest");
            try {
                // BindException means another process, such as a second test JVM, holds the port;
                // any other IOException falls through to the outer catch.
                server = StubServer.start(Integer.parseInt(m.group(1)));
            } catch (BindException busy) {
                int port = 0;
                // Port 0 lets the OS choose a port, and choices below 10000 are asked for again.
                // This keeps the new port at five digits, the same length as a five-digit manifest
                // port, which the in-place byte replacement in copyApk needs.
                while (port < 10000 || port > 65535) {
                    try (ServerSocket free = new ServerSocket(0)) {
                        port = free.getLocalPort();
                    }
                }
                server = StubServer.start(port);
                // The colon and slash around the port mean only the URL's port text is replaced,
                // not other places where the same digits appear.
                apk = copyApk(":" + m.group(1) + "/", ":" + port + "/");
            }
        } catch (IOException e) {
            // Unchecked, so it propagates out of the runner's constructor and fails the test
            // class.
            throw new IllegalStateException("stand-in server not started", e);
        }
    }

    /** The resource APK with the port in its binary manifest (UTF-16 strings) replaced, same length. */
    private static Path copyApk(String from, String to) throws IOException {
        // One temporary copy per JVM, since startServer does its work only once; the file is
        // removed when the JVM exits.
        Path out = Files.createTempFile("resources", ".ap_");
        out.toFile().deleteOnExit();
        // Strings in the binary manifest are UTF-16LE, so ":8080/" is searched for as its 12 bytes
        // (6 characters, 2 bytes each).
        byte[] a = from.getBytes(StandardCharsets.UTF_16LE), b = to.getBytes(StandardCharsets.UTF_16LE);
        try (ZipFile zip = new ZipFile(CONFIG.getProperty("android_resource_apk"));
             ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(out))) {
            // Every entry is copied, so the copy differs from the source only in the manifest
            // bytes.
            for (ZipEntry e : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(e).readAllBytes();
                if (e.getName().equals("AndroidManifest.xml")) {
                    for (int i = 0; i + a.length <= data.length; i++) {
                        // Overwrites each match in place without moving the bytes after it, so the
                        // result is a valid manifest only when b and a have the same length.
                        if (Arrays.equals(data, i, i + a.length, a, 0, a.length)) System.arraycopy(b, 0, data, i, b.length);
                    }
                }
                ZipEntry n = new ZipEntry(e.getName());
                // ZipOutputStream needs the size and CRC before it writes a STORED entry. Entries
                // with any other method are written with its default compression.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setMethod(ZipEntry.STORED);
                    n.setSize(data.length);
                    n.setCrc(crc.getValue());
                }
                z.putNextEntry(n);
                z.write(data);
                z.closeEntry();
            }
        }
        return out;
    }

    @Override
    protected ManifestFactory getManifestFactory(Config config) {
        ManifestFactory factory = super.getManifestFactory(config);
        // Each identified manifest keeps its package, manifest file, resource and asset dirs, and
        // libraries, but names the copied APK as its resource APK.
        return apk == null ? factory : c -> {
            ManifestIdentifier id = factory.identify(c);
            return new ManifestIdentifier(id.getPackageName(), id.getManifestFile(), id.getResDir(), id.getAssetDir(), id.getLibraries(), apk);
        };
    }
}
