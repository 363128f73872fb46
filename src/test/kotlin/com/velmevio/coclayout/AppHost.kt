package com.velmevio.coclayout

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.velmevio.coclayout.Activity.MainActivity
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Retrofit2Services.MatchPointTable.ApiCallingInstance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException
import java.net.Socket
import java.time.Duration

/**
 * The host's part, which Android does on a device: the content stand-in on this machine, the
 * connectivity broadcast that a registered receiver gets, and a main looper that runs with real
 * time passing, so that network callbacks and delayed posts arrive.
 */
object AppHost {
    private var server: Process? = null
    val contentDir = File(System.getProperty("content.dir") ?: "stubs/content")

    fun startContentServer() {
        if (server != null) return
        server = ProcessBuilder("python3", "-m", "http.server", "8731", "--bind", "127.0.0.1", "--directory", contentDir.path)
            .redirectErrorStream(true).redirectOutput(File("target/content-server.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { server?.destroy() })
        repeat(100) {
            try {
                Socket("127.0.0.1", 8731).close()
                return
            } catch (e: IOException) {
                Thread.sleep(100)
            }
        }
    }

    /** Runs the main looper until [done] holds; false if it does not within [seconds]. */
    fun waitFor(seconds: Long = 15, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Delivers a connectivity change to the registered receivers, after the screen has resumed. */
    fun connectivityChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app as its launcher does, online, with the content stand-in running. */
    fun launchMain(): MainActivity {
        startContentServer()
        ApplicationClass.mLastClickTime = 0
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        connectivityChanged()
        return main
    }

    /** Runs [block] while every content file the app asks for is missing: the server answers 404. */
    fun withContentMissing(block: () -> Unit) {
        val field = ApiCallingInstance::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
        val real = ApiCallingInstance.retrofitInstance
        field.set(null, real.newBuilder().baseUrl(real.baseUrl().resolve("missing/")!!).build())
        try {
            block()
        } finally {
            field.set(null, real)
        }
    }

    /** The activity that [from] started last, created and resumed as Android would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component?.className}" }
        val next = Robolectric.buildActivity(type, intent).setup().get()
        connectivityChanged()
        return next
    }
}
