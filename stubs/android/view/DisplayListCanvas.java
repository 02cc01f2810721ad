// Stands in for a hidden framework class (API 23-28) that the compile SDK lacks; RenderNodeLayer draws through it.
package android.view;

public class DisplayListCanvas extends android.graphics.Canvas {
  public void drawRenderNode(RenderNode node) {}
}
