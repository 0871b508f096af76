/*
 * Applies alpha, 3D rotation, scale and translation to a View through a zero-duration Animation
 * attached to that view. obtain keeps one instance per view in a weak map, and makes a new one
 * when the view's current animation is no longer the cached instance. A setter first records the
 * view's current on-screen bounds, then changes its field, then invalidates the parent over the
 * union of the old and new bounds so both areas repaint. applyTransform builds the one matrix that
 * is used for drawing and for working out those bounds.
 */
package c.e.a.transform;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class TransformAnimation extends Animation {
  /**
   * Weak keys, so a cached entry does not keep a detached view alive.
   */
  private static final WeakHashMap<View, TransformAnimation> instances;

  private final Camera camera;
  /**
   * Held weakly; every method checks for null and does nothing once the view is gone.
   */
  private final WeakReference<View> viewRef;

  public static TransformAnimation obtain(final View view) {
    TransformAnimation anim = instances.get(view);
    // If something else replaced this animation on the view, a fresh instance is made and
    // attached, so the returned object is always the view's live animation.
    if (anim == null || anim != view.getAnimation()) {
      anim = new TransformAnimation(view);
      instances.put(view, anim);
    }
    return anim;
  }

  private float alpha;
  private boolean pivotSet;
  private float pivotX;
  private float pivotY;
  private float rotateX;
  private float rotateY;
  private float rotateZ;
  private float scaleX;
  private float scaleY;
  private float translateX;
  private float translateY;

  /**
   * Parent-space area the view covered before the latest change; tempBounds receives the area
   * after it.
   */
  private final RectF bounds;
  private final RectF tempBounds;
  private final Matrix tempMatrix;

  private TransformAnimation(final View view) {
    camera = new Camera();
    alpha = 1.0f;
    scaleX = 1.0f;
    scaleY = 1.0f;
    bounds = new RectF();
    tempBounds = new RectF();
    tempMatrix = new Matrix();

    // A zero duration with fill-after means the transform is applied at once and stays applied
    // after the animation ends.
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    viewRef = new WeakReference<>(view);
  }

  private void updateBounds() {
    final View view = viewRef.get();
    if (view != null) {
      computeBounds(bounds, view);
    }
  }

  @Override protected void applyTransformation(
          final float interpolatedTime, final Transformation transformation) {
    final View view = viewRef.get();
    if (view != null) {
      transformation.setAlpha(alpha);
      applyTransform(transformation.getMatrix(), view);
    }
  }

  public void setTranslationY(final float translationY) {
    // updateBounds must run before the field changes so that bounds holds the old area for
    // invalidateParent.
    if (translateY != translationY) {
      updateBounds();
      translateY = translationY;
      invalidateParent();
    }
  }

  private void invalidateParent() {
    final View view = viewRef.get();
    if (view != null && view.getParent() != null) {
      final RectF tempBounds = this.tempBounds;
      computeBounds(tempBounds, view);
      // The union covers both where the view was and where it is now, so no stale pixels are left
      // behind.
      tempBounds.union(bounds);

      ((View) view.getParent()).invalidate(
              (int) Math.floor(tempBounds.left), (int) Math.floor(tempBounds.top),
              (int) Math.ceil(tempBounds.right), (int) Math.ceil(tempBounds.bottom));
    }
  }

  /**
   * Maps the view's local rectangle through the current transform, then offsets it by left and top
   * into parent coordinates. The swaps keep left at most right and top at most bottom, so union
   * and the floor and ceil rounding in invalidateParent work on an ordered rectangle.
   */
  private void computeBounds(final RectF outBounds, final View view) {
    final RectF bounds = outBounds;
    bounds.set(0, 0, view.getWidth(), view.getHeight());

    final Matrix matrix = tempMatrix;
    matrix.reset();
    applyTransform(matrix, view);
    matrix.mapRect(bounds);

    bounds.offset(view.getLeft(), view.getTop());

    if (bounds.right < bounds.left) {
      final float f = bounds.left;
      bounds.left = bounds.right;
      bounds.right = f;
    }
    if (bounds.bottom < bounds.top) {
      final float f = bounds.top;
      bounds.top = bounds.bottom;
      bounds.bottom = f;
    }
  }

  private void applyTransform(final Matrix matrix, final View view) {
    final float width = view.getWidth();
    final float height = view.getHeight();
    // Without an explicit pivot the centre is used; a 200 by 100 view pivots at 100, 50.
    final float pivotX = pivotSet ? this.pivotX : width / 2.0f;
    final float pivotY = pivotSet ? this.pivotY : height / 2.0f;
    final float rotateX = this.rotateX;
    final float rotateY = this.rotateY;
    final float rotateZ = this.rotateZ;

    if (rotateX != 0.0f || rotateY != 0.0f || rotateZ != 0.0f) {
      final Camera camera = this.camera;
      camera.save();
      camera.rotateX(rotateX);
      camera.rotateY(rotateY);
      camera.rotateZ(-rotateZ);
      camera.getMatrix(matrix);
      camera.restore();
      // The pre and post translations move the pivot to the origin and back, so the camera
      // rotation turns about the pivot rather than the top-left corner.
      matrix.preTranslate(-pivotX, -pivotY);
      matrix.postTranslate(pivotX, pivotY);
    }

    final float scaleX = this.scaleX;
    final float scaleY = this.scaleY;
    if (scaleX != 1.0f || scaleY != 1.0f) {
      matrix.postScale(scaleX, scaleY);
      // Scaling happens about the origin, and this shift puts the pivot back in place. With width
      // 200, pivotX 100 and scaleX 1.5, the shift is -(0.5) * 100 = -50, so the pivot maps to 150
      // - 50 = 100.
      matrix.postTranslate(
          -(pivotX / width) * ((scaleX * width) - width),
          -(pivotY / height) * ((scaleY * height) - height));
    }

    // Translation is added last, so scale and rotation do not affect its distance.
    matrix.postTranslate(translateX, translateY);
  }

static {
  // The platform SDK level is read here but not used.
  final int apiVersion = Integer.valueOf(Build.VERSION.SDK);

  instances = new WeakHashMap<>();
}
}
