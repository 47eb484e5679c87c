/*
 * Builds paired fade-and-scale animations, each a fresh AnimationSet lasting 200 ms with
 * decelerating motion; exit shrinks and fades a view toward its centre, and enter grows and fades
 * it back.
 */
package app.ui.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 缩小放大动画效果
 */
public class FadeScaleAnimations implements AnimationProvider{

    @Override
    public Animation createExitAnimation() {
        // Passing true makes both child animations share the set's interpolator.
        AnimationSet exitAnimationSet = new AnimationSet(true);

        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        // A pivot of 0.5 of the view's own size on each axis scales around its centre, down to 10%
        // of full size.
        ScaleAnimation scaleAnim = new ScaleAnimation(1, 0.1f, 1, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Duration and interpolator are set on the set and apply to both the alpha and scale
        // children.
        exitAnimationSet.setDuration(200);
        exitAnimationSet.setInterpolator(new DecelerateInterpolator());
        exitAnimationSet.addAnimation(alphaAnim);
        exitAnimationSet.addAnimation(scaleAnim);

        return exitAnimationSet;
    }

    @Override
    public Animation createEnterAnimation() {
        AnimationSet enterAnimationSet = new AnimationSet(true);

        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        enterAnimationSet.setDuration(200);
        enterAnimationSet.setInterpolator(new DecelerateInterpolator());
        enterAnimationSet.addAnimation(alphaAnim);
        enterAnimationSet.addAnimation(scaleAnim);

        return enterAnimationSet;
    }
}
