/*
 * A second singleton RxJava Action with the same behaviour: each run() logs the fixed doFinally
 * marker through HttpLog.d.
 */
package app.http.log;

import com.dalnoza.rxhttp.utils.HttpLog;

import io.reactivex.functions.Action;

public final class DoFinallyLoggerAlt implements Action {
    public static final DoFinallyLoggerAlt INSTANCE = new DoFinallyLoggerAlt();

    @Override
    public final void run() {
        HttpLog.d("+++doFinally+++");
    }

    private DoFinallyLoggerAlt() {
    }
}
