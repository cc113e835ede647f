/*
 * Stand-in for the pinchtozoom library's ImageMatrixTouchHandler, which no registry serves: a
 * small pinch zoom and drag on the image matrix of the ImageView it is attached to.
 */
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastSpan;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView image = (ImageView) view;
        if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(image.getImageMatrix());
            image.setScaleType(ImageView.ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                anchor(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = centre(event, true, -1), y = centre(event, false, -1);
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0) matrix.postScale(span / lastSpan, span / lastSpan, x, y);
                    lastSpan = span;
                }
                matrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                image.setImageMatrix(matrix);
                break;
        }
        return true;
    }

    /** Takes the pointers that stay down, all but the one lifting (skip), as the new start. */
    private void anchor(MotionEvent event, int skip) {
        lastX = centre(event, true, skip);
        lastY = centre(event, false, skip);
        lastSpan = skip < 0 && event.getPointerCount() > 1 ? span(event) : 0;
    }

    private static float centre(MotionEvent event, boolean horizontal, int skip) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            sum += horizontal ? event.getX(i) : event.getY(i);
            count++;
        }
        return count == 0 ? 0 : sum / count;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
