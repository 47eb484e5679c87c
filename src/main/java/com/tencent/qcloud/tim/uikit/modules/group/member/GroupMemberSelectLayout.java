/*
 * A member-list layout for picking a receiver. It sets the title bar text, shows the search group
 * and supplies an exclusive GroupMemberSelectAdapter. After each selection change it refreshes
 * every row, so a previously checked row is redrawn unchecked.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

public class GroupMemberSelectLayout extends AbsGroupMemberLayout {

    public GroupMemberSelectAdapter mAdapter;

    public GroupMemberSelectLayout(Context context) {
        this(context, null);
    }

    public GroupMemberSelectLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupMemberSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        TitleBarLayout titleBar = getTitleBar();
        titleBar.setTitle(R.string.choose_receiver);
        // The second call sets the confirm text on the right side of the title bar.
        titleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);

        mSearchGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // The adapter is created once and reused, starting from the base layout's mMembers.
        if (mAdapter == null) {
            mAdapter = new GroupMemberSelectAdapter(mMembers, true);
            // The full refresh is what clears the old checkbox in exclusive mode, since the
            // adapter changes only its list.
            mAdapter.setOnSelectChangedListener(members -> mAdapter.notifyDataSetChanged());
        }
        return mAdapter;
    }

    public List<ContactItemBean> getSelectedMembers() {
        // Returns null until createAdapter has run.
        return mAdapter !=null ? mAdapter.getSelectedMembers(): null;
    }

    @Override
    public void updateAdapter(@NonNull List<ContactItemBean> memberList) {
        // Depends on createAdapter having already set mAdapter.
        mAdapter.setDataSource(memberList);
    }
}
