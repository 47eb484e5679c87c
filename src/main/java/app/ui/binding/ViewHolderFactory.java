/*
 * Maps holder classes to layouts by name and builds holders by reflection. layoutIdOf must be
 * called for a class before create is asked for its layout, since create finds the class only in
 * the static registry that layoutIdOf fills.
 */
package app.ui.binding;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.init.TeldanoApp;

/**
 * Creates list holders from their class: the layout of XxxHolder is R.layout.item_xxx (snake
 * case), and the holder is built through its (View) constructor.
 */
public class ViewHolderFactory {

    private static final SparseArray<Class<? extends RecyclerView.ViewHolder>> HOLDERS = new SparseArray<>();

    public static int layoutIdOf(Class<? extends RecyclerView.ViewHolder> holderClass) {
        // Strips a trailing Holder and inserts an underscore before a capital that follows a
        // lowercase letter or digit: UserProfileHolder gives user_profile, while HTTPItemHolder
        // gives httpitem.
        String name = holderClass.getSimpleName().replaceAll("Holder$", "")
                .replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ENGLISH);
        Context context = TeldanoApp.instance.getContext();
        int layoutId = context.getResources().getIdentifier("item_" + name, "layout", context.getPackageName());
        if (layoutId == 0) {
            throw new IllegalStateException("No layout item_" + name + " for " + holderClass.getName());
        }
        HOLDERS.put(layoutId, holderClass);
        return layoutId;
    }

    public static RecyclerView.ViewHolder create(int layoutId, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        try {
            // Needs a public constructor taking one View; reflection failures are rethrown
            // unchecked.
            return HOLDERS.get(layoutId).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
