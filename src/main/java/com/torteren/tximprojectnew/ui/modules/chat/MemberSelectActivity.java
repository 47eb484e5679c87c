/*
 * Lets the user pick one member of a group and returns the choice to the caller. startForResult
 * passes a GroupInfo under "extra_data" with request code 33, and initData hands it to the member
 * layout. The title bar's right button sends back the first selected member's alias-or-name and
 * id, under the keys ChatFragment reads.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberSelectLayout;

import java.util.List;

public class MemberSelectActivity extends BaseActivity {

    @BindView(R.id.member_select_layout)
    public GroupMemberSelectLayout mMemberLayout;

    public static void startForResult(Activity context, GroupInfo ev) {
        Intent intent = new Intent(context, MemberSelectActivity.class);
        intent.putExtra("extra_data", ev);
        // 33 must match the request code that ChatFragment.onActivityResult checks.
        context.startActivityForResult(intent, 33);
    }

    @Override
    public void initData() {
        TitleBarLayout titleBar = mMemberLayout.getTitleBar();
        titleBar.setOnLeftClickListener(v -> {
            finish();
        });
        titleBar.setOnRightClickListener(v -> {
            List<ContactItemBean> dataList = mMemberLayout.getSelectedMembers();
            // With nothing selected, the tap is ignored and the screen stays open.
            if (dataList == null || dataList.isEmpty()){
                return;
            }
            // 单选
            ContactItemBean data = dataList.get(0);

            Intent intent = new Intent();
            intent.putExtra("user_namecard_select", data.getAliasOrName());
            intent.putExtra("user_id_select", data.getId());
            // RESULT_OK plus these two extras is what the chat fragment needs in order to insert
            // the mention.
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("extra_data");
        if (groupInfo != null){
            mMemberLayout.setGroupInfo(groupInfo);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_select;
    }
}
