/*
 * Base RecyclerView holder that binds annotated fields with ButterKnife when it is built and
 * leaves drawing each item to the subclass's bindData. Subclasses send clicks to the listener,
 * which is set after construction.
 */
package com.torteren.tximprojectnew.ui.modules.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.ui.binding.ViewBinder;

public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {
    public final String tag = this.getClass().getSimpleName();

    /**
     * Stays null until setListener is called, so the subclasses check for null before they forward
     * a click.
     */
    public ViewBinder<T> listener;

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindData(T data);

    public static CommonViewHolder<?> createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent){
        throw new RuntimeException("This method is not for calling but only example");
    }

    public void setListener(ViewBinder<T> listener) {
        this.listener = listener;
    }
}
