package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

@Suppress("PrivateApi", "DiscouragedPrivateApi")
object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * A failure building the handler leaves this null rather than failing class initialization, so
     * callers must handle a missing handler.
     */
    val handler = runCatching {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }

        // API 28 exposes Handler.createAsync, looked up by reflection; older levels fall back to
        // the hidden three-argument constructor, and a plain sync handler if that is absent.
        return if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
            method.invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType,
                    )
                    .newInstance(looper, null, true)
            } catch (_: NoSuchMethodException) {
                // Just return sync handler
                Handler(looper)
            }
        }
    }
}
