/*
 * Shows the details of one transfer: its amount, its message text and when it happened, all read
 * from a CustomMessageBean passed in the starting intent. start puts the bean under the same key
 * that initView reads. A missing bean closes the screen without showing anything.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import lib.app.core.util.DateUtil;

/**
 * 转账详情页面
 */
public class TransferInfoActivity extends BaseActivity {

    @BindView(R.id.transfer_info_title_bar)
    public TitleBarLayout mTransferInfoTitleBar;
    @BindView(R.id.transfer_info_tv_msg)
    public TextView mTransferInfoTvMsg;
    @BindView(R.id.transfer_info_tv_money)
    public TextView mTransferInfoTvMoney;
    @BindView(R.id.transfer_info_tv_time)
    public TextView mTransferInfoTvTime;

    public static void start(Context context, CustomMessageBean bean) {
        Intent starter = new Intent(context, TransferInfoActivity.class);
        starter.putExtra("extra_data", bean);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_info;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        CustomMessageBean bean = (CustomMessageBean) intent
                .getSerializableExtra("extra_data");
        if (bean == null) {
            finish();
            return;
        }
        mTransferInfoTitleBar.setTitle(R.string.transfer_to_friend);
        // Money goes through the same StringUtil.transformMoney formatting the transfer screen
        // uses, and DateUtil formats the timestamp behind a fixed label.
        mTransferInfoTvMoney.setText(StringUtil.transformMoney(bean.getMoney()));
        mTransferInfoTvMsg.setText(bean.getContent());
        String time = "转账时间：" + DateUtil.formatDateTime(bean.getDateTime());
        mTransferInfoTvTime.setText(time);
    }
}
