/*
 * Owns the Flutter engines: a main engine on its own channel, started lazily, and a pool of view
 * engines that are reused rather than rebuilt. View engines move between two queues, available and
 * used, and each carries a timestamp that ties it to the activity it is attached to. initEngines
 * fills or re-targets the available pool, getViewEngine moves an engine into use, and
 * recycleViewEngine or detachAllEngines returns it. Every engine comes from the single stored
 * FlutterEngineGroup, so setFlutterAvailable must be given a group before any engine is made.
 */
package com.torsalix.bb2coreModule.flutter.core

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.ComponentActivity

import com.torsalix.bb2coreModule.common.LoggerBB2

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel

import java.util.HashMap
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

object FlutterEngineManager {

    private const val BB_MAIN_ENTRY_POINT = "mainEntryPoint"
    private const val BB_MAIN_PLATFORM_CHANNEL = "bbMainPlatformChannel"
    private const val DISPOSE_ENGINE_DATA = "disposeEngineData"
    /**
     * The size the available pool is filled to when initEngines finds it empty.
     */
    private const val MAX_NUMBER_OF_ENGINES = 10

    private var mainEngine: EngineChannel? = null
    private val flutterEngineQueue: Queue<EngineChannel> = LinkedList()
    /**
     * View engines handed out by getViewEngine, each with the timestamp of the activity it is
     * attached to.
     */
    private val usedViewEnginesQueue: Queue<AttachedEngine> = LinkedList()
    /**
     * Idle view engines ready for reuse; they may still be attached to the activity of their
     * timestamp.
     */
    private val availableViewEnginesQueue: Queue<AttachedEngine> = LinkedList()

    private var screenName: String = ""
    private lateinit var flutterEngineGroup: FlutterEngineGroup
    private var isFlutterAvailable = AtomicBoolean(false)

    /**
     * Maps a section id to a pair of height and widget height; detachAllEngines empties it.
     */
    private var sectionHeightMap: HashMap<Int, Pair<Int, Double>> = HashMap()

    // Always reports Flutter as unavailable, whatever setFlutterAvailable stored
    fun isFlutterAvailable(): Boolean {
        return false
    }

    fun setScreenName(screenName: String?) {
        this.screenName = screenName ?: ""
    }

    /**
     * timeStamp is mutable because a pooled engine is re-tagged when it moves to another activity.
     */
    class AttachedEngine(var timeStamp: Long, val viewEngine: FlutterViewEngine)

    class EngineChannel(val engine: FlutterEngine, val channel: MethodChannel)

    /**
     * A null group keeps the group stored earlier, and the flag is replaced by a new AtomicBoolean
     * rather than set.
     */
    fun setFlutterAvailable(available: Boolean, flutterEngineGroup: FlutterEngineGroup?) {
        if (flutterEngineGroup != null) this.flutterEngineGroup = flutterEngineGroup
        isFlutterAvailable = AtomicBoolean(available)
    }

    fun getViewEngine(activity: Activity, timeStamp: Long): FlutterViewEngine {
        // An engine fresh from createViewEngine is already attached to this activity and carries
        // this timestamp, so the reattach below is skipped. A pooled engine tagged 100 that is
        // requested with 200 is attached to the new activity and re-tagged 200.
        var viewEngine = availableViewEnginesQueue.poll()
        viewEngine = viewEngine ?: AttachedEngine(timeStamp, createViewEngine(activity, false))
        if (viewEngine.timeStamp != timeStamp) {
            viewEngine.viewEngine.attachToActivity(activity as ComponentActivity)
            viewEngine.timeStamp = timeStamp
        }
        usedViewEnginesQueue.add(viewEngine)

        return viewEngine.viewEngine
    }

    fun onResume() {

    }

    fun onUserLeaveHint() {

    }

    fun onPause() {

    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {

    }

    fun detachAllEngines(timeStamp: Long) {
        val usedEnginesIterator = usedViewEnginesQueue.iterator()
        clearSectionHeightMap()
        // Idle engines with this timestamp are only detached from the activity and stay in the
        // available queue.
        for (pooledEngine in availableViewEnginesQueue) {
            if (pooledEngine.timeStamp == timeStamp) pooledEngine.viewEngine.detachActivity()
        }
        // Used engines with this timestamp have their Dart data disposed and lose both view and
        // activity, then move back to the available queue. Removing through the iterator keeps the
        // loop valid while the queue shrinks.
        while (usedEnginesIterator.hasNext()) {
            val attachedEngine = usedEnginesIterator.next()
            if (attachedEngine.timeStamp == timeStamp) {
                attachedEngine.viewEngine.methodChannel.invokeMethod(DISPOSE_ENGINE_DATA, true)
                attachedEngine.viewEngine.detachFlutterView()
                attachedEngine.viewEngine.detachActivity()
                availableViewEnginesQueue.add(attachedEngine)
                usedEnginesIterator.remove()
            }
        }
        LoggerBB2.logFlutterPerformanceEvents(FlutterNewRelicEvents.ENGINE_DESTRUCTION, getScreenNameText() + "Destroying all flutter view engines and engine group")
    }

    private fun getScreenNameText() = "Screen-${screenName}: "



    private fun createEngineChannel(context: Context): EngineChannel {
        val flutterEngine = getEngineGroup(context)
                .createAndRunEngine(
                        context,
                        DartExecutor.DartEntrypoint(
                                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                                "showBanner"
                        )
                )
        val methodChannel = MethodChannel(flutterEngine.dartExecutor, "dynamicPageBanner")
        return EngineChannel(flutterEngine, methodChannel)
    }

    private fun createViewEngine(
            activity: Activity,
            addToQueue: Boolean
    ): FlutterViewEngine {
        // The pair comes from flutterEngineQueue when one is waiting; otherwise a new engine is
        // started.
        val engineChannel = getEngineChannel(activity)
        val viewEngine = FlutterViewEngine(engineChannel.engine, engineChannel.channel)
        viewEngine.attachToActivity(activity as ComponentActivity)
        // Pool pre-creation skips this per-engine event, because initEngines logs one timing for
        // the whole batch.
        if (!addToQueue) LoggerBB2.logFlutterPerformanceEvents(
                FlutterNewRelicEvents.ENGINE_INITIALISATION,
                getScreenNameText() + "Created new Flutter View Engine"
        )
        return viewEngine
    }

    private fun createAndQueueViewEngine(activity: Activity, timeStamp: Long) {
        val viewEngine = createViewEngine(activity, true)
        availableViewEnginesQueue.add(AttachedEngine(timeStamp, viewEngine))
    }

    fun hasMainEngine(): Boolean = mainEngine != null

    /**
     * Created once on first use and then cached; later calls ignore the context and return the
     * same engine and channel.
     */
    fun getMainEngine(context: Context): EngineChannel {
        return if (mainEngine != null) {
            mainEngine!!
        } else {
            val flutterEngine = getEngineGroup(context)
                    .createAndRunEngine(
                            context,
                            DartExecutor.DartEntrypoint(
                                    FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                                    BB_MAIN_ENTRY_POINT
                            )
                    )
            val methodChannel = MethodChannel(flutterEngine.dartExecutor, BB_MAIN_PLATFORM_CHANNEL)
            mainEngine = EngineChannel(flutterEngine, methodChannel)
            mainEngine!!
        }
    }

    private fun getEngineChannel(context: Context): EngineChannel {
        return flutterEngineQueue.poll() ?: createEngineChannel(context)
    }

    private fun getEngineGroup(context: Context): FlutterEngineGroup {
        // Throws UninitializedPropertyAccessException if setFlutterAvailable was never given a
        // group.
        return flutterEngineGroup
    }

    fun initEngines(activity: Activity, timeStamp: Long) {
        val startTime: Long = System.currentTimeMillis()
        // A non-empty pool is re-targeted rather than grown. Engines tagged with another timestamp
        // drop their Dart data, view and old activity, then attach to this activity under the new
        // timestamp.
        if (!availableViewEnginesQueue.isEmpty()) {
            for (attachedEngine: AttachedEngine in availableViewEnginesQueue) {
                if (attachedEngine.timeStamp != timeStamp) {
                    attachedEngine.viewEngine.methodChannel.invokeMethod(
                            DISPOSE_ENGINE_DATA,
                            true
                    )
                    attachedEngine.viewEngine.detachFlutterView()
                    attachedEngine.viewEngine.detachActivity()
                    attachedEngine.timeStamp = timeStamp
                    attachedEngine.viewEngine.attachToActivity(activity as ComponentActivity)
                }
            }
        } else {
            // This branch is reached only with an empty pool, so the count is 10 minus 0. Ten
            // engines are created and logged together with the elapsed milliseconds.
            val remainingSize = MAX_NUMBER_OF_ENGINES - (availableViewEnginesQueue.size)
            if (remainingSize > 0) {
                for (item in 0 until remainingSize) createAndQueueViewEngine(activity, timeStamp)
            }
            LoggerBB2.logFlutterPerformanceEvents(
                    FlutterNewRelicEvents.ENGINE_INITIALISATION,
                    "Screen-$screenName: Took ${
                        System.currentTimeMillis().minus(startTime)
                    }ms to initialise $remainingSize engines"
            )
        }
    }

    fun recycleViewEngine(timeStamp: Long, viewEngine: FlutterViewEngine) {
        // The entry is found by equality. If several entries match, the last one in queue order
        // wins, and an unknown engine makes the method return with nothing changed.
        val attachedEngine: AttachedEngine = usedViewEnginesQueue.run {
            var matchedEngine: AttachedEngine? = null
            this.forEach {
                if (it.viewEngine == viewEngine) matchedEngine = it
            }
            matchedEngine
        } ?: return
        usedViewEnginesQueue.remove(attachedEngine)
        attachedEngine.viewEngine.methodChannel.invokeMethod(DISPOSE_ENGINE_DATA, true)
        // Only the Flutter view is detached; the activity stays attached and the timestamp is
        // unchanged. This lets getViewEngine hand the engine out again for the same timestamp
        // without reattaching it.
        attachedEngine.viewEngine.detachFlutterView()
        availableViewEnginesQueue.add(attachedEngine)
    }

    fun addSectionHeight(sectionId: Int, height: Int, widgetHeight: Double) {
        sectionHeightMap[sectionId] = Pair(height, widgetHeight)
    }

    fun getSectionHeight(sectionId: Int): Pair<Int, Double>? = sectionHeightMap[sectionId]

    private fun clearSectionHeightMap() {
        sectionHeightMap.clear()
    }


}
