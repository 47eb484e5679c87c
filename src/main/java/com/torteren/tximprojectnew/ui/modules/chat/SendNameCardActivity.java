/*
 * Lets the user pick one contact and send that contact's card to the current chat. start stores
 * the chat type and id in an Intent, and initData reads them back. initData also loads the contact
 * list in single-select mode and records the latest selected contact, which the right title button
 * passes to sendCard. A successful server response finishes the activity. The search entry opens a
 * search screen, and an OK result for request code 336 also finishes the activity.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class SendNameCardActivity extends BaseActivity {

    @BindView(R.id.send_card_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.send_card_contact_list)
    public ContactListView mListView;
    /**
     * Defaults to 1 and is passed to the send request. For search it is mapped to 1 when it is 1
     * and to 2 otherwise.
     */
    public int chatType = 1;
    /**
     * Id of the chat the card is sent to, taken from the Intent's extra_id.
     */
    public String contactId;
    /**
     * Stays null until a contact is selected. Deselecting does not clear it, so the last selected
     * contact remains.
     */
    public ContactItemBean selectedContact;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_name_card;
    }

    private void sendCard(ContactItemBean contact) {
        if (contact == null) {
            ToastUtil.toastShortMessage(R.string.msg_network_error);
            return;
        }
        // Sends the chosen contact's id, the target chat id and the chat type. Both callbacks hide
        // loading and show a toast, and only a successful result closes the screen.
        CustomAPI.sendBusinessCard(contact.getId(), contactId, chatType, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        chatType = getIntent().getIntExtra("extra_type_int", 1);
        contactId = getIntent().getStringExtra("extra_id");
        mTitleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightTitle().setTextColor(ThemeManager.getPrimaryColor());
        // The right button sends whatever is in selectedContact at click time, including null if
        // nothing was chosen.
        mTitleBar.setOnRightClickListener(v -> {
            sendCard(selectedContact);
        });
        mTitleBar.setOnLeftClickListener(v -> finish());
        mListView.loadDataSource(1);
        // Single-select mode keeps at most one contact checked in the list.
        mListView.getAdapter().setSingleSelectMode(true);
        mListView.getAdapter().setOnSelectChangedListener((contact, isSelected) -> {
            // Only selection events update the field, and deselection events are ignored.
            if (isSelected) {
                selectedContact = contact;
            }
        });
    }

    @OnClick(R.id.send_card_tv_search)
    public void onViewClicked(View v) {
        // The chat type is reduced to 1 or 2, and the target chat id is passed along for the
        // search screen.
        RouteDistributor.navigateToSearch(this, 3, chatType == 1 ? 1 : 2, contactId, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when the screen with request code 336 returns RESULT_OK. Other codes or
        // results leave this screen open.
        if (requestCode == 336 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * The extra keys written here must match those read in initData.
     */
    public static void start(Activity context, ChatInfo info) {
        Intent intent = new Intent(context, SendNameCardActivity.class);
        intent.putExtra("extra_type_int", info.getType());
        intent.putExtra("extra_id", info.getId());
        context.startActivity(intent);
    }
}
