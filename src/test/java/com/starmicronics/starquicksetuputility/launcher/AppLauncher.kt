package com.starmicronics.starquicksetuputility.launcher

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standins.PrinterStandIn
import java.io.File
import java.net.InetAddress

/**
 * Starts the app as Android would, with Robolectric as the host: the Application from the manifest, then
 * the activity that the intent resolves to (the MAIN/LAUNCHER one by default). It follows the activities
 * that a trampoline starts as it finishes, lets the main looper settle, prints the texts on the screen
 * and writes a PNG of it. Run through start.sh; not part of the test suite.
 *
 * System properties: app.intent = "" (launcher) | an activity class | a URI; app.extras = "key=value,...";
 * app.screenshot = the PNG path; app.usb.printer / app.bt.printer = the model name of a printer stand-in
 * that the host's USB / Bluetooth (paired) then reports (HostPrinters); app.registered.printer = the model name of
 * a LAN printer stand-in (127.0.21.3) that is registered as the search registers it, with the screen given 5 s to
 * read it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [HostPrinters.ShadowUsbPrinterConnection::class,
    HostPrinters.ShadowBluetoothPrinter::class, HostPrinters.ShadowBluetoothPrinterAdapter::class])
class AppLauncher {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val mac = byteArrayOf(0x00, 0x11, 0x62, 0x0A, 0x0B, 0x0C)
        System.getProperty("app.usb.printer").orEmpty().takeIf { it.isNotEmpty() }?.let {
            HostPrinters.attachUsb(PrinterStandIn(InetAddress.getByName("127.0.21.1"), it, mac), "2580022000015", "Star $it")
        }
        System.getProperty("app.bt.printer").orEmpty().takeIf { it.isNotEmpty() }?.let {
            HostPrinters.attachBluetooth(PrinterStandIn(InetAddress.getByName("127.0.21.2"), it, mac), "00:11:62:0A:0B:0C", it, paired = true)
        }
        val registered = System.getProperty("app.registered.printer").orEmpty().takeIf { it.isNotEmpty() }?.let {
            val printer = PrinterStandIn(InetAddress.getByName("127.0.21.3"), it, mac)
            PrinterPreferences(context).apply {
                saveConnectionInfo(InterfaceType.LAN, "127.0.21.3", "", "00:11:62:0A:0B:0C")
                setVersionInformation("${printer.firmwareName}Ver${printer.firmwareVersion}")
            }
        }
        var intent = intentFor(System.getProperty("app.intent").orEmpty(), context.packageName)
        System.getProperty("app.extras").orEmpty().split(',').filter { '=' in it }.forEach {
            val (key, value) = it.split('=', limit = 2)
            when {
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                value.toIntOrNull() != null -> intent.putExtra(key, value.toInt())
                else -> intent.putExtra(key, value)
            }
        }
        println("Application: ${context.javaClass.name}")
        repeat(MAX_HOPS) {
            val component = intent.component ?: context.packageManager.resolveActivity(intent, 0)
                ?.activityInfo?.let { ComponentName(it.packageName, it.name) }
                ?: error("No activity of the app handles $intent")
            intent.component = component
            println("Starting ${component.className} with $intent")
            val activity = Robolectric.buildActivity(Class.forName(component.className).asSubclass(Activity::class.java), intent)
                .setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            if (registered != null) repeat(50) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
            val next = shadowOf(activity).nextStartedActivity
            if (activity.isFinishing && next != null) {
                intent = next
                return@repeat
            }
            show(activity)
            return
        }
    }

    private fun intentFor(target: String, packageName: String): Intent = when {
        target.isEmpty() -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
        "://" in target -> Intent(Intent.ACTION_VIEW, Uri.parse(target))
        else -> Intent().setClassName(packageName, target)
    }

    private fun show(activity: Activity) {
        println("Screen: ${activity.javaClass.name} \"${activity.title}\"")
        val root = activity.window.decorView
        texts(root).forEach { println("  $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("Dialog:")
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("app.screenshot") ?: "target/app/screen.png").absoluteFile
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val MAX_HOPS = 5
    }
}
