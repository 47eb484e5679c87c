/*
 * Runs the app inside Robolectric as its own small host. It keeps a static stack of
 * ActivityControllers, and follow() is the pump the other calls go through: it idles the main
 * looper, closes finished activities and hands their results to the caller, and builds any
 * activity the app asked to start. waitFor polls follow() against a real-time timeout. windows,
 * view and text search the shown windows from the top down, and click, tap, type and login act on
 * them and then call follow(). stop() clears the stack between tests.
 */
package com.torteren.tximprojectnew.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.torteren.tximprojectnew.R;

import com.tencent.imsdk.v2.V2TIMManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The host's part of a run: starts the app from its launcher, starts the activities it asks for
 * (results go back to the caller), idles the main looper while the server answers, and drives
 * views. Tests run with {@code @RunWith(AppRunner.class)}.
 */
public final class App {
    public static final String PASSWORD = "pass1234";
    /** The pay password the tests set. */
    public static final String PAY = "135790";
    private static final long TIMEOUT_MS = 30_000;
    /**
     * Bottom-first records of the activities App has built; the last one is the top screen. The
     * list is static, so it outlives a test unless stop() clears it.
     */
    private static final List<Rec> stack = new ArrayList<>();
    public static final String LOGIN = "com.torteren.tximprojectnew.ui.modules.account.LoginActivity";
    public static final String MAIN = "com.torteren.tximprojectnew.ui.modules.MainActivity";
    private static final Random RND = new Random();

    /**
     * One running activity: its controller, the activity that was on top when it was launched, and
     * its request code, which follow() uses to hand its result back.
     */
    private static final class Rec {
        ActivityController<? extends Activity> c;
        Activity caller;
        int requestCode;
    }

    private App() {
    }

    /** The manifest's launcher activity started as the host starts it; returns the screen it lands on. */
    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // NEW_TASK is added, as for a start from outside an activity. startActivity only records
        // the intent, and follow() builds the activity.
        app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return follow();
    }

    /** The end of the process (called by AppRunner after each test): screens closed, IM session stopped. */
    public static void stop() {
        // Closes over a copy of the stack; the stack is then cleared and the IM session logged
        // out, so the next test starts with neither.
        for (Rec r : new ArrayList<>(stack)) close(r);
        stack.clear();
        V2TIMManager.getInstance().logout(null);
    }

    /** Kills the running screens and starts the manifest's Application and launcher again (a process restart). */
    public static Activity restart() throws Exception {
        stop();
        Application old = RuntimeEnvironment.getApplication();
        // A new instance of the same Application class is attached to the old base context and
        // installed in RuntimeEnvironment before onCreate runs, so lookups of the application
        // during onCreate get the new one.
        Application app = (Application) Class.forName(old.getClass().getName()).getDeclaredConstructor().newInstance();
        shadowOf(app).callAttach(old.getBaseContext());
        RuntimeEnvironment.setApplicationSupplier(() -> app);
        RuntimeEnvironment.application = app;
        app.onCreate();
        return start();
    }

    /** The back key on the top screen. */
    public static Activity back() {
        Activity a = top().c.get();
        // Down then up, both sent to the top activity's dispatchKeyEvent; follow() then handles
        // any finish or start they caused.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return follow();
    }

    /** Backs out to the main screen at a person's pace. */
    public static void home() {
        // Each round advances a second of looper time before pressing back, and follow() gives the
        // new top; the loop ends once MAIN is on top.
        for (Activity top = follow(); !top.getClass().getName().equals(MAIN); top = follow()) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            back();
        }
    }

    /** Logs out through Mine → log out; returns the login screen. */
    public static Activity logout() {
        home();
        click(R.id.main_tab_mine);
        click(R.id.mine_btn_logout);
        // The dialog's confirm button is found by the sure string, as the top screen words it.
        click(text(string(R.string.sure)));
        return waitFor(LOGIN);
    }

    /** The user leaves the app (home key) and comes back to it: the top screen stops and resumes. */
    public static Activity leaveAndReturn() {
        top().c.pause().stop();
        // follow() runs between stop and restart, so work posted by the stop runs before the
        // screen comes back.
        follow();
        top().c.restart().resume();
        return follow();
    }

    /** Idles the main looper, starts the activities asked for, closes finished ones; returns the top one. */
    public static Activity follow() {
        // Repeats until a pass neither closes nor starts anything, since a close or a start can
        // make the app finish or start another screen.
        for (boolean changed = true; changed; ) {
            ShadowLooper.idleMainLooper();
            changed = false;
            // Scans top down and closes every finishing activity in the stack, not only the top
            // one.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Rec r = stack.get(i);
                if (!r.c.get().isFinishing()) continue;
                boolean top = i == stack.size() - 1;
                close(r);
                stack.remove(r);
                // A result goes back only when the activity was started for one (requestCode >= 0)
                // and its caller is still on the stack. For example, a screen started with code 5
                // hands its result code and intent to the caller's onActivityResult with 5.
                if (r.requestCode >= 0 && stack.stream().anyMatch(o -> o.c.get() == r.caller)) {
                    shadowOf(r.caller).internalCallDispatchActivityResult(null, r.requestCode,
                            shadowOf(r.c.get()).getResultCode(), shadowOf(r.c.get()).getResultIntent());
                }
                // Only a closed top makes the new top restart and resume, undoing the pause and
                // stop that launch gave it.
                if (top && !stack.isEmpty()) top().c.restart().resume();
                changed = true;
            }
            // The next start is read by reflection from the Instrumentation's shadow, which keeps
            // the request code; the application shadow's record of the same start is then taken
            // off as well.
            IntentForResult next = ReflectionHelpers.callInstanceMethod(Shadow.extract(
                    ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "getNextStartedActivityForResult");
            if (next != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                launch(next);
                changed = true;
            }
        }
        return stack.isEmpty() ? null : top().c.get();
    }

    @SuppressWarnings("unchecked")
    private static void launch(IntentForResult next) {
        Intent intent = next.intent;
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        // An implicit intent is resolved through the package manager; one with no match, or one
        // matching another package, is logged and not started.
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                System.out.println("[test] not started (outside the app): " + intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            // A class the intent names but the test classpath lacks fails the test here.
            throw new AssertionError("started activity not built: " + cn.getClassName());
        }
        Rec r = new Rec();
        // The caller is the top at launch time, which is where a result will go back.
        r.caller = stack.isEmpty() ? null : top().c.get();
        r.requestCode = next.requestCode;
        // CLEAR_TASK finishes every running activity, and the next follow() pass closes them;
        // otherwise the old top is paused and stopped before the new one is built.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Activity a : activities()) a.finish();
        } else if (!stack.isEmpty()) {
            top().c.pause().stop();
        }
        r.c = Robolectric.buildActivity(cls, intent);
        // Added before setup(), so if setup throws, the record is still on the stack and stop()
        // closes it.
        stack.add(r);
        // setup() runs create, start, postCreate, resume and visible, so the activity is shown
        // before launch returns.
        r.c.setup();
    }

    private static void close(Rec r) {
        try {
            // A failing close is logged rather than thrown, so one screen's teardown does not stop
            // the others from closing.
            r.c.close();
        } catch (RuntimeException e) {
            System.out.println("[test] closing " + r.c.get() + ": " + e);
        }
    }

    private static Rec top() {
        return stack.get(stack.size() - 1);
    }

    /** The running activities, bottom first. */
    public static List<Activity> activities() {
        List<Activity> out = new ArrayList<>();
        for (Rec r : stack) out.add(r.c.get());
        return out;
    }

    /** Lets the main looper run (clock moving with real time) until the condition holds or the timeout passes. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Each round pumps follow() and checks, then sleeps 20 ms of real time and advances the
        // looper clock 20 ms, so posted delays run at about real speed. On timeout the error lists
        // the top activity, the texts and the last toast.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            follow();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                Activity top = stack.isEmpty() ? null : top().c.get();
                throw new AssertionError("timed out waiting for " + what + "; top: " + top
                        + ", texts: " + texts() + ", last toast: " + toast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits until an activity of the class with this name is on top and returns it. */
    public static Activity waitFor(String className) {
        // The name is compared exactly, so a subclass does not match, unlike the Class overload.
        waitFor(className + " on top", () -> !stack.isEmpty() && top().c.get().getClass().getName().equals(className));
        return top().c.get();
    }

    /** Waits until an activity of this class is on top and returns it. */
    public static <T extends Activity> T waitFor(Class<T> screen) {
        // isInstance is used, so a subclass of the screen also matches.
        waitFor(screen.getSimpleName() + " on top", () -> !stack.isEmpty() && screen.isInstance(top().c.get()));
        return screen.cast(top().c.get());
    }

    /** Lets the app run until no screen has opened or closed for a second; returns the top one. */
    public static Activity settle() {
        // One-element arrays let the lambda keep the last top and the time it changed. That time
        // restarts at each change, and an empty stack never settles, so it times out after 30 s.
        Activity[] last = {follow()};
        long[] since = {System.currentTimeMillis()};
        waitFor("the screens to settle", () -> {
            Activity top = stack.isEmpty() ? null : top().c.get();
            if (top != last[0]) {
                last[0] = top;
                since[0] = System.currentTimeMillis();
            }
            return top != null && System.currentTimeMillis() - since[0] > 1000;
        });
        return last[0];
    }

    /** Waits until a toast with this text (or containing it) was shown. */
    public static void waitForToast(String text) {
        // Only the latest toast is checked, so a matching toast followed by another one is not
        // seen.
        waitFor("toast \"" + text + "\"", () -> toast() != null && toast().contains(text));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Root views of the shown windows (the top activity, dialogs, popups), topmost last. */
    public static List<View> windows() {
        List<View> below = new ArrayList<>();
        // Decor views of all but the top activity are left out, so covered screens are never
        // searched; shown dialogs and popups stay in.
        for (int i = 0; i < stack.size() - 1; i++) below.add(stack.get(i).c.get().getWindow().getDecorView());
        List<View> out = new ArrayList<>();
        // WindowManagerGlobal's private mViews list of root views is read by reflection, keeping
        // only those shown.
        for (View v : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (v.isShown() && !below.contains(v)) out.add(v);
        }
        return out;
    }

    /** The shown view with this id in the topmost window that has one. */
    public static <T extends View> T view(int id) {
        List<View> w = windows();
        // Searched from the last window back; a view found but hidden is skipped, and lower
        // windows are tried.
        for (int i = w.size() - 1; i >= 0; i--) {
            T v = w.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no shown view " + RuntimeEnvironment.getApplication().getResources().getResourceName(id)
                + "; texts: " + texts());
    }

    /** The shown text view whose text is this one, topmost window first. */
    public static TextView text(String text) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            TextView v = find(w.get(i), text);
            if (v != null) return v;
        }
        throw new AssertionError("no shown text \"" + text + "\"; texts: " + texts());
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    public static View row(String text) {
        View v = text(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The string as the top screen (else the app) words it. */
    public static String string(int id, Object... args) {
        return (stack.isEmpty() ? RuntimeEnvironment.getApplication() : top().c.get()).getString(id, args);
    }

    private static TextView find(View v, String text) {
        // Depth-first with children in order; a hidden view cuts off its whole subtree, and
        // contentEquals needs the exact text.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Texts a person sees in all shown windows. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View w : windows()) out.addAll(Screens.visibleTexts(w));
        return out;
    }

    public static void click(int id) {
        click(view(id));
    }

    /** A tap: the view, or the nearest clickable view or list row holding it, is clicked if enabled. */
    public static void click(View v) {
        View target = v;
        // Climbs to the nearest clickable ancestor. A row inside an AdapterView is clicked through
        // performItemClick with its position and id, so item listeners fire, and that ends the
        // click.
        while (!target.isClickable()) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                follow();
                return;
            }
            if (!(target.getParent() instanceof View)) throw new AssertionError("nothing clickable at " + v);
            target = (View) target.getParent();
        }
        // A disabled target fails the test rather than being clicked.
        if (!target.isEnabled()) throw new AssertionError("not enabled: " + target);
        target.performClick();
        follow();
    }

    /** A finger's tap (down, up) on the view: the app tells taps from code by the pressed state. */
    public static void tap(View v) {
        press(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** A finger's tap at the view's place in its window: whatever is drawn on top there takes it. */
    public static void tapAt(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window location plus half the size gives the centre in window coordinates, sent to the
        // root view; e.g. a 100×40 view at (20, 300) is pressed at (70, 320).
        press(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    private static void press(View target, float x, float y) {
        // Both events share down time t, with the up 50 ms after it at the same point.
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        follow();
    }

    public static void type(int id, String text) {
        TextView v = view(id);
        // Sets the text directly, without key events; follow() then runs whatever the change
        // posted.
        v.setText(text);
        follow();
    }

    public static void check(int id, boolean checked) {
        CompoundButton b = view(id);
        // Clicks only when the state differs, so asking for the current state does nothing.
        if (b.isChecked() != checked) click(b);
    }

    /** Logs in through the login screen's own views (from the start if no login screen is on top); returns the main screen. */
    public static Activity login(String account, String password) {
        // Starts the app unless the login screen is already on top, then waits for it either way.
        if (stack.isEmpty() || !top().c.get().getClass().getName().equals(LOGIN)) start();
        waitFor(LOGIN);
        type(R.id.login_et_account, account);
        type(R.id.login_et_password, password);
        check(R.id.cb_user_agreements, true);
        click(R.id.login_btn_submit);
        return waitFor(MAIN);
    }

    /** A new account on the server (phone number login name, password {@link #PASSWORD}); returns its login name. */
    public static String newUser() {
        // The nickname is a fixed prefix plus a number below 10000, so nicknames can repeat; the
        // phone number tells users apart.
        return newUser("用户" + RND.nextInt(10000)).get("userphone").toString();
    }

    /** As {@link #newUser()}; returns the server's profile of the user (appuser/info fields plus userSig). */
    public static Map<String, Object> newUser(String nickname) {
        // Tries fresh numbers until createUser stops throwing IllegalStateException; there is no
        // limit on the number of tries.
        while (true) {
            try {
                return StubServer.createUser(newPhone(), PASSWORD, nickname);
            } catch (IllegalStateException taken) {
                // another test made that number
            }
        }
    }

    /** A phone number no account uses yet. */
    public static String newPhone() {
        // Gives 13 followed by nine zero-padded random digits, e.g. 42 gives 13000000042.
        return String.format("13%09d", RND.nextInt(1_000_000_000));
    }
}
