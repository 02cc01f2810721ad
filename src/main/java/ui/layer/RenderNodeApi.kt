package ui.layer

import android.view.RenderNode

/** RenderNode calls that exist only from API 28: the shadow colours. */
object RenderNodeApi28 {
    fun getAmbientShadowColor(node: RenderNode): Int = node.getAmbientShadowColor()
    fun setAmbientShadowColor(node: RenderNode, color: Int) = node.setAmbientShadowColor(color)
    fun getSpotShadowColor(node: RenderNode): Int = node.getSpotShadowColor()
    fun setSpotShadowColor(node: RenderNode, color: Int) = node.setSpotShadowColor(color)
}

/** Drops a node's display list (minSdk 26 always has discardDisplayList). */
object RenderNodeApi23 {
    fun discardDisplayList(node: RenderNode) = node.discardDisplayList()
}
