/*
 * Shows group members in a RecyclerView whose row control depends on the queryType given to the
 * constructor. Mode 1 shows a single-choice checkbox, mode 2 a set/cancel toggle handled by a
 * QueryClickListener, mode 3 a receive-permission toggle and mode 4 a mute switch. Each member's
 * role is used as the view type, and it decides whether the row is shown or collapsed. The receive
 * and mute toggles write the new state into the member first and then call a server API. On
 * failure the callback reverts that field across the list and rebinds every row; on success it
 * toasts the server message.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

public class QueryListAdapter extends RecyclerView.Adapter<QueryListAdapter.NormalViewHolder> {

    /**
     * Backing data for item count and view types; the API failure callbacks also scan it to revert
     * a member's state.
     */
    public List<LocalMemberInfo> list;
    public Context context;
    /**
     * Picks which control each visible row shows; 0, and any value outside 1 to 4, shows only the
     * avatar and the name.
     */
    public int queryType;
    /**
     * Member chosen in mode 1, shared by all rows; every bind recomputes each row's checkbox from
     * it.
     */
    public LocalMemberInfo targetAdminMember;
    public OnSelectQueryChangedListener mSelectCallback;
    /**
     * Must be set before a mode-2 toggle is tapped, because the toggle listener calls it without a
     * null check.
     */
    public QueryClickListener onClickListener;


    public QueryListAdapter(Context context, List<LocalMemberInfo> list, int queryType) {
        this.list = list;
        this.context = context;
        this.queryType = queryType;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to the default view type 0 instead of indexing the
        // list; otherwise the member's role is the type, so a role-1 member yields type 1 and is
        // collapsed.
        if (list.isEmpty() || list.size() <= position) {
            return super.getItemViewType(position);
        }
        return list.get(position).role;
    }

    public void setOnSelectQueryChangedListener(OnSelectQueryChangedListener callBack) {
        mSelectCallback = callBack;
    }


    public void setQueryClickListener(QueryClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public interface OnSelectQueryChangedListener {
        void onSelectQueryChanged(List<LocalMemberInfo> settings, int position);
    }

    public interface QueryClickListener {
        void clickSet(List<LocalMemberInfo> settings, int position);

        void clickCancle(List<LocalMemberInfo> settings, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull NormalViewHolder holder, int position) {

        // Role 1 is always hidden. Role 2 is shown only in modes 1 and 2: it falls through into
        // the shared branch because no break follows the if. Roles 0 and 3, and any other role,
        // are shown.
        switch (getItemViewType(position)) {
            case 1:
                holder.setVisible(false);
                break;
            case 2: // 管理员
                if (queryType != 1 && queryType != 2) {
                    holder.setVisible(false);
                    break;
                }
            case 0:
            case 3:
            default:
                holder.setVisible(true);

                LocalMemberInfo info = list.get(position);


                // avatar and groupName are dereferenced directly, so they must be non-null.
                // Clearing the Glide request matters because holders are recycled, and a pending
                // load for an earlier member could otherwise land in this icon.
                if (!info.avatar.isEmpty()) {
                    Glide.with(context).load(info.avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.groupListIcon);
                } else {
                    Glide.with(context).clear(holder.groupListIcon);
                    holder.groupListIcon.setImageDrawable(null);
                }
                if (!info.groupName.isEmpty()) {
                    // A friend remark from the IM SDK, looked up by txCode, takes priority over
                    // the member's nameCard; the name is only written when groupName is non-empty.
                    TIMFriend friendInfo = TIMFriendshipManager.getInstance().queryFriend(info.txCode);
                    if (friendInfo != null && !TextUtils.isEmpty(friendInfo.getRemark())) {
                        holder.groupListName.setText(friendInfo.getRemark());
                    } else {
                        holder.groupListName.setText(info.nameCard);
                    }
                }


                switch (queryType) {//查询类型 1、选择成员，2、设置管理员，3、红包领取权限，4、禁言


                    case 0:
                        break;
                    case 1:

                        // Every mode sets the visibility of all four controls because a reused
                        // holder may have shown a different one.
                        holder.ccSelect.setVisibility(View.VISIBLE);
                        holder.tvQuery.setVisibility(View.GONE);
                        holder.ccHonBao.setVisibility(View.GONE);
                        holder.btnSwitchAddQuery.setVisibility(View.GONE);

                        // This listener is attached before the setChecked below, which fires it as
                        // well; the isPressed check ignores that programmatic change. A tap that
                        // unchecks is ignored too, so the choice only moves when another row is
                        // picked. notifyDataSetChanged rebinds every row so the previously chosen
                        // row unchecks.
                        holder.ccSelect.setOnCheckedChangeListener((v, checked) -> {
                            if (v.isPressed() && checked) {
                                targetAdminMember = info;
                                notifyDataSetChanged();
                            }
                        });

                        holder.ccSelect.setChecked(targetAdminMember != null && info.userId == targetAdminMember.userId);

                        break;
                    case 2:
                        holder.tvQuery.setVisibility(View.VISIBLE);
                        holder.ccSelect.setVisibility(View.GONE);
                        holder.ccHonBao.setVisibility(View.GONE);
                        holder.btnSwitchAddQuery.setVisibility(View.GONE);
                        // Role 2 renders as checked with the cancel text, and role 3 as unchecked
                        // with the set text. Any other role leaves the button as the recycled
                        // holder had it.
                        switch (info.role) {
                            case 2:
                                holder.tvQuery.setBackgroundColor(context.getResources().getColor(R.color.white));
                                holder.tvQuery.setTextColor(context.getResources().getColor(R.color.btn_negative_hover));
                                holder.tvQuery.setText(R.string.group_admin_cancel);
                                holder.tvQuery.setChecked(true);
                                break;
                            case 3:

                                holder.tvQuery.setBackgroundColor(ThemeManager.getPrimaryColor());
                                holder.tvQuery.setTextColor(context.getResources().getColor(R.color.white));
                                holder.tvQuery.setText(R.string.group_admin_setting);
                                holder.tvQuery.setChecked(false);
                                break;
                            default:
                                break;
                        }

                        // A tap flips the checked state, so tapping a role-3 row (unchecked) calls
                        // clickSet and tapping a role-2 row calls clickCancle. The adapter does
                        // not change the role or the styling here. getAdapterPosition is passed so
                        // that moves since binding are reflected.
                        holder.tvQuery.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                            if (compoundButton.isPressed()) {
                                if (isChecked) {
                                    onClickListener.clickSet(list, holder.getAdapterPosition());
                                } else {
                                    onClickListener.clickCancle(list, holder.getAdapterPosition());
                                }
                            }
                        });

                        break;
                    case 3:
                        holder.tvQuery.setVisibility(View.GONE);
                        holder.ccSelect.setVisibility(View.GONE);
                        holder.btnSwitchAddQuery.setVisibility(View.GONE);
                        holder.ccHonBao.setVisibility(View.VISIBLE);
                        // receiveState 1 renders unchecked with the allow text on the primary
                        // colour, and 2 renders checked with the disallow text on white. Checked
                        // therefore means disallow, matching toggleReceiveState's flag.
                        switch (info.receiveState) {
                            case 1:
                                holder.ccHonBao.setChecked(false);
                                holder.ccHonBao.setText(R.string.group_allow_receiving);
                                holder.ccHonBao.setBackgroundColor(ThemeManager.getPrimaryColor());
                                holder.ccHonBao.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                            case 2:
                                holder.ccHonBao.setChecked(true);
                                holder.ccHonBao.setText(R.string.group_disallow_receiving);
                                holder.ccHonBao.setBackgroundColor(context.getResources().getColor(R.color.white));
                                holder.ccHonBao.setTextColor(context.getResources().getColor(R.color.btn_negative_hover));
                                break;
                            default:
                                break;

                        }

                        // A tap restyles the button at once, records the new state in the member,
                        // and then sends the request. Example: tapping a state-1 row gives
                        // isChecked true, sets receiveState to 2, and sends 2 to the server.
                        holder.ccHonBao.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                            if (compoundButton.isPressed()) {
                                if (isChecked) {
                                    holder.ccHonBao.setText(R.string.group_disallow_receiving);
                                    holder.ccHonBao.setBackgroundColor(context.getResources().getColor(R.color.white));
                                    holder.ccHonBao.setTextColor(context.getResources().getColor(R.color.btn_negative_hover));
                                } else {
                                    holder.ccHonBao.setText(R.string.group_allow_receiving);
                                    holder.ccHonBao.setBackgroundColor(ThemeManager.getPrimaryColor());
                                    holder.ccHonBao.setTextColor(context.getResources().getColor(R.color.white));
                                }
                                // The member is looked up by the position captured when this row
                                // was bound.
                                LocalMemberInfo member = list.get(position);
                                member.receiveState = isChecked ? 2 : 1;
                                // 是否禁止领取
                                toggleReceiveState(member.groupTXCode, member.txCode, isChecked);
                            }
                        });

                        break;

                    case 4:
                        holder.tvQuery.setVisibility(View.GONE);
                        holder.ccSelect.setVisibility(View.GONE);
                        holder.ccHonBao.setVisibility(View.GONE);
                        holder.btnSwitchAddQuery.setVisibility(View.VISIBLE);

                        // Only "1" turns the switch on; "2", null or any other value shows it off.
                        holder.btnSwitchAddQuery.setChecked("1".equals(info.muteState));

                        holder.btnSwitchAddQuery.setOnCheckedChangeListener((v, checked) -> {
                            if (v.isPressed()) {
                                // The new mute state is stored before the request is sent, so a
                                // rebind during the call already shows it; the failure callback
                                // restores it.
                                info.muteState = checked ? "1" : "2";
                                muteGroupMember(info.groupId, info.userId, checked);
                            }
                        });

                        break;
                    default:
                        break;
                }

                break;
        }


    }

    @NonNull
    @Override
    public NormalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every view type; the role only affects visibility, which is set during
        // binding.
        View v = LayoutInflater.from(context).inflate(R.layout.item_query_list, parent, false);
        return new NormalViewHolder(v);
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        public ImageView groupListIcon;
        public TextView groupListName;
        public CheckBox tvQuery;
        public CheckBox ccSelect;
        public CheckBox ccHonBao;
        public SwitchCompat btnSwitchAddQuery;

        public NormalViewHolder(View itemView) {
            super(itemView);
            groupListIcon = itemView.findViewById(R.id.ivAvatarQuery);
            groupListName = itemView.findViewById(R.id.tvCityQuery);
            tvQuery = itemView.findViewById(R.id.tv_query);
            ccSelect = itemView.findViewById(R.id.contact_check_box_query);
            ccHonBao = itemView.findViewById(R.id.tv_hon_bao);
            btnSwitchAddQuery = itemView.findViewById(R.id.btnSwitchAddQuery);
        }


        /**
         * Collapsing the height to 0 as well as setting GONE keeps hidden rows from leaving a gap.
         * Visible rows restore WRAP_CONTENT because a recycled holder may have been hidden before.
         * The cast relies on the item being inflated with the RecyclerView as parent.
         */
        public void setVisible(boolean visible) {
            ViewGroup.MarginLayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                param.height = 0;
                itemView.setVisibility(View.GONE);
            }
            itemView.setLayoutParams(param);
        }

    }

    /**
     * 设置/解除禁言
     */
    private void muteGroupMember(String groupId, String userId, boolean enabled) {
        // enabled sends 1 and disabled sends 2. A failure restores the member's mute state and
        // rebinds the list. On success the toast shows the server's message.
        GroupAPI.muteMember(groupId, userId, enabled ? 1 : 2, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                // The revert matches every entry with the same groupId and userId. Example: a
                // failed enable request, which sent 1, sets muteState back to "2", and the rebind
                // turns the switch off.
                for (LocalMemberInfo m : list) {
                    if (TextUtils.equals(m.groupId, groupId) && TextUtils.equals(m.userId, userId)) {
                        m.muteState = enabled ? "2" : "1";
                    }
                }
                notifyDataSetChanged();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult s) {
                super.onSuccessImpl(s);
                ToastUtil.toastLongMessage(s.msg);
            }
        });
    }

    /**
     * 是否禁止某用户领取群红包
     *
     * @param disallow  true 禁止，false 解除禁止
     */
    private void toggleReceiveState(String groupCode, String userCode, boolean disallow) {
        // disallow sends 2 and allow sends 1, the same codes stored in receiveState.
        CustomAPI.allowReceiveState(groupCode, userCode, disallow ? 2 : 1, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                // The revert matches every entry with the same groupTXCode and txCode. Example: a
                // failed disallow sets receiveState back to 1, and notifyDataSetChanged restyles
                // the button from that value.
                for (LocalMemberInfo m : list) {
                    if (TextUtils.equals(m.groupTXCode, groupCode) && TextUtils.equals(m.txCode, userCode)) {
                        m.receiveState = disallow ? 1 : 2;
                    }
                }
                notifyDataSetChanged();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult s) {
                super.onSuccessImpl(s);
                ToastUtil.toastLongMessage(s.msg);
            }
        });
    }
}
