/*
 * Builds a GoogleMap whose calls are answered by reflection proxies, so map code can run under
 * Robolectric. The constructor installs proxies into CameraUpdateFactory and
 * BitmapDescriptorFactory, then wraps a map delegate proxy. Each camera update is worked out from
 * the camera when the update is made, and applying it replaces camera. Markers keep their own
 * position and tag. Any other call gets an empty answer from nothing, so chained calls on returned
 * interfaces do not fail.
 */
package com.bralefen.app.v2.address

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * A ready map as the Maps SDK would hand it to onMapReady, whose renderer (the Play services app)
 * is not there under Robolectric: the camera stays where it is moved, markers keep their position
 * and tag, everything else answers nothing.
 */
class FakeMap(at: LatLng) {

    /**
     * Starts at zoom 18.5 with no tilt or bearing. newLatLng and zoomTo updates read it,
     * getCameraPosition returns it, and moving or animating the camera replaces it.
     */
    var camera = CameraPosition(at, 18.5f, 0f, 0f)
    val map: GoogleMap

    init {
        // Each update wraps the position it leads to. For example, newLatLng(p) made at zoom 18.5
        // holds (p, 18.5). Any other kind of update wraps the current camera, so applying it
        // changes nothing.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { m, a ->
            ObjectWrapper.wrap(when (m.name) {
                "newLatLngZoom" -> CameraPosition(a[0] as LatLng, a[1] as Float, 0f, 0f)
                "newLatLng" -> CameraPosition(a[0] as LatLng, camera.zoom, 0f, 0f)
                "newCameraPosition" -> a[0] as CameraPosition
                "zoomTo" -> CameraPosition(camera.target, a[0] as Float, 0f, 0f)
                else -> camera
            })
        })
        // Every descriptor wraps a plain object, which is enough to build marker options here.
        BitmapDescriptorFactory.zza(proxy(zze::class.java) { _, _ -> ObjectWrapper.wrap(Any()) })
        // Animations jump at once to the target, and their callbacks are not called. The unwrap
        // cast relies on updates coming from the factory installed above.
        map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { m, a ->
            when (m.name) {
                "getCameraPosition" -> camera
                "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" ->
                    camera = ObjectWrapper.unwrap(a[0] as IObjectWrapper) as CameraPosition
                "addMarker" -> marker(a[0] as MarkerOptions)
                else -> nothing(m)
            }
        })
    }

    /**
     * Position and tag live in this closure, so each marker keeps its own.
     */
    private fun marker(options: MarkerOptions): zzt {
        var position = options.position
        var tag: Any? = null
        // The handler compares its argument with the proxy itself, which exists only after
        // newProxyInstance returns.
        lateinit var self: zzt
        self = proxy(zzt::class.java) { m, a ->
            when {
                m.name == "getPosition" -> position
                m.name == "setPosition" -> position = a[0] as LatLng
                m.name == "getTitle" -> options.title
                m.name == "getSnippet" -> options.snippet
                m.name == "zze" -> tag = ObjectWrapper.unwrap(a[0] as IObjectWrapper)
                // When no tag was set, it wraps Unit instead of null.
                m.name == "zzk" -> ObjectWrapper.wrap(tag ?: Unit)
                // zzj with an argument is true only for this same proxy. zzj with no argument
                // returns its identity hash, so the two answers agree.
                m.name == "zzj" && a.isNotEmpty() -> a[0] === self
                m.name == "zzj" -> System.identityHashCode(self)
                else -> nothing(m)
            }
        }
        return self
    }

    /**
     * A proxy cannot return null for a primitive result, so each primitive type gets its zero or
     * false. An interface result gets another proxy answering the same way, and anything else gets
     * null.
     */
    private fun nothing(m: Method): Any? = when (m.returnType) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        java.lang.Long.TYPE -> 0L
        else -> if (m.returnType.isInterface) proxy(m.returnType) { n, _ -> nothing(n) } else null
    }

    /**
     * equals and hashCode declared by Object use identity, and toString gives the interface name.
     * Assignment branches return Unit, so void methods return null instead. Java passes null args
     * for calls with no parameters.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { p, m, a ->
            when (m.name) {
                "equals" -> if (m.declaringClass == Any::class.java) p === a!![0] else answer(m, a ?: arrayOf())
                "hashCode" -> if (m.declaringClass == Any::class.java) System.identityHashCode(p) else answer(m, a ?: arrayOf())
                "toString" -> type.simpleName
                else -> answer(m, a ?: arrayOf()).let { if (m.returnType == Void.TYPE) null else it }
            }
        } as T
}
