package app.http.log;

import com.dalnoza.rxhttp.utils.HttpLog;

import j.a.x0.a;

/**
 * Stateless, so one shared INSTANCE serves every use. The private constructor prevents other
 * instances.
 */
public final class DoFinallyLoggerAlt implements a {
    public static final DoFinallyLoggerAlt INSTANCE = new DoFinallyLoggerAlt();

    @Override
    public final void run() {
        HttpLog.d("+++doFinally+++");
    }

    private DoFinallyLoggerAlt() {
    }
}
