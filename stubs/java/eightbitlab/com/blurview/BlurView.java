// Stand-in for com.eightbitlab:blurview 1.6's BlurView: instead of blurring what lies behind it, it lays a translucent veil over it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * setupWith and the setters return this view, where the library returns its facade. The veil
 * grows more opaque with the blur radius (up to 25, RenderScript's limit).
 */
public class BlurView extends FrameLayout {

    private float blurRadius = 16f;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurView setupWith(ViewGroup rootView) {
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable frameClearDrawable) {
        return this;
    }

    public BlurView setBlurAlgorithm(RenderScriptBlur algorithm) {
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        invalidate();
        return this;
    }

    public BlurView setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int alpha = (int) (120 + 120 * Math.min(blurRadius, 25f) / 25f);
        canvas.drawColor(Color.argb(alpha, 255, 255, 255));
        super.dispatchDraw(canvas);
    }
}
