// Stands in for a hidden framework class (API 23-28) that the compile SDK lacks; RenderNodeLayer draws through it.
package android.view;

public class RenderNode {
  public static RenderNode create(String name, View owner) { return new RenderNode(); }
  public DisplayListCanvas start(int width, int height) { return null; }
  public void end(DisplayListCanvas canvas) {}
  public boolean isValid() { return false; }
  public void discardDisplayList() {}
  public void setLeftTopRightBottom(int l, int t, int r, int b) {}
  public void offsetLeftAndRight(int x) {}
  public void offsetTopAndBottom(int y) {}
  public void setLayerType(int type) {}
  public void setLayerPaint(android.graphics.Paint paint) {}
  public boolean hasOverlappingRendering() { return false; }
  public void setHasOverlappingRendering(boolean on) {}
  public void setOutline(android.graphics.Outline outline) {}
  public void setClipToBounds(boolean on) {}
  public boolean getClipToOutline() { return false; }
  public void setClipToOutline(boolean on) {}
  public void getMatrix(android.graphics.Matrix m) {}
  public float getScaleX() { return 0; }
  public void setScaleX(float v) {}
  public float getScaleY() { return 0; }
  public void setScaleY(float v) {}
  public float getTranslationX() { return 0; }
  public void setTranslationX(float v) {}
  public float getTranslationY() { return 0; }
  public void setTranslationY(float v) {}
  public float getElevation() { return 0; }
  public void setElevation(float v) {}
  public float getRotation() { return 0; }
  public void setRotation(float v) {}
  public float getRotationX() { return 0; }
  public void setRotationX(float v) {}
  public float getRotationY() { return 0; }
  public void setRotationY(float v) {}
  public float getCameraDistance() { return 0; }
  public void setCameraDistance(float v) {}
  public float getPivotX() { return 0; }
  public void setPivotX(float v) {}
  public float getPivotY() { return 0; }
  public void setPivotY(float v) {}
  public float getAlpha() { return 0; }
  public void setAlpha(float v) {}
  public int getAmbientShadowColor() { return 0; }
  public void setAmbientShadowColor(int c) {}
  public int getSpotShadowColor() { return 0; }
  public void setSpotShadowColor(int c) {}
}
