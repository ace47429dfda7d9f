/*
 * Shows a bitmap through an image matrix that can be zoomed and panned. Each measure pass fits the
 * bitmap inside the view, centres it and resets the zoom to 1. zoomTo multiplies the zoom within
 * minScale..maxScale and drag moves the image, and both keep the translation within bounds taken
 * from the view size, the centring offsets and the current zoom. The gesture detectors and touch
 * listener created in the constructor are each given this view.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.animation.Animation;

/**
 * Defines simple image view which allows to zoom and pan by user gestures, like
 * pinch and swipes
 */
public class ZoomableImageView extends BlureImageView {

	Matrix imageMatrix = new Matrix();

	Animation zoomInAnimation = new ZoomAnimation(this);

	Animation zoomOutAnimation = new ZoomRestoreAnimation(this);

	int touchMode = 0;
	PointF lastTouch = new PointF();
	PointF startTouch = new PointF();

	/**
	 * minScale and maxScale bound currentScale, which is measured against the fitted size, not the
	 * raw bitmap.
	 */
	float minScale = 1f;

	float maxScale = 4f;

	float currentScale = 1f;

	Context context;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;

	float bitmapWidth;
	float bitmapHeight;
	float contentWidth;
	float contentHeight;
	float viewWidth;
	float viewHeight;
	/**
	 * minTranslateX and minTranslateY give how far the image may shift left or up; translations
	 * are kept between minus this value and 0.
	 */
	float minTranslateX;
	float minTranslateY;
	float offsetY;
	float offsetX;

	float[] matrixValues;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setClickable(true);
		this.context = context;
		scaleDetector = new ScaleGestureDetector(context,
				new ZoomScaleListener(this));
		gestureDetector = new GestureDetector(context,
				new ZoomGestureListener(this));
		imageMatrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(imageMatrix);
		// ImageView applies the image matrix only under ScaleType.MATRIX.
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new ZoomTouchListener(this));
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// onMeasure derives the fit scale from these sizes.
		bitmapWidth = bm.getWidth();
		bitmapHeight = bm.getHeight();
		super.setImageBitmap(bm);
	}

	final void zoomTo(float newZoom, float x, float y) {
		float origScale = currentScale;
		// Example: at currentScale 3, a newZoom of 2 gives 6, which is capped at 4, and newZoom
		// drops to 4/3 so the matrix scales by the capped amount.
		currentScale *= newZoom;
		if (currentScale > maxScale) {
			currentScale = maxScale;
			newZoom = maxScale / origScale;
		} else if (currentScale <= minScale) {
			currentScale = minScale;
			newZoom = minScale / origScale;
		}

		// With viewWidth 1000, offsetX 100 and currentScale 2, minTranslateX is 2000 - 1000 - 400
		// = 600.
		minTranslateX = viewWidth * currentScale - viewWidth - offsetX * 2f
				* currentScale;
		minTranslateY = viewHeight * currentScale - viewHeight - offsetY * 2f
				* currentScale;

		// While the scaled image is no bigger than the view on some axis, it scales around the
		// view centre. On zoom out it then pulls back only one axis: y when the image is narrower
		// than the view, x otherwise.
		if (contentWidth * currentScale <= viewWidth
				|| contentHeight * currentScale <= viewHeight) {
			imageMatrix.postScale(newZoom, newZoom, viewWidth / 2f, viewHeight
					/ 2f);
			if (newZoom < 1f) {
				imageMatrix.getValues(matrixValues);
				float curTransX = matrixValues[Matrix.MTRANS_X];
				float curTransY = matrixValues[Matrix.MTRANS_Y];

				if (newZoom < 1) {
					if (Math.round(contentWidth * currentScale) < viewWidth) {
						if (curTransY < -minTranslateY)
							imageMatrix.postTranslate(0, -(curTransY + minTranslateY));
						else if (curTransY > 0)
							imageMatrix.postTranslate(0, -curTransY);
					} else {
						if (curTransX < -minTranslateX)
							imageMatrix.postTranslate(-(curTransX + minTranslateX),
									0);
						else if (curTransX > 0)
							imageMatrix.postTranslate(-curTransX, 0);
					}
				}
			}

		} else {
			// Otherwise it scales around the gesture point, and on zoom out pulls both axes back
			// into -minTranslate..0.
			imageMatrix.postScale(newZoom, newZoom, x, y);

			imageMatrix.getValues(matrixValues);
			float curTransX = matrixValues[Matrix.MTRANS_X];
			float curTransY = matrixValues[Matrix.MTRANS_Y];

			if (newZoom < 1f) {
				if (curTransX < -minTranslateX)
					imageMatrix.postTranslate(-(curTransX + minTranslateX), 0);
				else if (curTransX > 0)
					imageMatrix.postTranslate(-curTransX, 0);

				if (curTransY < -minTranslateY)
					imageMatrix
							.postTranslate(0, -(curTransY + minTranslateY));
				else if (curTransY > 0)
					imageMatrix.postTranslate(0, -curTransY);
			}
		}
	}

	void drag(PointF point) {
		imageMatrix.getValues(matrixValues);
		float curTransX = matrixValues[Matrix.MTRANS_X];
		float curTransY = matrixValues[Matrix.MTRANS_Y];
		// The step is measured from lastTouch, which is updated at the end, so each call moves by
		// the change since the previous call.
		float dx = point.x - lastTouch.x;
		float dy = point.y - lastTouch.y;

		float tmpWidth = Math.round(contentWidth * currentScale);
		float tmpHeight = Math.round(contentHeight * currentScale);

		if (tmpWidth < viewWidth) {
			// only vertical panning while the image is narrower than the view
			dx = 0;
			if (curTransY + dy > 0)
				dy = -curTransY;
			else if (curTransY + dy < -minTranslateY)
				dy = -(minTranslateY + curTransY);
		} else if (tmpHeight < viewHeight) {
			// When the image is shorter than the view, only horizontal movement is kept, clamped
			// at both ends.
			if (curTransX + dx > 0) {
				dx = -curTransX;
				dy = 0;
			} else if (curTransX + dx < -minTranslateX) {
				dx = -(minTranslateX + curTransX);
				dy = 0;
			} else {
				dy = 0;
			}
		} else {
			// Example: with curTransX -50 and dx 80 the image would end at 30, so dx becomes 50
			// and it stops at 0.
			if (curTransX + dx > 0)
				dx = -curTransX;
			else if (curTransX + dx < -minTranslateX)
				dx = -(minTranslateX + curTransX);

			if (curTransY + dy > 0)
				dy = -curTransY;
			else if (curTransY + dy < -minTranslateY)
				dy = -(minTranslateY + curTransY);
		}

		imageMatrix.postTranslate(dx, dy);
		lastTouch.set(point.x, point.y);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Example: a 1000x800 view and a 500x500 bitmap give scale min(2, 1.6) = 1.6, an 800x800
		// image, offsetX 100 and offsetY 0.
		float scaleX = viewWidth / bitmapWidth;
		float scaleY = viewHeight / bitmapHeight;

		float scale;

		scale = Math.min(scaleX, scaleY);

		imageMatrix.setScale(scale, scale);
		setImageMatrix(imageMatrix);
		// The matrix is rebuilt from scratch here, so any zoom or pan is dropped each time the
		// view is measured.
		currentScale = 1f;

		offsetY = viewHeight - scale * bitmapHeight;
		offsetX = viewWidth - scale * bitmapWidth;

		offsetY /= 2f;
		offsetX /= 2f;

		imageMatrix.postTranslate(offsetX, offsetY);

		// contentWidth and contentHeight are the fitted image size at zoom 1.
		contentWidth = viewWidth - 2 * offsetX;
		contentHeight = viewHeight - 2 * offsetY;

		minTranslateX = viewWidth * currentScale - viewWidth - offsetX * 2f
				* currentScale;
		minTranslateY = viewHeight * currentScale - viewHeight - offsetY * 2f
				* currentScale;

		setImageMatrix(imageMatrix);
	}

}
