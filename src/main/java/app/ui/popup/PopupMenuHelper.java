/*
 * Shows a popup action menu over an activity. The constructor builds the list of actions for a
 * menu type, and each show() call inflates a fresh PopupWindow listing them. Every action shares
 * one click listener, which starts the matching activity by action id and then dismisses the
 * popup. popupWindow stays null until show() runs, so dismiss() needs show() to have run first;
 * isShowing() handles the null case.
 */
package app.ui.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torteren.tximprojectnew.ui.modules.menu.LookupActivity;
import com.torteren.tximprojectnew.ui.modules.menu.MyCaptureActivity;
import com.torteren.tximprojectnew.ui.modules.menu.StartGroupChatActivity;
import com.sx.sxim.R;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAdapter;

import app.extensions.ContextUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuHelper {

    /**
     * Width in dp, converted to pixels when the popup is built.
     */
    public static final int POPUP_WIDTH = 164;

    public static final int TYPE_CONTACT = 1;
    /**
     * Only TYPE_GROUP is tested; any other value gives the shorter menu.
     */
    public static final int TYPE_GROUP = 2;

    public List<PopMenuAction> actions = new ArrayList<>();
    public PopMenuAdapter menuAdapter;
    public PopupWindow popupWindow;
    public Activity activity;
    public ViewGroup parent;

    public PopupMenuHelper(Activity activity, ViewGroup parent, int type) {
        this.activity = activity;
        this.parent = parent;

        buildMenu(type);
    }

    private void buildMenu(int type) {

        // Dispatches by action id, and an id with no branch only dismisses. popupWindow is read at
        // click time, so this is the window from the latest show().
        PopActionClickListener menuClickListener = (position, data) -> {
            PopMenuAction action = (PopMenuAction) data;
            if (action.getActionId() == R.id.menu_add_friend) {
                LookupActivity.start(activity, false);
            } else if (action.getActionId() == R.id.menu_join_group) {
                LookupActivity.start(activity, true);
            } else if (action.getActionId() == R.id.menu_new_chat) {
                StartGroupChatActivity.start(activity);
            } else if (action.getActionId() == R.id.menu_scan) {
                MyCaptureActivity.start(activity);
            }
            popupWindow.dismiss();
        };

        ArrayList<PopMenuAction> actions = new ArrayList<>();

        actions.add(new PopMenuAction(R.id.menu_add_friend)
                .setActionName(activity.getResources().getString(R.string.add_friend))
                .setActionClickListener(menuClickListener)
                .setIconResId(R.drawable.vd_ic_menu_add_friend));

        // TYPE_CONTACT yields two entries, add friend then join group; TYPE_GROUP inserts scan and
        // new chat between them, for four entries.
        if (type == TYPE_GROUP) {
            actions.add(new PopMenuAction(R.id.menu_scan)
                    .setActionName(activity.getResources().getString(R.string.scan))
                    .setIconResId(R.drawable.vd_ic_menu_scan)
                    .setActionClickListener(menuClickListener));
            actions.add(new PopMenuAction(R.id.menu_new_chat)
                    .setActionName(activity.getResources().getString(R.string.create_group_chat))
                    .setIconResId(R.drawable.vd_ic_menu_create_group)
                    .setActionClickListener(menuClickListener));
        }

        actions.add(new PopMenuAction(R.id.menu_join_group)
                .setActionName(activity.getResources().getString(R.string.create_chat_room))
                .setIconResId(R.drawable.vd_ic_menu_join_group)
                .setActionClickListener(menuClickListener));

        // Clearing and then calling addAll keeps the same public list object that show() hands to
        // the adapter.
        this.actions.clear();
        this.actions.addAll(actions);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }else{
            return popupWindow.isShowing();
        }
    }

    public void show() {
        // With no actions nothing is inflated, and popupWindow keeps its previous value.
        if (actions == null || actions.size() == 0) {
            return;
        }

        View rootView = LayoutInflater.from(activity).inflate(R.layout.popup_menu, parent, false);
        // The trailing true makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(rootView, ContextUtilsKt.dpToPxRounded(POPUP_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuAdapter = new PopMenuAdapter();
        menuAdapter.setDataSource(actions);
        ListView list = rootView.findViewById(R.id.conversation_pop_list);
        list.setAdapter(menuAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            PopMenuAction action = (PopMenuAction) menuAdapter.getItem(position);
            if (action != null && action.getActionClickListener() != null) {
                // The adapter's item is checked only for a listener. The listener receives the
                // entry from actions at the same position, and actions is the adapter's data
                // source.
                action.getActionClickListener().onActionClick(position, actions.get(position));
            }
        });
        popupWindow.setBackgroundDrawable(ContextUtilsKt.drawableOf(R.drawable.bg_popup_menu));
        popupWindow.setTouchable(true);
        // With a background drawable set and outside touches enabled, tapping outside the popup
        // dismisses it.
        popupWindow.setOutsideTouchable(true);

        // Anchored to the top end of the parent's window, 60 dp down from the top.
        popupWindow.showAtLocation(parent, Gravity.END|Gravity.TOP, 0, ContextUtilsKt.dpToPxRounded(60));
    }
}
