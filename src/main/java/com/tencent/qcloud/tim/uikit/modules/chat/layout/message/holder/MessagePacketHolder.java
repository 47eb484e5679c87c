/*
 * Renders a red-packet card with a title, a label built from the app label, the send time, and a
 * state taken from msg.getCustomInt(): 0 unclaimed, 2 expired, and any other value claimed.
 * bindPacketData asks the server via CustomAPI.getPacketState only while the packet is unexpired
 * and its state is still 0. It stores the mapped result on the message and re-renders through
 * updateRedPackState. Callbacks check mBoundMsg so that a holder recycled to another row ignores
 * stale results. Subclasses extend initVariableViews, which must call super, and
 * updateRedPackState.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;

import app.device.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessagePacketHolder extends MessageContentHolder {
    public static final String TAG = "MessagePacketHolder";

    public ImageView mPacketBg;
    public ViewGroup mItemLayout;
    public TextView mTvPacketTitle;
    public TextView mTvPacketState;
    public TextView mTvTime;
    public TextView mTvLabel;
    public TextView mTvReceiver;
    public View mPacketDivider;
    /**
     * Holds the message last bound to this holder. Async callbacks compare against it by identity
     * before touching the views.
     */
    private MessageInfo mBoundMsg;

    public MessagePacketHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_packet;
    }

    @CallSuper
    @Override
    public void initVariableViews() {
        mItemLayout = itemView.findViewById(R.id.msg_packet_item_layout);
        mPacketBg = itemView.findViewById(R.id.msg_packet_bg);
        mTvPacketTitle = itemView.findViewById(R.id.msg_packet_tv_title);
        mTvPacketState = itemView.findViewById(R.id.msg_packet_tv_state);
        mTvTime = itemView.findViewById(R.id.msg_packet_tv_time);
        mTvLabel = itemView.findViewById(R.id.msg_packet_tv_label);
        mPacketDivider = itemView.findViewById(R.id.msg_packet_divider);
        mTvReceiver = itemView.findViewById(R.id.msg_packet_tv_receiver);
        // The base card hides the receiver line; subclasses may show it.
        mTvReceiver.setVisibility(View.GONE);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {

        // This must be assigned before bindPacketData starts the request, so that its callbacks
        // can tell whether the holder still shows this message.
        mBoundMsg = msg;
        // Clickable is cleared first. setOnClickListener re-enables it only when a bean exists, so
        // rows without a bean ignore taps.
        mItemLayout.setClickable(false);

        final CustomMessageBean bean = msg.getCustomMessage();
        if (bean != null) {
            bindPacketData(msg, bean, position);
        }

        msgContentFrame.setBackground(null);

        try {
            //将long类型时间戳转化为Date
            Date date = new Date(msg.getMsgTime() * 1 * 1000);//秒级时间戳转换为毫秒
            //获取 年月日 中小时：分钟
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            //将格式化后的日期转换成String
            String dateFmt = format.format(date);
            mTvTime.setText(dateFmt);
            mTvTime.setTextColor(ThemeManager.getColor(R.color.red_pack_received_bg));
        } catch (Exception e) {
            System.out.println("时间格式化异常");
        }
    }

    private void bindPacketData(final MessageInfo msg, final CustomMessageBean bean, int position) {
        mTvPacketTitle.setText(bean.getName());
        String label = AppInfo.getAppLabel() + itemView.getResources().getString(R.string.msg_red_pack);
        mTvLabel.setText(label);

        // getDateTime is compared with currentTimeMillis, so it is in milliseconds. A value of 0
        // or less means the packet never expires locally.
        boolean expired = bean.getDateTime() > 0 && System.currentTimeMillis() > bean.getDateTime();
        // Once the state is 1 or 2, no further requests are made for this message.
        if (!expired && msg.getCustomInt() == 0) {
            CustomAPI.getPacketState(bean, new SimpleCallBack<StringResult>() {
                @Override
                public void onErrorImpl(ApiException e) {
                    super.onErrorImpl(e);
                    if (mBoundMsg == msg) {
                        // On error the state is unchanged, so the current stored state is
                        // rendered.
                        updateRedPackState(msg, bean);
                    }
                }

                @Override
                public void onSuccessImpl(StringResult result) {
                    super.onSuccessImpl(result);
                    int state = 0;
                    try {
                        // A parse failure leaves state at 0.
                        state = StringUtil.parseInt(result.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "====bindPacketData====, state: " + state);
                    // Server values 2 and 3 both become 1 (claimed), and everything else becomes
                    // 0. For example, 3 maps to 1 and 1 maps to 0. The expired state 2 therefore
                    // comes only from the local date check.
                    if (state == 2 || state == 3) {
                        state = 1;
                    } else {
                        state = 0;
                    }
                    // Caching the state on the message lets later binds skip the request.
                    msg.setCustomInt(state); // 1-红包已领取 2-红包已过期
                    if (mBoundMsg == msg) {
                        updateRedPackState(msg, bean);
                    }
                }
            });
        } else {
            if (expired) {
                // An expired packet is marked 2 without contacting the server.
                msg.setCustomInt(2); // 1-红包已领取 2-红包已过期
            }
            updateRedPackState(msg, bean);
        }

        mItemLayout.setOnClickListener(v -> onItemClickListener.onMessageOnClick(v, position, msg));
    }

    public void updateRedPackState(final MessageInfo msg, final CustomMessageBean bean) {
        // The default branch covers 1 and every value other than 0 and 2, rendering the card as
        // claimed. Claimed and expired both dim the background to alpha 127, while unclaimed uses
        // the full 255.
        switch (msg.getCustomInt()) {
            default:
                mTvPacketTitle.setText(bean.getName());
                mTvPacketState.setVisibility(View.VISIBLE);
                mTvPacketState.setText(R.string.red_pack_received);
                mPacketDivider.setBackgroundResource(R.color.half_white);
                mTvLabel.setTextColor(ThemeManager.getColor(R.color.red_pack_received_bg));
                mPacketBg.setImageAlpha(127);
                break;
            case 2:
                mTvPacketTitle.setText(bean.getName());
                mTvPacketState.setVisibility(View.VISIBLE);
                mTvPacketState.setText(R.string.red_pack_expired);
                mPacketDivider.setBackgroundResource(R.color.half_white);
                mTvLabel.setTextColor(ThemeManager.getColor(R.color.red_pack_received_bg));
                mPacketBg.setImageAlpha(127);
                break;
            case 0:
                mTvPacketTitle.setText(bean.getName());
                mTvPacketState.setVisibility(View.GONE);
                mPacketDivider.setBackgroundResource(R.color.red_pack_line);
                mTvLabel.setTextColor(ThemeManager.getColor(R.color.red_pack_line));
                mPacketBg.setImageAlpha(255);
                break;
        }
    }

}
