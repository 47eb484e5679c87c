/*
 * Builds the state views a StateLayout shows in place of its content: empty, error, loading,
 * login, no network and timeout. Each factory inflates its layout. When an item is given, it
 * attaches a holder as the view tag and copies the item's text and icon onto it. With a null item,
 * the bare inflated view is returned, with no tag and no click handling. initAttributes reads the
 * layout's XML attributes into those items, which these factories consume.
 */
package app.ui.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.torteren.tximprojectnew.ui.widget.state.StateLayout;
import com.sx.sxim.R;

import app.ui.stateholder.EmptyHolder;
import app.ui.stateholder.ErrorHolder;
import app.ui.stateholder.LoadingHolder;
import app.ui.stateholder.LoginHolder;
import app.ui.stateholder.NoNetworkHolder;
import app.ui.stateholder.TimeOutHolder;
import app.ui.stateitem.EmptyItem;
import app.ui.stateitem.ErrorItem;
import app.ui.stateitem.LoadingItem;
import app.ui.stateitem.LoginItem;
import app.ui.stateitem.NoNetworkItem;
import app.ui.stateitem.TimeOutItem;

public class StateLayoutViews {

    public static View createEmptyView(LayoutInflater mInflater, EmptyItem emptyItem) {
        // Inflated with a null root, so the view comes back unattached to any parent.
        View view = mInflater.inflate(R.layout.layout_empty, null);
        if (emptyItem != null) {
            EmptyHolder emptyHolder = new EmptyHolder(view);
            view.setTag(emptyHolder);
            if (!TextUtils.isEmpty(emptyItem.getText())) {
                emptyHolder.text.setText(emptyItem.getText());
            }
            // Empty text keeps the layout's own text, and an icon id of -1, the default
            // initAttributes uses, keeps the layout's own icon.
            if (emptyItem.getIconResId() != -1) {
                emptyHolder.icon.setImageResource(emptyItem.getIconResId());
            }
        }
        return view;
    }

    public static View createErrorView(LayoutInflater mInflater, ErrorItem errorItem, StateLayout layout) {
        View view = mInflater.inflate(R.layout.layout_error, null);
        if (errorItem != null) {
            ErrorHolder LEH = new ErrorHolder(view);
            view.setTag(LEH);
            if (!TextUtils.isEmpty(errorItem.getText())) {
                LEH.text.setText(errorItem.getText());
            }
            if (errorItem.getIconResId() != -1) {
                LEH.icon.setImageResource(errorItem.getIconResId());
            }
            // The whole view is clickable. The layout's listener is fetched at click time, so a
            // listener set after this view is built still gets called, and a null one makes the
            // tap do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout.getRefreshLListener() != null) {
                        layout.getRefreshLListener().onRefresh();
                    }
                }
            });
        }
        return view;
    }

    public static View createLoadingView(LayoutInflater mInflater, LoadingItem loadingItem) {
        View view = mInflater.inflate(R.layout.layout_loading, null);
        if (loadingItem != null) {
            LoadingHolder LLH = new LoadingHolder(view);
            view.setTag(LLH);

            // The progress bar is built in code, given the loading mipmap as its indeterminate
            // drawable, and added to the holder's container; only text is taken from the item.
            ProgressBar progress = new ProgressBar(view.getContext());
            Drawable anim = view.getResources().getDrawable(R.mipmap.loading);
            progress.setIndeterminateDrawable(anim);
            LLH.progressContainer.addView(progress);

            if (!TextUtils.isEmpty(loadingItem.getText())) {
                LLH.text.setText(loadingItem.getText());
            }
        }
        return view;
    }

    public static View createLoginView(LayoutInflater mInflater, LoginItem loginItem, StateLayout layout) {
        View view = mInflater.inflate(R.layout.layout_login, null);
        if (loginItem != null) {
            LoginHolder LLH = new LoginHolder(view);
            view.setTag(LLH);
            if (!TextUtils.isEmpty(loginItem.getText())) {
                LLH.text.setText(loginItem.getText());
            }
            if (loginItem.getIconResId() != -1) {
                LLH.icon.setImageResource(loginItem.getIconResId());
            }
            // Only the button responds, not the whole view, and it calls onLogin rather than
            // onRefresh on the same listener.
            view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout.getRefreshLListener() != null) {
                        layout.getRefreshLListener().onLogin();
                    }
                }
            });
        }
        return view;
    }

    public static View createNoNetworkView(LayoutInflater mInflater, NoNetworkItem noNetworkItem, StateLayout layout) {
        View view = mInflater.inflate(R.layout.layout_no_network, null);
        if (noNetworkItem != null) {
            NoNetworkHolder NNWH = new NoNetworkHolder(view);
            view.setTag(NNWH);
            if (!TextUtils.isEmpty(noNetworkItem.getText())) {
                NNWH.text.setText(noNetworkItem.getText());
            }
            if (noNetworkItem.getIconResId() != -1) {
                NNWH.icon.setImageResource(noNetworkItem.getIconResId());
            }
            // As with the error view, a tap anywhere asks the layout's listener to refresh.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout.getRefreshLListener() != null) {
                        layout.getRefreshLListener().onRefresh();
                    }
                }
            });
        }
        return view;
    }

    public static View createTimeOutView(LayoutInflater mInflater, TimeOutItem timeoutItem, StateLayout layout) {
        View view = mInflater.inflate(R.layout.layout_time_out, null);
        if (timeoutItem != null) {
            TimeOutHolder TOH = new TimeOutHolder(view);
            view.setTag(TOH);
            if (!TextUtils.isEmpty(timeoutItem.getText())) {
                TOH.text.setText(timeoutItem.getText());
            }
            if (timeoutItem.getIconResId() != -1) {
                TOH.icon.setImageResource(timeoutItem.getIconResId());
            }
            // Timeout taps go to the same onRefresh callback as the error and no-network views.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout.getRefreshLListener() != null) {
                        layout.getRefreshLListener().onRefresh();
                    }
                }
            });
        }
        return view;
    }

    public static void initAttributes(Context context, AttributeSet attrs, StateLayout layout) {
        // Reads the StateLayout styleable from the given attributes with no default style
        // attribute or style resource.
        TypedArray type = context.getTheme().obtainStyledAttributes(attrs, com.torteren.tximprojectnew.R.styleable.StateLayout, 0, 0);
        try {
            // Each item takes a resource id, which defaults to -1 when unset, and the string at
            // the next index. An unset string comes back null, which the factories skip through
            // TextUtils.isEmpty.
            ErrorItem errorView = new ErrorItem(type.getResourceId(2, -1), type.getString(3));
            layout.setErrorItem(errorView);

            //设置请求超时布局
            TimeOutItem timeOutItem = new TimeOutItem(type.getResourceId(9, -1), type.getString(10));
            layout.setTimeOutItem(timeOutItem);

            EmptyItem emptyItem = new EmptyItem(type.getResourceId(0, -1), type.getString(1));
            layout.setEmptyItem(emptyItem);

            //设置没有网络时布局
            NoNetworkItem no_networkItem = new NoNetworkItem(type.getResourceId(7, -1), type.getString(8));
            layout.setNoNetworkItem(no_networkItem);

            //设置登陆布局
            LoginItem loginItem = new LoginItem(type.getResourceId(5, -1), type.getString(6));
            layout.setLoginItem(loginItem);

            //设置加载布局
            String loadingViewText = type.getString(4);
            // The loading item gets only a string; no icon index is read for it.
            LoadingItem loadingItem = new LoadingItem(loadingViewText);
            layout.setLoadingItem(loadingItem);
        } finally {
            // Placed in finally so the TypedArray is recycled even if reading an attribute or
            // calling a setter throws.
            type.recycle();
        }
    }


}
