package app.ui.animation;

import android.view.animation.Animation;

/**
 * 动画提供接口
 */
public interface AnimationProvider {

    /**
     * 退出动画
     *
     * @return 退出动画
     */
    Animation createExitAnimation();

    /**
     * 进入动画
     *
     * @return 进入动画
     */
    Animation createEnterAnimation();
}
