/*
 * Declares a drawing layer's settable properties: scale, elevation, alpha, camera distance,
 * compositing and shadow colours, along with clip, outline, pivot and transform origin. record
 * runs a DrawScope block under a given density and layout direction, draw replays the content onto
 * a Canvas, and discardDisplayList drops it.
 */
package ui.layer

import android.graphics.Matrix
import android.graphics.Outline
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/** A drawing layer: its properties, its recorded content and how it is drawn (RenderNodeLayer). */
interface GraphicsLayerImpl {
    var scaleX: Float
    var scaleY: Float
    var elevation: Float
    var alpha: Float
    var cameraDistance: Float
    var compositingStrategy: Int
    /**
     * A read-only counterpart to compositingStrategy, which nothing here sets.
     */
    val defaultCompositingStrategy: Int
    var ambientShadowColor: Color
    var spotShadowColor: Color
    fun setClip(clip: Boolean)
    fun setOutline(outline: Outline?, size: IntSize)
    fun isValid(): Boolean
    /**
     * Rotations and translations can only be read or reset through this interface; it has no
     * setters for them.
     */
    fun getRotationX(): Float
    fun getRotationY(): Float
    fun getRotationZ(): Float
    fun getTranslationX(): Float
    fun getTranslationY(): Float
    fun resetRotationX()
    fun resetRotationY()
    fun resetRotationZ()
    fun resetTranslationX()
    fun resetTranslationY()
    fun record(density: Density, layoutDirection: LayoutDirection, graphicsLayer: GraphicsLayer?, block: DrawScope.() -> Unit)
    fun setTransformOrigin(x: Int, y: Int, transformOrigin: IntSize)
    fun setPivot(pivotOffset: Offset)
    fun discardDisplayList()
    fun draw(canvas: Canvas)
    fun getMatrix(): Matrix
}
