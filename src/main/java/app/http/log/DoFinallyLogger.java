/*
 * Singleton RxJava Action that logs a fixed doFinally marker through HttpLog.d each time it runs.
 */
package app.http.log;

import com.dalnoza.rxhttp.utils.HttpLog;

import io.reactivex.functions.Action;

public final class DoFinallyLogger implements Action {
    public static final DoFinallyLogger INSTANCE = new DoFinallyLogger();

    @Override
    public final void run() {
        HttpLog.d("+++doFinally+++");
    }

    private DoFinallyLogger() {
    }
}
