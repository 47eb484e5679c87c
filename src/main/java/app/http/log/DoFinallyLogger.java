package app.http.log;

import com.dalnoza.rxhttp.utils.HttpLog;

import j.a.x0.a;

/**
 * Stateless, so one shared INSTANCE serves every use. The private constructor prevents other
 * instances.
 */
public final class DoFinallyLogger implements a {
    public static final DoFinallyLogger INSTANCE = new DoFinallyLogger();

    @Override
    public final void run() {
        HttpLog.d("+++doFinally+++");
    }

    private DoFinallyLogger() {
    }
}
