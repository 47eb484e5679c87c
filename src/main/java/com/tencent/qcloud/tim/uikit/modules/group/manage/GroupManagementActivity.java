/*
 * Screen for managing a group's settings. Four switches each send one change to the group server
 * API, and a set of rows opens member lists in different modes or the leave-group screen. onCreate
 * reads the group from the extras written by start, shows or hides the give row, arrow row and
 * divider by role, and loads switch states through refreshState before attaching listeners. Each
 * switch change shows a loading indicator, calls GroupAPI, toasts the server message and resets
 * the switch on failure. The listeners ignore those resets because they react only to pressed
 * switches.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.QuitGroupListActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class GroupManagementActivity extends TXBaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate and null if the extra is absent. updateState tolerates
     * null, but the btnSwitchZhuanshu listener does not.
     */
    public GroupInfo mGroupInfo;
    public String mGroupId;
    public int mNum;
    public SwitchCompat btnSwitchInvite;
    public SwitchCompat btnSwitchTalking;
    public SwitchCompat btnSwitchAdd;
    public SwitchCompat btnSwitchZhuanshu;

    /**
     * Packs the group info and, as separate extras, its id, role and member count. onCreate reads
     * them back by the same key strings, so the keys must match on both sides. groupInfo must not
     * be null.
     */
    public static void start(Context context, GroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupManagementActivity.class);
        intent.putExtra("extra_group_info", groupInfo);
        intent.putExtra("extra_group_id", groupInfo.getGroupId());
        intent.putExtra("extra_member_role", groupInfo.getRole());
        intent.putExtra("extra_member_count", groupInfo.getMemberCount());
        context.startActivity(intent);
    }

    /**
     * On a network error the switch is forced off. On a server rejection it is set to the opposite
     * of the requested state, undoing the user's change. On success the switch stays as the user
     * set it.
     */
    private void modifyInvitingState(boolean isChecked) {
        showLoading();
        GroupAPI.modifyInvitingState(mGroupId, isChecked, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                btnSwitchInvite.setChecked(false);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastShortMessage(stringResult.msg);
                if(stringResult.isSuccess()){
                    return;
                }
                btnSwitchInvite.setChecked(!isChecked);
            }
        });
    }

    /**
     * Both an error and a rejection set this switch off, whichever state was requested, unlike the
     * invite and talking switches.
     */
    private void modifyNoAddFriends(String hqlxcode, final boolean isChecked) {
        showLoading();
        GroupAPI.modifyAddFriendsState(hqlxcode, isChecked, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
                btnSwitchAdd.setChecked(false);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastShortMessage(stringResult.msg);
                if(stringResult.isSuccess()){
                    return;
                }
                btnSwitchAdd.setChecked(false);
            }
        });
    }

    /**
     * An error forces the switch off, and a rejection restores the state from before the tap by
     * setting !isChecked.
     */
    private void modifyNoTalking(String hqlxcode, final boolean isChecked) {
        showLoading();
        GroupAPI.modifyTalkingState(hqlxcode, isChecked, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
                btnSwitchTalking.setChecked(false);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastShortMessage(stringResult.msg);
                if(stringResult.isSuccess()){
                    return;
                }
                btnSwitchTalking.setChecked(!isChecked);
            }
        });
    }

    /**
     * Same reset rule as modifyNoAddFriends: the switch is off after either an error or a
     * rejection.
     */
    private void modifyZhuashu(String hqlxcode, final boolean isChecked) {
        showLoading();
        GroupAPI.modifyZhuanshuState(hqlxcode, isChecked, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
                btnSwitchZhuanshu.setChecked(false);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastShortMessage(stringResult.msg);
                if(stringResult.isSuccess()){
                    return;
                }
                btnSwitchZhuanshu.setChecked(false);
            }
        });
    }

    /**
     * The switches are found before refreshState, because its callbacks write their checked
     * states.
     */
    @Override
    @SuppressLint("PrivateApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_management_activity);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("extra_group_info");
        mGroupId = getIntent().getStringExtra("extra_group_id");
        mNum = getIntent().getIntExtra("extra_member_count", 0);
        // The role defaults to 0 when absent. Only 300 and 400 change row visibility; any other
        // value keeps the layout's defaults.
        int role = getIntent().getIntExtra("extra_member_role", 0);
        TitleBarLayout titleBar = findViewById(R.id.edit_title_bar);
        RelativeLayout rlLeaveAGroup = findViewById(R.id.rl_leave_a_group);
        RelativeLayout rlRightArrow = findViewById(R.id.rl_rightArrow);
        RelativeLayout rlBan = findViewById(R.id.rl_ban);
        RelativeLayout rlGive = findViewById(R.id.rl_give);
        btnSwitchInvite = findViewById(R.id.btnSwitchInvite);
        btnSwitchTalking = findViewById(R.id.btnSwitchTalking);
        btnSwitchAdd = findViewById(R.id.btnSwitchAdd);
        btnSwitchZhuanshu = findViewById(R.id.btnSwitchPacket);
        RelativeLayout rightGroupLt = findViewById(R.id.rl_right_group);
        View viewListDivider = findViewById(R.id.view_list_divider);
        if (role == 300) {
            rlGive.setVisibility(View.GONE);
            rlRightArrow.setVisibility(View.GONE);
            viewListDivider.setVisibility(View.GONE);
        } else if (role == 400) {
            rlGive.setVisibility(View.VISIBLE);
            rlRightArrow.setVisibility(View.VISIBLE);
            viewListDivider.setVisibility(View.VISIBLE);
        }

        refreshState();

        // Programmatic setChecked calls from the callbacks also fire this listener. The isPressed
        // check lets only a user's tap send a request, so resets do not loop back to the server.
        btnSwitchInvite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                modifyInvitingState(isChecked);
            }
        });
        btnSwitchTalking.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                modifyNoTalking(mGroupId, isChecked);
            }
        });
        btnSwitchAdd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                modifyNoAddFriends(mGroupId, isChecked);
            }
        });
        btnSwitchZhuanshu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                // This switch sends mGroupInfo.getId() rather than mGroupId, so a null mGroupInfo
                // throws here.
                modifyZhuashu(mGroupInfo.getId(), isChecked);
            }
        });

        rlGive.setOnClickListener(this);
        rlBan.setOnClickListener(this);
        rlLeaveAGroup.setOnClickListener(this);
        rlRightArrow.setOnClickListener(this);
        rightGroupLt.setOnClickListener(this);
        titleBar.setTitle(R.string.group_management);
    }

    /**
     * Starts two independent requests: the joined-group list, whose result is only logged before
     * updateState, and the group's custom state flags. The loading indicator shown here is hidden
     * by updateState on either outcome of the first request, not by the second.
     */
    private void refreshState(){
        showLoading();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                TUIKitLog.i(TAG,"onSuccess: "+v2TIMGroupInfos);
                updateState();
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                updateState();
            }
        });

        GroupAPI.getGroupState(mGroupId, new CallBack<StringResult>() {
            @Override
            public void onSuccess(StringResult stringResult) {
                // A flag counts as on only when its value is the string "1"; a missing key or any
                // other value leaves the switch off.
                btnSwitchTalking.setChecked("1".equals(stringResult.customInfos.get("jinyan")));
                btnSwitchAdd.setChecked("1".equals(stringResult.customInfos.get("tianjiahaoyou")));
                btnSwitchZhuanshu.setChecked("1".equals(stringResult.customInfos.get("chakanzhuanshu")));
            }

            // On error the three switches keep whatever state they already had.
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Hides the loading indicator before the null check, so it is cleared even without group info.
     * The invite switch follows the group info passed in the intent, not the fetched list.
     */
    private void updateState(){
        hideLoading();
        if(mGroupInfo == null){
            return;
        }
        btnSwitchInvite.setChecked(mGroupInfo.needConfirm());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only for request code 32 with result code 2; any other result leaves
        // it open.
        if (32 == requestCode && resultCode == 2) {
            finish();
        }
    }

    /**
     * The four member-list rows all open QueryGroupMemberListActivity and differ only in the mode
     * number, 1 to 4, passed with the group info. Clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_leave_a_group) {
            QuitGroupListActivity.start(this, mGroupId);
        } else if (v.getId() == R.id.rl_rightArrow) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 1);
        } else if (v.getId() == R.id.rl_give) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 2);
        } else if (v.getId() == R.id.rl_ban) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 3);
        }else if(v.getId() == R.id.rl_right_group){
            QueryGroupMemberListActivity.start(this, mGroupInfo, 4);
        }
    }
}
