/*
 * Touch listener for an ImageView using a matrix scale type: one finger drags the image, and two
 * fingers pinch-zoom it around their midpoint. Each gesture starts from a saved copy of the
 * matrix, so every move recomputes the transform from that base instead of compounding it. The
 * result is applied to the view on every event.
 */
package cn.tormerio.base.views;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的单指拖动与双指缩放(ImageView 的 scaleType 为 matrix)
 */
public class ImageTouchListener implements View.OnTouchListener {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float oldDist = 1f;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A pinch that starts with the fingers 10 px or less apart is ignored, and spacing
			// returns 0 with fewer than two pointers, so a zoom only begins with a divisor above
			// 10.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && spacing(event) > 10f) {
				matrix.set(savedMatrix);
				// The scale is relative to the starting spread: fingers moving from 100 to 150 px
				// apart give a scale of 1.5.
				float scale = spacing(event) / oldDist;
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		default:
			// Any other action, such as a finger lifting or a cancel, ends the current gesture.
			mode = NONE;
			break;
		}
		view.setImageMatrix(matrix);
		return true;
	}

	/** 两指间的距离 */
	private static float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
