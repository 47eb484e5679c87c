package app.device

import android.view.View

/**
 * 视图的偏移辅助, 每个视图一个, 见 View.viewOffsetHelper.
 */
class ViewOffsetHelper(val view: View)
