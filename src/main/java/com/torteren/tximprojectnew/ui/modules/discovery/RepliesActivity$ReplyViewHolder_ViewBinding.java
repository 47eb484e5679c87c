/*
 * Copies the five views of one reply row, or of the header, into the public fields of a
 * RepliesActivity.ReplyViewHolder. unbind clears them again. Each lookup throws if its id is
 * absent or the view has another type.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;

public class RepliesActivity$ReplyViewHolder_ViewBinding implements Unbinder {
  public RepliesActivity.ReplyViewHolder target;

  @UiThread
  public RepliesActivity$ReplyViewHolder_ViewBinding(RepliesActivity.ReplyViewHolder target,
      View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.reply_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.reply_tv_nickname, "field 'mNickname'", TextView.class);
    target.mCbLike = Utils.findRequiredViewAsType(source, R.id.reply_cb_like, "field 'mCbLike'", CheckBox.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.reply_tv_message, "field 'mMessage'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.reply_tv_time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepliesActivity.ReplyViewHolder target = this.target;
    // Calling unbind twice throws. The target is cleared first, so the binding stops referring to
    // the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNickname = null;
    target.mCbLike = null;
    target.mMessage = null;
    target.mTime = null;
  }
}
