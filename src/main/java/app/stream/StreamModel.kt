/*
 * Runs one remote-stream session on top of StreamManager. applyStreamSettings works out resolution
 * and frame rate, registers StreamCallback and calls startStream, which sends credentials and any
 * valid surfaces. The surface callbacks resend the surfaces, and they restart the stream only once
 * startStage has reached readyStage. StreamCallback turns native stream events into work on the UI
 * thread or the handler. Reconnection state (reconnectCount, firstConnect, closed) is shared by
 * scheduleReconnect, reconnect and the nested ConfigTask and ReconnectTask runnables. All
 * reconnect timers go through one handler, so they can be cancelled.
 */
package app.stream

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import app.appctx.ToastUtils
import app.dialog.DialogRunnable
import app.gesture.MousePadController
import app.gesture.TouchZoomController
import app.streamscreen.StreamPresenter
import app.remote.binding.StreamActivityBinding
import app.remote.ui.DisplayController
import app.remote.ui.ResizeTask
import app.remote.ui.SettingsCache
import app.task.ActionRunnable
import app.task.CallbackRunnable
import app.task.WebBridge
import app.ui.base.BaseDialog
import stream.app.StreamManager
import kotlin.math.roundToInt

/**流控制model  */
class StreamModel(activity: Activity, @JvmField val binding: StreamActivityBinding, @JvmField val streamSession: StreamPresenter) :
    BaseStreamModel(activity) {

    /**
     * Volatile so that a write on one thread is seen by tasks on others. Once it is true,
     * reconnect, scheduleReconnect and the closed-checking task kinds stop acting.
     */
    @kotlin.jvm.Volatile
    @JvmField
    var closed: Boolean = false
    /**
     * startStream sets this to initialStage (1). surfaceChanged starts the stream only when it is
     * at least readyStage (4).
     */
    @JvmField
    var startStage: Int = 0

    private val initialStage: Int = 1
    @JvmField
    val readyStage: Int = 4

    /**
     * These private sizes are only written after each surfaceChanged and read in its log line.
     */
    private var lastWidth: Int = 0
    private var lastHeight: Int = 0

    internal var flag: Boolean = false

    // 重连状态
    @JvmField
    var reconnectCount: Int = 0
    /**
     * The 0x1006 event is treated as "connected" only while this is true. reconnect sets it back
     * to true so the next 0x1006 counts again.
     */
    @JvmField
    var firstConnect: Boolean = true
    @JvmField
    var connected: Boolean = false
    /**
     * The no-argument Handler binds to the constructing thread's looper. Retry and timeout
     * runnables are posted here, so removeCallbacks can cancel them.
     */
    @JvmField
    val handler = Handler()
    val videoSurfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int,height: Int) {
            println("StreamModel surfaceCallback-->surfaceCallback width:$width,height:$height")
            // This is the surface size. The decoded video size arrives separately, through event
            // 0x1005.
            DisplayController.INSTANCE.run { streamWidth = width; streamHeight = height }
            // Surface 1 is videoSurface and 2 is cursorSurface. A surface that is not valid is
            // skipped.
            if (binding.videoSurface.holder.surface.isValid) {
                StreamManager.getInstance().updateSurface(1, binding.videoSurface.holder.surface);
            }
            if (binding.cursorSurface.holder.surface.isValid) {
                StreamManager.getInstance().updateSurface(2, binding.cursorSurface.holder.surface);
            }
            // This guard keeps a surface resize during setup from starting the stream before the
            // session is ready.
            if (startStage >= readyStage) {
                StreamManager.getInstance().startStream();
                Log.d("dlc","start stream call after surfacechange lastWidth $lastWidth newWidth $width lastHeight $lastHeight newHeight $height")
            }
            lastWidth = width
            lastHeight = height
        }
        override fun surfaceCreated(holder: SurfaceHolder) {

        }
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Log.d("dlcstream","onstop3")
            // Losing the video surface stops the stream. A later surfaceChanged restarts it if
            // startStage is still ready.
            StreamManager.getInstance().stopStream();
        }

    }

    /**
     * Only refreshes the cursor surface (2) and never starts or stops the stream.
     */
    val cursorSurfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {}
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
            if (binding.cursorSurface.holder.surface.isValid) {
                StreamManager.getInstance().updateSurface(2, binding.cursorSurface.holder.surface);
            }
        }
        override fun surfaceDestroyed(holder: SurfaceHolder) {

        }
    }

    /**
     * Configures credentials synchronously on the caller's thread, then passes whichever surfaces
     * are already valid. Surfaces that are not yet valid get passed by the surface callbacks
     * later.
     */
    fun startStream() {
        startStage = initialStage
        // 直接在当前线程调用，不开新线程
        val result = StreamManager.getInstance().setupStreamParameters(streamSession.streamParam.name,streamSession.streamParam.clientID,streamSession.streamParam.password)
        Log.d("dlc", "result :$result")
        if (binding.videoSurface.holder.surface.isValid) {
            StreamManager.getInstance().updateSurface(1, binding.videoSurface.holder.surface)
        }
        if (binding.cursorSurface.holder.surface.isValid) {
            StreamManager.getInstance().updateSurface(2, binding.cursorSurface.holder.surface)
        }
    }

    /** 重连间隔毫秒 */
    @JvmField
    val retryDelays = longArrayOf(1000L, 2000L, 4000L, 8000L, 8000L, 8000L)
    /**
     * Reconnect attempt n waits retryDelays[n-1] (1 s, 2 s, 4 s, then 8 s). With six entries there
     * are at most six attempts. After each restart, reconnectTask is posted with this 12-second
     * delay.
     */
    private val retryTimeout = 12000L // 12秒超时

    /**
     * Defaults to this device's screen size and rounded refresh rate. WebBridge.streamParam
     * overrides either value when present.
     */
    fun applyStreamSettings() {
        val defaultWidth: Int = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()
        val defaultHeight: Int = com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
        val display = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultFps = display.defaultDisplay.refreshRate.roundToInt()

        var width = defaultWidth
        var height = defaultHeight
        var fps = defaultFps

        val param = WebBridge.streamParam
        if (param != null) {
            val resolution = param.resolution
            // A missing resolution counts as 1920×1080. A width of 0 or 1 keeps the local screen
            // size, because both branches only print. Any other width takes the parameter's width
            // and height.
            val resWidth = resolution?.w ?: 1920
            val resHeight = resolution?.h ?: 1080
            when (resWidth) {
                0 -> {
                    println("use local resolution.")
                }
                1 -> {
                    println("use remote resolution.")
                }
                else -> {
                    width = resWidth
                    height = resHeight
                }
            }
            // An fps of 0 keeps the display refresh rate.
            if (param.fps == 0) {
                println("use local fps.")
            } else {
                fps = param.fps
            }
        }
        // Puts the width in the high 16 bits and the height in the low 16. For example, 1920×1080
        // gives 1920·65536 + 1080 = 125830200.
        val resolution = (width shl 16) or height
        StreamManager.getInstance().setSettingInt(4098, resolution)
        StreamManager.getInstance().setSettingInt(4097, fps)
        // The listener is registered before startStream, so events from the new session reach
        // streamCallback.
        StreamManager.getInstance().listener = streamCallback
        startStream()
    }
    fun showReconnecting() {
        // The background check means the rounded translucent-black style is applied only on the
        // first call. At density 2.0, the padding is (40 + 0.5).toInt() = 40 px.
        if (binding.progressBar.background == null) {
            val padding = (20f * activity.resources.displayMetrics.density + 0.5f).toInt()
            binding.progressBar.background = GradientDrawable().apply {
                setColor(0xCC000000.toInt())
                cornerRadius = (12f * activity.resources.displayMetrics.density + 0.5f).toInt().toFloat()
            }
            binding.progressBar.setPadding(padding, padding, padding, padding)
            binding.progressText.setTextSize(15f)
        }
        binding.progressBar.visibility = View.VISIBLE
        // The text shows the current attempt against the total retryDelays.size, which is 6.
        binding.progressText.text = activity.getString(cloud.quanerel.remote.R.string.stream_reconnecting, reconnectCount, retryDelays.size)
    }
    fun reconnect() {
        // A count of 0 means no reconnect sequence is running, so a stray call does nothing.
        if (closed || reconnectCount == 0) return
        Log.d("dlcstream","reconnect attempt $reconnectCount/${retryDelays.size}")
        showReconnecting()
        // runCatching lets the restart go on even if tearing down a half-dead session throws.
        runCatching { StreamManager.getInstance().stopStream() }
        runCatching { StreamManager.getInstance().destroy() }
        // Resetting this lets the next 0x1006 event end the reconnect sequence.
        firstConnect = true
        startStream()
        // Removing first keeps at most one timeout pending.
        handler.removeCallbacks(reconnectTask)
        handler.postDelayed(reconnectTask, retryTimeout)
    }

    fun scheduleReconnect() {
        // A sequence must already be started: ConfigTask kind 1 sets the count to 1 before its
        // first call. From there, count 1 becomes 2 and waits retryDelays[1] = 2000 ms, and count
        // 5 becomes 6 and waits 8000 ms.
        if (closed || reconnectCount == 0) return
        handler.removeCallbacks(reconnectTask)
        // On the call made at count 6, the sequence gives up: it resets the count, shows a toast
        // and finishes the session.
        if (reconnectCount >= retryDelays.size) {
            reconnectCount = 0
            ToastUtils.show(activity.getString(cloud.quanerel.remote.R.string.stream_reconnect_failed))
            streamSession.finish()
            return
        }
        reconnectCount++
        showReconnecting()
        // Nested ReconnectTask kind 0 runs reconnect after the backoff delay.
        handler.postDelayed(ReconnectTask(this, 0), retryDelays[reconnectCount - 1])
    }

    /**
     * A single instance, so removeCallbacks in reconnect, scheduleReconnect and ReconnectTask kind
     * 1 can find it.
     */
    @JvmField
    val reconnectTask = app.stream.ConfigTask(this, 0)

    @JvmField
    val gson = com.google.gson.Gson()

    internal val streamCallback = StreamCallback(activity, this)

    /**
     * kind 0 calls reconnect only when the model is not closed and firstConnect is false. kind 1
     * starts a sequence at count 1 only when none is running. kind 2 waits 2000 ms on the handler
     * and then, unless the model is closed, runs app.stream.ConfigTask with kind 2.
     */
    internal class ConfigTask(private val model: StreamModel, private var kind: Int) :Runnable {

        override fun run() {
           when(kind){
               0->{
                   if (!model.closed && !model.firstConnect) {
                       model.reconnect()
                   }
               }
               1->{
                   if (!model.closed && model.reconnectCount == 0) {
                       model.reconnectCount = 1
                       model.scheduleReconnect()
                   }
               }
               2->{
                   model.handler.postDelayed({
                       if (!model.closed) app.stream.ConfigTask(model, 2).run()
                   }, 2000L)
               }
           }
        }

    }

    /**
     * kind 0 calls reconnect. kind 1 ends a running sequence: it zeroes the count, cancels the
     * pending reconnectTask and hides the progress bar. kind 2 only hides the bar. Kinds 3 and 4
     * both call scheduleReconnect.
     */
    internal class ReconnectTask(private val model: StreamModel,private var kind:Int) :Runnable {
        override fun run() {
            when(kind){
                0->{
                    model.reconnect()
                }
                1->{
                    if (!model.closed && model.reconnectCount > 0) {
                        model.reconnectCount = 0
                        model.handler.removeCallbacks(model.reconnectTask)
                        model.binding.progressBar.visibility = View.GONE
                    }
                }
                2->{
                    model.binding.progressBar.visibility = View.GONE
                }
                3->{
                    model.scheduleReconnect()
                }
                4->{
                    model.scheduleReconnect()
                }

            }
        }
    }

    internal class StreamCallback(private val activity: Activity,private val model: StreamModel) :StreamManager.StreamEventListener() {

        override  fun onRecvData(code: Int, buffer: ByteArray?) {
            var byteArray = buffer
            if (byteArray != null) {
                // Cuts the bytes at the first zero byte, or keeps them all when there is none. A
                // null buffer becomes an empty string.
                var endIndex = byteArray.indexOfFirst { it == 0.toByte() }
                if (endIndex == -1) endIndex = byteArray.size
                byteArray = byteArray.take(endIndex).toByteArray()
            } else {
                byteArray = ByteArray(0)
            }
            val dataAsString: String = String(
                byteArray,
                Charsets.UTF_8
            )
            Log.d("dlcstream", "code: $code, Data as string: $dataAsString")
            if (code == 18){
                model.streamSession.onSetGamepadFromJson(dataAsString)
            }else{
                // ActionRunnable gets the original untrimmed buffer, which may be null, not the
                // trimmed bytes.
                activity.runOnUiThread(ActionRunnable(2,buffer))
            }
        }
        override fun onJoystickStart() {

        }

        override fun onStreamInfo(info: String?) {
            if(info!=null){
                // A null info string is dropped.
                activity.runOnUiThread(CallbackRunnable(1, model,info))
            }
        }

        override fun onStreamEvent(event: Int, value: Int, extra: Int) {
            val hexValue = String.format("0x%X", event)
            Log.d("dlcstream","on_stream_event : event $hexValue value $value $extra")
            // Because firstConnect is flipped to false here, this runs once per connection. Later
            // 0x1006 events are skipped until reconnect resets the flag.
            if(event == 0x1006 && model.firstConnect){
                model.firstConnect = false
                // 流连接成功，取消重连
                activity.runOnUiThread(app.stream.ReconnectTask(model, 1))
                val sp = WebBridge.streamParam
                if (sp != null && sp.bitrate != 0) {
                    // The bitrate parameter is scaled by 1024·1024. For example, 20 becomes
                    // 20971520.
                    StreamManager.getInstance().setSettingInt(4099, sp.bitrate * 1024 * 1024)
                }
                // This unqualified ConfigTask is the nested class, so kind 2 starts its 2-second
                // delay on the model's handler.
                model.handler.post(ConfigTask(model,2))
            }
            // This else-if chain is separate from the 0x1006 block above and from the 0x1004 check
            // below, so one event can match more than one of them.
            if (event == 4097 ) {
                // Call runOnUiThread on your Activity context
                activity.runOnUiThread(app.stream.ReconnectTask(model, 2))
            }else if (event == 0x1003 ) {
                // Call runOnUiThread on your Activity context
                activity.runOnUiThread(StreamStatusTask(event,this,value,model))
            }else if (event == 0x2001  ) {
                // Call runOnUiThread on your Activity context
                activity.runOnUiThread(app.stream.ReconnectTask(model, 3))
            }else if(event == 0x1005){
                println("StreamModel StreamClient.Callback-->on_stream_event event:$event,width:$value,height:$extra")

                // For this event, value carries the video width and extra the height. The touch
                // mapping is reset to match them.
                DisplayController.INSTANCE.videoWidth = value
                DisplayController.INSTANCE.videoHeight = extra
                DisplayController.INSTANCE.resetTouch(DisplayController.INSTANCE.touchListener)
                // The resize is posted to the stream layout's root view only in display mode 4002,
                // and only if that binding exists.
                if(SettingsCache.settings.displayMode == 4002){
                    val layoutMain = DisplayController.INSTANCE.streamBinding?.root
                    layoutMain?.post(ResizeTask(value,extra))
                }
            }else if (event == 0x2004){
                activity.runOnUiThread(DialogRunnable(2,activity))
            }else if (event == 0x2002){
                // A value of 0 selects relative mouse mode and turns off smooth scrolling and
                // dragging. Any other value turns both on.
                if(value==0){
                    Log.d("dlc","switch mouse to relative")
                    TouchZoomController.smoothScroll = false
                    MousePadController.dragEnabled = false
                }else{
                    Log.d("dlc","switch mouse to absolute")
                    TouchZoomController.smoothScroll = true
                    MousePadController.dragEnabled = true
                }
            }else if (event == 0x2003){

                if(value==0){
                    Log.d("dlc","privacy screen disabled")
                    // The overlay work runs later on the UI thread. The cache flag is written at
                    // once, on the callback's thread.
                    activity.runOnUiThread(ScreenTask(0))
                    // privacyScreenOn holds the privacy state that HotKeyFragment reads to choose its
                    // screen item.
                    SettingsCache.privacyScreenOn = false
                }else{
                    Log.d("dlc","privacy screen enabled")
                    activity.runOnUiThread(OverlayTask(0))
                    SettingsCache.privacyScreenOn = true
                }
            }
            // Checked after the chain for every event. Only a value of 0 leads to
            // scheduleReconnect through task kind 4.
            if (event == 0x1004 && value == 0) {
                activity.runOnUiThread(app.stream.ReconnectTask(model, 4))
            }
        }

        /**
         * Cancel and confirm both finish the activity.
         */
        internal class ActivityFinisher(private val activity: Activity) :
            BaseDialog.DialogCallback() {
            override fun onCancel() {
                activity.finish()
            }
            override fun onConfirm() {
                activity.finish()
            }
        }
    }
}
