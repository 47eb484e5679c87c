/*
 * Lets the user build a nested generic type from radio choices and turns it into a
 * java.lang.reflect.Type. Each delegate inflates one level. Choosing object, list or map creates a
 * child delegate inside the matching frame, while string or int ends the chain. getUnionType walks
 * the chain recursively and wraps each level's class in ParameterizedTypeImpl with the child's
 * type. Choices are accepted only at depths 0 and 1.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.qcloud.tim.uikit.R;

import app.device.ParameterizedTypeImpl;
import app.extensions.ContextUtilsKt;
import app.extensions.ViewGroupHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DataTypeViewDelegate {
    /**
     * Zero-based depth; the title shows depth + 1.
     */
    public final int mIndex;
    /**
     * Zero until a radio button is checked, which getDataClass treats as no choice.
     */
    public int mCheckedId;
    public final View mView;
    public DataTypeViewDelegate mChildDelegate;

    /**
     * This constructor does not attach the view; the caller adds getView() itself.
     */
    public DataTypeViewDelegate(@NonNull Context parent, int index) {
        mView = ContextUtilsKt.inflate2(parent, R.layout.layout_data_type);
        mIndex = index;
        initialize();
    }

    public DataTypeViewDelegate(@NonNull ViewGroup parent, int index) {
        mView = ViewGroupHelper.inflate(parent, R.layout.layout_data_type);
        mIndex = index;
        parent.addView(mView);
        initialize();
    }

    private void initialize() {
        TextView tvTitle = mView.findViewById(R.id.data_type_tv_title);
        RadioGroup rgRootType = mView.findViewById(R.id.data_type_rg_root_type);
        FrameLayout flObjectContent = mView.findViewById(R.id.data_type_object_content);
        FrameLayout flListContent = mView.findViewById(R.id.data_type_list_content);
        FrameLayout flMapContent = mView.findViewById(R.id.data_type_map_content);
        tvTitle.setText(String.format(Locale.ENGLISH, "%d级泛型", mIndex + 1));
        // From depth 2 on, no listener is set, so the level keeps mCheckedId 0, reports a null
        // type, and its parent falls back to its raw class.
        if (mIndex >= 2) {
            return;
        }
        rgRootType.setOnCheckedChangeListener((group, checkedId) -> {
            mCheckedId = checkedId;
            // All three frames are cleared so that only the newly chosen child view remains; the
            // previous child delegate is replaced or dropped.
            flObjectContent.removeAllViews();
            flListContent.removeAllViews();
            flMapContent.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (checkedId == R.id.data_type_rb_object) {
                mChildDelegate = new DataTypeViewDelegate(flObjectContent, mIndex + 1);
            } else if (checkedId == R.id.data_type_rb_list) {
                mChildDelegate = new DataTypeViewDelegate(flListContent, mIndex + 1);
            } else if (checkedId == R.id.data_type_rb_map) {
                mChildDelegate = new DataTypeViewDelegate(flMapContent, mIndex + 1);
            } else if (checkedId == R.id.data_type_rb_string) {
                mChildDelegate = null;
            } else if (checkedId == R.id.data_type_rb_int) {
                mChildDelegate = null;
            }
        });
    }

    public View getView() {
        return mView;
    }

    /**
     * Maps the checked button to the runtime class, with object mapped to BaseResult. Returns null
     * when nothing is checked.
     */
    public Class<?> getDataClass() {
        if (mCheckedId == R.id.data_type_rb_object) {
            return BaseResult.class;
        } else if (mCheckedId == R.id.data_type_rb_list) {
            return ArrayList.class;
        } else if (mCheckedId == R.id.data_type_rb_map) {
            return HashMap.class;
        } else if (mCheckedId == R.id.data_type_rb_string) {
            return String.class;
        } else if (mCheckedId == R.id.data_type_rb_int) {
            return int.class;
        }
        return null;
    }

    /**
     * Worked example: object at depth 0 and list at depth 1 give BaseResult<ArrayList>. The
     * depth-2 child reports null, so ArrayList stays raw. A string at depth 0 gives plain String.
     */
    public Type getUnionType() {
        Class<?> dataClass = getDataClass();
        if (dataClass == null) {
            return null;
        }
        Type type = dataClass;
        Type childType = mChildDelegate != null ? mChildDelegate.getUnionType() : null;
        if (childType != null) {
            type = new ParameterizedTypeImpl(dataClass, childType);
        }
        return type;
    }
}
