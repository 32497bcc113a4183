// Stand-in for PSPDFKit's internal com.pspdfkit.framework.TransitionBitmapDrawable: a rendered page that can fade in over its placeholder.
package com.pspdfkit.framework;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransitionBitmapDrawable extends BitmapDrawable {

    private static final long FADE_DURATION_MS = 200;

    @Nullable private final Drawable placeholder;
    private boolean fading;
    private long fadeStart = -1;

    /**
     * @param fadeIn whether the bitmap fades in over the placeholder (for slow renders), instead
     *               of replacing it at once
     */
    public TransitionBitmapDrawable(@NonNull Resources resources, @NonNull Bitmap bitmap,
                                    @Nullable Drawable placeholder, boolean fadeIn) {
        super(resources, bitmap);
        this.placeholder = placeholder;
        this.fading = fadeIn && placeholder != null;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!fading) {
            super.draw(canvas);
            return;
        }
        if (fadeStart < 0) {
            fadeStart = SystemClock.uptimeMillis();
        }
        float progress = Math.min(1f, (SystemClock.uptimeMillis() - fadeStart) / (float) FADE_DURATION_MS);
        placeholder.setBounds(getBounds());
        placeholder.draw(canvas);
        getPaint().setAlpha((int) (255 * progress));
        super.draw(canvas);
        getPaint().setAlpha(255);
        if (progress < 1f) {
            invalidateSelf();
        } else {
            fading = false;
        }
    }
}
