// Stand-in for TUIKit's long-press menu adapter: the same rows as the pop menu.
package com.tencent.qcloud.tim.uikit.component.action;

public class PopDialogAdapter extends PopMenuAdapter {
}
