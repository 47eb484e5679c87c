/*
 * ViewHolder that looks up views by id through getView. getView calls findViewById the first time
 * an id is requested and keeps the result in a SparseArray, so the typed getters and setters reuse
 * the cached view on later binds.
 */
package com.torteren.tximprojectnew.components.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RV的缓存Holder
 *
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    // 本地持有View
    public SparseArray<View> views;

    /**
     * The cache is also stored as the item view's tag, replacing any tag set on it before.
     */
    public BaseViewHolder(View itemView) {
        // 执行父类构造方法
        super(itemView);
        // 创建集合
        views = new SparseArray<>();
        // 设置视图标签
        itemView.setTag(views);
    }

    /**
     * The generic cast in getView is unchecked, so if viewId is not a Button the
     * ClassCastException is thrown here, where the result is converted to Button.
     */
    public Button getButton(int viewId) {
        // 返回对象
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        // 获取TextView
        return getView(viewId);
    }

    /**
     * 根据 ID 获取 View 对象，获取后缓存
     */
    public <T extends View> T getView(int id) {
        // 获取视图
        View view = views.get(id);
        // 判断是否为空
        if (view == null) {
            // 直接获取
            view = itemView.findViewById(id);
            // 添加视图
            views.put(id, view);
        }
        // 返回对象
        return (T) view;
    }

    public void setChecked(int viewId, boolean isChecked) {
        // Only CheckBox and RadioButton are handled; any other view type is left unchanged. After
        // the first lookup, the repeated getView calls are served from the cache.
        if (getView(viewId) instanceof CheckBox) {
            ((CheckBox) getView(viewId)).setChecked(isChecked);
        } else if (getView(viewId) instanceof RadioButton) {
            ((RadioButton) getView(viewId)).setChecked(isChecked);
        }
    }

    public void setImageResource(int viewId, int resourceId) {
        // An id that is not in the item view makes getView return null, and this call then throws
        // NullPointerException.
        getImageView(viewId).setImageResource(resourceId);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        getImageView(viewId).setImageBitmap(bitmap);
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setVisible(int viewId, boolean isVisible) {
        // false hides the view with GONE, so it takes up no layout space.
        getView(viewId).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
