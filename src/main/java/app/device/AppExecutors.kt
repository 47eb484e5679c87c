/*
 * Provides two shared Executor singletons. One runs commands on the Android main thread through a
 * Handler bound to the main Looper. The other queues commands onto a fixed pool of three worker
 * threads. Both are created when the object is first accessed and are reused by every caller.
 */
package app.device

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object AppExecutors {

    private val mainExecutor = MainExecutor()
    private val backgroundExecutor = BackgroundExecutor()

    fun getBackgroundExecutor(): BackgroundExecutor {
        return backgroundExecutor
    }

    fun getMainExecutor(): MainExecutor {
        return mainExecutor
    }

    class MainExecutor : Executor {

        private val handler = Handler(Looper.getMainLooper())

        /**
         * The delay is in milliseconds, as Handler.postDelayed expects.
         */
        fun postDelayed(command: Runnable, delay: Long) {
            handler.postDelayed(command, delay)
        }

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    class BackgroundExecutor : Executor {

        private val threadPool = Executors.newFixedThreadPool(3)

        override fun execute(command: Runnable) {
            threadPool.execute(command)
        }
    }
}
