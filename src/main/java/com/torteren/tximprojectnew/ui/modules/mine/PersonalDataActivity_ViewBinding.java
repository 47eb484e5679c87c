/*
 * Binds PersonalDataActivity to its layout: each annotated field is looked up by id in the source
 * view and cast to its declared type. The nickname, signature, authentication and both avatar
 * views get debouncing click listeners that forward the clicked view to target.onViewClicked. The
 * clickable views are kept in fields so unbind can detach their listeners. unbind clears the
 * target's view fields and listeners once, and a second call throws.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null check is what makes a repeated unbind fail.
   */
  public PersonalDataActivity target;

  public View avatarView;

  public View nickView;

  public View signView;

  public View authView;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // Looks views up in the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.personal_data_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    View view;
    // The avatar image is both a bound field and a click source, so one lookup serves the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.personal_data_iv_avatar, "field 'mAvatar' and method 'onViewClicked'");
    target.mAvatar = Utils.castView(view, R.id.personal_data_iv_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    avatarView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so one tap does not open two
    // editors or pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_nick_view, "field 'mNickView' and method 'onViewClicked'");
    target.mNickView = Utils.castView(view, R.id.personal_data_nick_view, "field 'mNickView'", LineControllerView.class);
    nickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mIdView = Utils.findRequiredViewAsType(source, R.id.personal_data_id_view, "field 'mIdView'", LineControllerView.class);
    view = Utils.findRequiredView(source, R.id.personal_data_sign_view, "field 'mSignView' and method 'onViewClicked'");
    target.mSignView = Utils.castView(view, R.id.personal_data_sign_view, "field 'mSignView'", LineControllerView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_auth_view, "field 'mAuthView' and method 'onViewClicked'");
    target.mAuthView = Utils.castView(view, R.id.personal_data_auth_view, "field 'mAuthView'", LineControllerView.class);
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.btnSwitchGroupCheck = Utils.findRequiredViewAsType(source, R.id.btnSwitchGroupCheck, "field 'btnSwitchGroupCheck'", SwitchCompat.class);
    // The avatar layout has no field in the activity and is bound only for its listener, which
    // shares the onViewClicked case with the avatar image.
    view = Utils.findRequiredView(source, R.id.personal_data_avatar_layout, "method 'onViewClicked'");
    avatarLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataActivity target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAvatar = null;
    target.mNickView = null;
    target.mIdView = null;
    target.mSignView = null;
    target.mAuthView = null;
    target.btnSwitchGroupCheck = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the cleared target.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nickView.setOnClickListener(null);
    nickView = null;
    signView.setOnClickListener(null);
    signView = null;
    authView.setOnClickListener(null);
    authView = null;
    avatarLayout.setOnClickListener(null);
    avatarLayout = null;
  }

  /**
   * Used only by unbind; assigned in the constructor like the other clickable-view fields.
   */
  public View avatarLayout;
}
