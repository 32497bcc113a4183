package com.fenrivex.showcase.android.global.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fenrivex.showcase.android.global.Commons;

public class ViewUtils {
    /**
     * Convert the cover size string to pixel string
     * @param coverSize 129x173, 405x543
     * @return dimension in pixels
     */
    public static String convertCoverSizeToPx(String coverSize) {
        // Input like "129x173". Malformed input is converted as the default 117x153.
        int[] dimensions = parseCoverSize(coverSize);
        int width = dimensions[0];
        int height = dimensions[1];
        return toPx(width) + "x" + toPx(height);
    }

    /**
     * Return the resized dimension to fit the target dimension but keeping the aspect ratio
     * @param maxWidth target width
     * @param maxHeight target height
     * @param width width dimension to be resized
     * @param height height dimension to be resized
     * @return array with resized width and height
     */
    public static int[] calculateAspectRatio(float maxWidth, float maxHeight, float width, float height) {
        // Scaling by the smaller ratio makes both sides fit. Fitting 400x200 into 100x100 gives
        // ratios 0.25 and 0.5, so the result is 100x50.
        float ratioWidth = maxWidth / width;
        float ratioHeight = maxHeight / height;

        float ratio = Math.min(ratioWidth, ratioHeight);

        return new int[]{(int) (width * ratio), (int) (height * ratio)};
    }

    public static int toPx(int dpValue) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The factor is a whole number: 480 dpi gives 3, and 240 dpi gives 1, not 1.5.
        return dpValue * (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int toDp(int pxValue) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return pxValue / (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int[] parseCoverSize(String coverSize) {
        // Returned unchanged when the string has no "x" or the width is not an integer.
        int[] coverSizeArray = new int[]{Commons.COVER_DEFAULT_WIDTH_PX, Commons.COVER_DEFAULT_HEIGHT_PX};
        if(!coverSize.isEmpty() && coverSize.contains("x")) {
            // Parts after the second are ignored, so "1x2x3" gives 1x2. Empty parts are kept, so
            // "129x" has an empty height.
            String[] sizes = coverSize.split("x", -1);
            try {
                coverSizeArray[0] = Integer.parseInt(sizes[0]);
                // If the width parsed but the height does not, the parsed width is kept with the
                // default height.
                coverSizeArray[1] = Integer.parseInt(sizes[1]);
            } catch (NumberFormatException e) {
                Log.e(ViewUtils.class.getSimpleName(), "Failed to parse cover size. Return default.");
            }
        }
        return coverSizeArray;
    }
}
