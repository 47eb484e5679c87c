/*
 * Swaps which of two views is visible, either instantly or with an exit animation on the hidden
 * view and an enter animation on the shown one, both started together. Either view may be null,
 * and a null provider falls back to FadeScaleAnimations.
 */
package app.ui.statelayout;

import android.view.View;
import android.view.animation.Animation;

import app.ui.animation.AnimationProvider;
import app.ui.animation.FadeScaleAnimations;

/**
 * 用于View的动画切换效果
 */
public class ViewSwitcher {
    public static void switchView(boolean animate, AnimationProvider animationProvider, final View hideView, final View showView) {
        // Passing the same view for both would hide and show it at once, so nothing is done.
        if (hideView == showView) {
            return;
        }

        if (animate) {
            AnimationProvider provider = (animationProvider == null) ? new FadeScaleAnimations() : animationProvider;
            Animation exitAnimation = provider.createExitAnimation();
            Animation enterAnimation = provider.createEnterAnimation();

            if (hideView != null) {
                if (exitAnimation != null) {
                    exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The hidden view goes GONE only after its exit animation ends, so it
                            // stays visible while it animates.
                            hideView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // With fillAfter false the final transform is dropped, so the view is not left
                    // shrunk or transparent.
                    exitAnimation.setFillAfter(false);
                    hideView.startAnimation(exitAnimation);
                } else {
                    hideView.setVisibility(View.GONE);
                }
            }

            if (showView != null) {
                // Made visible before the enter animation starts, since an invisible view would
                // not show it.
                if (showView.getVisibility() != View.VISIBLE) {
                    showView.setVisibility(View.VISIBLE);
                }
                if (enterAnimation != null) {
                    enterAnimation.setFillAfter(false);
                    showView.startAnimation(enterAnimation);
                }
            }
        } else {
            if (hideView != null) {
                hideView.setVisibility(View.GONE);
            }
            if (showView != null) {
                showView.setVisibility(View.VISIBLE);
            }
        }
    }
}
