package com.obvomex.renpet

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as Android does, with Robolectric as the host: RenApplication, then the launcher
 * activity, then each activity the app opens. Prints every screen it reaches with its texts and
 * saves a PNG of it under target/screens. Standard input plays the user, one command a line:
 * tap ID (or tap ID N, the N-th view with that id in screen order), type ID TEXT, wait MILLIS, back,
 * launch (opens the app again), and grant or deny to answer a permission request. It stops at the
 * end of the input.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private var shots = 0
    private val stack = mutableListOf<Activity>()
    private val activity get() = stack.last()

    @Test
    fun run() {
        stack += Host.launch()
        settle(4000)
        System.`in`.bufferedReader().forEachLine { line ->
            val words = line.trim().split(" ", limit = 3)
            val view = words.getOrNull(1)?.let { find(it, if (words[0] == "tap") words.getOrNull(2)?.toIntOrNull() else null) }
            when (words[0]) {
                "tap" -> view?.performClick() ?: println("no view ${words[1]}")
                "type" -> (view as? EditText)?.setText(words.getOrElse(2) { "" }) ?: println("no field ${words[1]}")
                "wait" -> Unit
                "grant", "deny" -> Host.answer(activity, words[0] == "grant")
                "back" -> topDialog()?.dismiss() ?: activity.onBackPressed()
                "launch" -> stack += Host.launch()
                "" -> return@forEachLine
                else -> println("commands: tap ID [N], type ID TEXT, wait MILLIS, back, launch, grant, deny")
            }
            settle(if (words[0] == "wait") words[1].toLong() else 500)
        }
    }

    /** Lets the app run, follows the activities it opens, and shows the screen if it changed. */
    private fun settle(millis: Long) {
        repeat(10) {
            Host.idle(millis / 10)
            Thread.sleep(60)
        }
        while (true) stack += Host.follow() ?: break
        stack.removeAll { it.isFinishing && it != stack.last() }
        if (activity.isFinishing && stack.size > 1) stack.removeLast()
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        ShadowToast.reset()
        show()
    }

    private fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun find(name: String, n: Int?): View? {
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        if (n == null) return topDialog()?.findViewById(id) ?: activity.findViewById(id)
        return shown(topDialog()?.window?.decorView ?: activity.window.decorView).filter { it.id == id }.getOrNull(n - 1)
    }

    /** The views a person sees, in the order the screen print lists them. */
    private fun shown(view: View): List<View> = if (view.visibility != View.VISIBLE) emptyList()
        else listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { shown(view.getChildAt(it)) } else emptyList()

    private var last = ""

    private fun show() {
        val root = topDialog()?.window?.decorView ?: activity.window.decorView
        val texts = StringBuilder()
        collect(root, texts)
        shadowOf(activity).lastRequestedPermission?.takeUnless { activity.isFinishing }?.let {
            texts.append("  permission request: ${it.requestedPermissions.joinToString()} [grant / deny]\n")
        }
        val screen = "== ${activity.javaClass.simpleName}${topDialog()?.let { " / " + it.javaClass.simpleName } ?: ""}\n$texts"
        if (screen == last) return
        last = screen
        val file = File("target/screens/${++shots}-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        print(screen)
        println("   (${file.path})")
    }

    private fun collect(view: View, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.id != View.NO_ID) {
            val hint = if (view is EditText && view.text.isEmpty()) " (${view.hint ?: ""})" else ""
            out.append("  ${view.resources.getResourceEntryName(view.id)}: ${view.text}$hint\n")
        } else if (view.id != View.NO_ID && view.isClickable && view !is ViewGroup) {
            out.append("  ${view.resources.getResourceEntryName(view.id)} [${view.contentDescription ?: "tap"}]\n")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}

fun main() {
    val result = JUnitCore.runClasses(AppLauncher::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
