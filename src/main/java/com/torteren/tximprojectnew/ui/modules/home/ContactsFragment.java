/*
 * Shows the contact list and passes a pending friend-apply message to the list's adapter once the
 * list can take it. The message comes either from the fragment arguments under
 * "extra_apply_message", read in initData, or from a sticky event bus MessageEvent with what 3. It
 * waits in pendingApplyMessage until refreshApplyInfo hands it over, which is tried on resume,
 * when the fragment is unhidden, and on arrival if the fragment is visible. The title bar's right
 * button toggles a popup menu, and taps on list items open the matching contact screens.
 */
package com.torteren.tximprojectnew.ui.modules.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseFragment;
import com.torteren.tximprojectnew.ui.modules.contact.GroupNotificationActivity;
import com.torteren.tximprojectnew.ui.modules.contact.MyGroupsActivity;
import com.torteren.tximprojectnew.ui.modules.contact.NewFriendActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import app.ui.popup.PopupMenuHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsFragment extends BaseFragment {
    public static final String TAG = "ContactsFragment";

    @BindView(R.id.contact_layout)
    public ContactLayout mContactLayout;

    public PopupMenuHelper titleMenu;
    /**
     * Holds the apply message until an adapter exists. It is set to null after the hand-off, so
     * each message reaches the adapter once.
     */
    public ApplyMessage pendingApplyMessage;

    private void refreshApplyInfo() {
        Log.d(TAG, "refreshApplyInfo: " + pendingApplyMessage);
        if (null == pendingApplyMessage) {
            return;
        }
        ContactAdapter adapter = mContactLayout.getContactListView().getAdapter();
        // With no adapter yet, the message stays pending and a later call delivers it.
        if (adapter != null) {
            adapter.setApplyMessage(pendingApplyMessage);
            pendingApplyMessage = null;
        }
    }

    private void reloadContacts() {
        // The list is reloaded first, so the apply message goes to the adapter of the fresh list.
        mContactLayout.initDefault();
        refreshApplyInfo();
    }

    public static ContactsFragment newInstance() {
        Bundle args = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshApplyInfo();
        }
    }

    /**
     * Because the subscription is sticky, the last posted MessageEvent is delivered at
     * registration, so a message posted before this fragment existed still arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event.getData() == null) {
            return;
        }
        Log.d(TAG, "onMessageEvent: isVisible=" + isVisible() + ", " + event);
        // Only what 3 with an ApplyMessage payload is handled. When the fragment is hidden, the
        // message is kept for onHiddenChanged or onResume.
        if (event.getWhat() == 3 && event.getData() instanceof ApplyMessage) {
            pendingApplyMessage = (ApplyMessage) event.getData();
            if (isVisible()) {
                refreshApplyInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadContacts();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void initView(View v) {
        titleMenu = new PopupMenuHelper(getHostActivity(), mContactLayout.getTitleBar(), 1);
        mContactLayout.getTitleBar().setOnRightClickListener(view -> {
            if (titleMenu.isShowing()) {
                titleMenu.dismiss();
            } else {
                titleMenu.show();
            }
        });
        mContactLayout.getContactListView().setOnItemClickListener((view, position, contactItemBean) -> {
            // Taps are ignored once isFinishing reports true.
            if (isFinishing()) {
                return;
            }
            switch (view.getId()) {
                case R.id.contact_header_new_friends:
                    NewFriendActivity.start(getHostActivity());
                    break;
                case R.id.contact_header_group_notification:
                    GroupNotificationActivity.start(getHostActivity());
                    break;
                case R.id.contact_header_my_groups:
                    MyGroupsActivity.start(getHostActivity());
                    break;
                default:
                    // Any view other than the three header entries is a contact row, and its bean
                    // goes to ProfileActivity.
                    ProfileActivity.start(getHostActivity(), contactItemBean, 3);
                    break;
            }
        });
    }

    @Override
    public void initData() {
        if (getArguments() != null && getArguments().getParcelable("extra_apply_message") != null) {
            pendingApplyMessage = getArguments().getParcelable("extra_apply_message");
            // Clearing the arguments keeps a later initData call from loading the same message
            // again.
            getArguments().clear();
        }
    }
}
