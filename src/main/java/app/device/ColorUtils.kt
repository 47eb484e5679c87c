/*
 * Does color arithmetic on packed ARGB ints: per-channel linear blending of two colors, and an
 * integer luminance estimate used to test a color against a threshold.
 */
package app.device

import android.graphics.Color

object ColorUtils {

    @JvmStatic
    fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        // These shortcuts skip the per-channel math; any other ratio blends each channel through
        // interpolate.
        if (color1 == color2) {
            return color2
        }
        if (ratio == 0f) {
            return color1
        }
        if (ratio == 1f) {
            return color2
        }
        return Color.argb(
            interpolate(Color.alpha(color1), Color.alpha(color2), ratio),
            interpolate(Color.red(color1), Color.red(color2), ratio),
            interpolate(Color.green(color1), Color.green(color2), ratio),
            interpolate(Color.blue(color1), Color.blue(color2), ratio)
        )
    }

    @JvmStatic
    fun interpolate(a: Int, b: Int, proportion: Float): Int {
        // Rounds to the nearest integer; for example, a=0, b=255 and proportion 0.5 give 127.5,
        // which rounds to 128.
        return Math.round((b - a) * proportion + a)
    }

    @JvmStatic
    fun isLighterThan(color: Int, luminanceThreshold: Int): Boolean {
        // The comparison is strict, so a luminance equal to the threshold counts as not lighter.
        val light = getLuminance(color) > luminanceThreshold
        return light
    }

    /**
     * Weighted sum of blue, green and red (15, 75, 38), divided by 128.
     */
    @JvmStatic
    fun getLuminance(color: Int): Int {
        // Alpha is masked out; the weights sum to 128, so white gives 255*128 shr 7 = 255 and the
        // result stays within 0..255.
        return ((color and 0xff) * 15 +
                ((color and 0xff00) shr 8) * 75 +
                ((color and 0xff0000) shr 16) * 38) shr 7
    }
}
