/*
 * Implements GraphicsLayerImpl on an android.view.RenderNode. Property setters store each value
 * and push it straight into the node. record replays a DrawScope block into the node's display
 * list, and draw paints that node onto a display-list canvas. Clipping comes from two inputs,
 * setClip and setOutline, and updateClipping only writes to the node when a derived flag changes.
 * The recording size is the larger of the bounds from setTransformOrigin and the last outline
 * size.
 */
package ui.layer

import android.graphics.Matrix
import android.graphics.Outline
import android.os.Build
import android.view.DisplayListCanvas
import android.view.RenderNode
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.CanvasHolder
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize
import java.util.concurrent.atomic.AtomicBoolean

/**
 * canvasHolder and drawScope are reused on every record call; the draw context of drawScope is
 * borrowed there and put back afterwards.
 */
class RenderNodeLayer(
    ownerView: View,
    private val canvasHolder: CanvasHolder,
    private val drawScope: CanvasDrawScope
) : GraphicsLayerImpl {

    /**
     * Every instance starts with bounds clipping off, matching the false value of
     * clipToBoundsApplied.
     */
    private val renderNode = RenderNode.create("Compose", ownerView).apply {
            // getAndSet lets only the first instance in the process enter this block, even under
            // concurrent construction. Most calls write back the value the node already holds,
            // then the display list is discarded and the layer type is reset.
            if (sFirstInstance.getAndSet(false)) {
                setScaleX(getScaleX())
                setScaleY(getScaleY())
                setTranslationX(getTranslationX())
                setTranslationY(getTranslationY())
                setElevation(getElevation())
                setRotation(getRotation())
                setRotationX(getRotationX())
                setRotationY(getRotationY())
                setCameraDistance(getCameraDistance())
                setPivotX(getPivotX())
                setPivotY(getPivotY())
                setClipToOutline(getClipToOutline())
                setClipToBounds(false)
                setAlpha(getAlpha())
                isValid()
                setLeftTopRightBottom(0, 0, 0, 0)
                offsetLeftAndRight(0)
                offsetTopAndBottom(0)
                if (Build.VERSION.SDK_INT >= 28) {
                    RenderNodeApi28.setAmbientShadowColor(this, RenderNodeApi28.getAmbientShadowColor(this))
                    RenderNodeApi28.setSpotShadowColor(this, RenderNodeApi28.getSpotShadowColor(this))
                }
                RenderNodeApi23.discardDisplayList(this)
                setLayerType(View.LAYER_TYPE_NONE)
                setHasOverlappingRendering(hasOverlappingRendering())
            }
            setClipToBounds(false)
        }

    /**
     * Bounds size, set by setTransformOrigin; used to centre the pivot and as the draw scope size
     * in record.
     */
    private var size = IntSize.Zero
    /**
     * Size given with the last outline; record takes the larger of this and size on each axis.
     */
    private var outlineSize = IntSize.Zero

    init {
        // Starts in the default branch: no layer and overlapping rendering on.
        applyLayerType(0)
    }

    /**
     * Each setter like this one keeps the value in its backing field and forwards it to the node
     * at once.
     */
    override var scaleX = 1.0f
    set(value) {
            field = value
            renderNode.setScaleX(value)
        }

    override var scaleY = 1.0f
    set(value) {
            field = value
            renderNode.setScaleY(value)
        }

    override var elevation: Float = 0f
    set(value) {
            field = value
            renderNode.setElevation(value)
        }

    /**
     * True after setPivot got an unspecified offset; setTransformOrigin then re-centres the pivot
     * whenever the size changes.
     */
    private var isPivotCentered: Boolean = false

    /**
     * Requested clipping, turned into bounds or outline clipping by updateClipping.
     */
    private var clipEnabled: Boolean = false

    override fun setClip(clip: Boolean) {
            clipEnabled = clip
            updateClipping()
        }

    /**
     * These flags record the last values sent to the node, so unchanged clip settings are not sent
     * again.
     */
    private var hasOutline = false
    private var clipToBoundsApplied = false
    private var clipToOutlineApplied = false

    /**
     * Created on the first getMatrix call and reused afterwards.
     */
    private var matrix: Matrix? = null

    /**
     * A null outline turns outline clipping off; with clipping on, bounds clipping takes its
     * place.
     */
    override fun setOutline(outline: Outline?, size: IntSize) {
            outlineSize = size
            renderNode.setOutline(outline)
            hasOutline = outline != null
            updateClipping()
        }

    override fun isValid(): Boolean = renderNode.isValid()

    override val defaultCompositingStrategy = 3

    override var compositingStrategy = 0
    set(value) {
            field = value
            // The class is final and defaultCompositingStrategy is fixed at 3, so the second test
            // is always false. Only value 1 forces a hardware layer. Other values go to
            // applyLayerType: 2 turns overlapping rendering off, while 0 or 3 take the default
            // branch.
            if (value == 1 ||
                defaultCompositingStrategy != 3
            ) {
                applyLayerType(1)
            } else {
                applyLayerType(value)
            }
        }

    override var alpha: Float = 1.0f
    set(value) {
            field = value
            renderNode.setAlpha(value)
        }

    // Rotation and translation are only ever reset to zero by this layer.
    override fun getRotationX(): Float = 0.0f

    override fun getRotationY(): Float = 0.0f

    override fun getRotationZ(): Float = 0.0f

    override fun getTranslationX(): Float = 0.0f

    override fun getTranslationY(): Float = 0.0f

    /**
     * Each reset writes zero to the node without storing any field.
     */
    override fun resetRotationX() {
            renderNode.setRotationX(0.0f)
        }

    override fun resetRotationY() {
            renderNode.setRotationY(0.0f)
        }

    override fun resetRotationZ() {
            renderNode.setRotation(0.0f)
        }

    override fun resetTranslationX() {
            renderNode.setTranslationX(0.0f)
        }

    override fun resetTranslationY() {
            renderNode.setTranslationY(0.0f)
        }

    override var cameraDistance: Float = 8.0f
    set(value) {
            field = value
            // The node receives the negated value, so the default 8 is set on the node as -8.
            renderNode.setCameraDistance(-value)
        }

    override fun record(
        density: Density,
        layoutDirection: LayoutDirection,
        graphicsLayer: GraphicsLayer?,
        block: DrawScope.() -> Unit
    ) {
        // Example: bounds of 100x50 and an outline of 120x40 give a 120x50 recording, while the
        // draw scope size stays 100x50.
        val width = Math.max(size.width, outlineSize.width)
        val height = Math.max(size.height, outlineSize.height)
        // The outer finally ends the recording even if drawing throws, so the node is not left
        // open.
        val canvas = renderNode.start(width, height)
        try {
            canvasHolder.drawInto(canvas) {
                // The shared draw context is pointed at this canvas and these values, then
                // restored, so other users of drawScope see their earlier state.
                val drawContext = drawScope.drawContext
                val previousDensity = drawContext.density
                val previousLayoutDirection = drawContext.layoutDirection
                val previousCanvas = drawContext.canvas
                val previousGraphicsLayer = drawContext.graphicsLayer
                val previousSize = drawContext.size

                drawContext.density = density
                drawContext.layoutDirection = layoutDirection
                drawContext.canvas = this
                drawContext.graphicsLayer = graphicsLayer
                drawContext.size = size.toSize()

                // save and restore keep transforms or clips left by the block from leaking.
                // restore runs before the context fields are put back.
                save()
                try {
                    drawScope.block()
                } finally {
                    restore()
                    drawContext.density = previousDensity
                    drawContext.layoutDirection = previousLayoutDirection
                    drawContext.canvas = previousCanvas
                    drawContext.graphicsLayer = previousGraphicsLayer
                    drawContext.size = previousSize
                }
            }
        } finally {
            renderNode.end(canvas)
        }
    }

    override fun setTransformOrigin(x: Int, y: Int, transformOrigin: IntSize) {
            val width = transformOrigin.width
            val height = transformOrigin.height
            // Places the node at (x, y) with the given size; for example, (10, 20) and 30x40 give
            // bounds 10, 20, 40, 60.
            renderNode.setLeftTopRightBottom(x, y, x + width, y + height)
            // The pivot is re-centred only when the size changes and the pivot is centred; for
            // example, 30x40 gives pivot 15, 20.
            if (size != transformOrigin) {
                if (isPivotCentered) {
                    renderNode.setPivotX(width / 2.0f)
                    renderNode.setPivotY(height / 2.0f)
                }
                size = transformOrigin
            }
        }

    override var ambientShadowColor: Color = Color.Black
        set(value) {
            // Below API 28 the value is ignored and the field keeps its old colour.
            if (Build.VERSION.SDK_INT >= 28) {
                field = value
                RenderNodeApi28.setAmbientShadowColor(renderNode, value.toArgb())
            }
        }

    override var spotShadowColor: Color = Color.Black
        set(value) {
            if (Build.VERSION.SDK_INT >= 28) {
                field = value
                RenderNodeApi28.setSpotShadowColor(renderNode, value.toArgb())
            }
        }

    override fun setPivot(pivotOffset: Offset) {
            // An unspecified offset centres the pivot on the current size and keeps it centred on
            // later size changes; a given offset is used as is.
            if (pivotOffset.isUnspecified) {
                isPivotCentered = true
                renderNode.setPivotX(size.width / 2f)
                renderNode.setPivotY(size.height / 2f)
            } else {
                isPivotCentered = false
                renderNode.setPivotX(pivotOffset.x)
                renderNode.setPivotY(pivotOffset.y)
            }
        }

    override fun discardDisplayList() {
            // Goes through the API 23 helper, the same call used on the first instance.
            RenderNodeApi23.discardDisplayList(renderNode)
        }

    override fun draw(canvas: Canvas) {
            // Precondition: the Compose canvas must wrap a DisplayListCanvas, or the cast throws
            // ClassCastException.
            val nativeCanvas =
                canvas.nativeCanvas as DisplayListCanvas
            nativeCanvas.drawRenderNode(renderNode)
        }

    override fun getMatrix(): Matrix {
            // One cached Matrix is overwritten on each call, so a caller holding it sees later
            // values.
            val matrix = this.matrix ?: Matrix().also {
                this.matrix = it
            }
            renderNode.getMatrix(matrix)
            return matrix
        }

    private fun updateClipping() {
        // Clipping goes to the outline when one is set and to bounds otherwise; both are off when
        // clip is false. For example, clip on with no outline gives bounds clipping only.
        val clip = clipEnabled && !hasOutline
        val clipToOutline = clipEnabled && hasOutline
        if (clip != clipToBoundsApplied) {
            clipToBoundsApplied = clip
            renderNode.setClipToBounds(clip)
        }
        if (clipToOutline != clipToOutlineApplied) {
            clipToOutlineApplied = clipToOutline
            renderNode.setClipToOutline(clipToOutline)
        }
    }

    // 1 draws through a hardware layer, 2 draws without a layer and without overlapping rendering.
    private fun applyLayerType(compositingStrategy: Int) {
        val node = renderNode
        when (compositingStrategy) {
            1 -> {
                node.setLayerType(android.view.View.LAYER_TYPE_HARDWARE)
                node.setLayerPaint(null)
                node.setHasOverlappingRendering(true)
            }
            2 -> {
                node.setLayerType(android.view.View.LAYER_TYPE_NONE)
                node.setLayerPaint(null)
                node.setHasOverlappingRendering(false)
            }
            else -> {
                node.setLayerType(android.view.View.LAYER_TYPE_NONE)
                node.setLayerPaint(null)
                node.setHasOverlappingRendering(true)
            }
        }
    }

    companion object {
        /**
         * Cleared by the first instance, which re-applies every render node property once.
         */
        private val sFirstInstance = AtomicBoolean(true)
    }
}
