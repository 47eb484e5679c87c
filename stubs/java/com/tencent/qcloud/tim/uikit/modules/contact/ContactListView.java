// Stand-in for TUIKit's contact list: friends (1), joined groups (3) or friends under the header rows (4), from the IM service.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends LinearLayout {
    public static final int FRIEND_LIST = 1;
    public static final int GROUP_LIST = 3;
    public static final int CONTACT_LIST = 4;
    private final ContactAdapter adapter = new ContactAdapter();
    private final List<ContactItemBean> all = new ArrayList<>();

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ContactAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.itemClickListener = listener;
    }

    public void setOnSelectChangeListener(ContactAdapter.OnSelectChangedListener listener) {
        adapter.setOnSelectChangedListener(listener);
    }

    public void loadDataSource(int dataSource) {
        adapter.hasHeader = dataSource == CONTACT_LIST;
        if (dataSource == GROUP_LIST) {
            V2TIMManager.getGroupManager().getJoinedGroupList(new Loaded<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> groups) {
                    List<ContactItemBean> beans = new ArrayList<>();
                    for (V2TIMGroupInfo g : groups) {
                        beans.add(LocalizeHelper.convertTIMGroupInfo(g));
                    }
                    show(beans);
                }
            });
        } else {
            V2TIMManager.getFriendshipManager().getFriendList(new Loaded<List<V2TIMFriendInfo>>() {
                @Override
                public void onSuccess(List<V2TIMFriendInfo> friends) {
                    List<ContactItemBean> beans = new ArrayList<>();
                    for (V2TIMFriendInfo f : friends) {
                        beans.add(LocalizeHelper.convertTIMFriend(f));
                    }
                    show(beans);
                }
            });
        }
    }

    /** Keeps the rows whose name or id holds the keyword; an empty keyword shows all. */
    public void searchFriendList(String keyword) {
        List<ContactItemBean> found = new ArrayList<>();
        for (ContactItemBean bean : all) {
            if (bean.getAliasOrName().contains(keyword) || bean.getId().contains(keyword)) {
                found.add(bean);
            }
        }
        adapter.setData(found);
    }

    private void show(List<ContactItemBean> beans) {
        all.clear();
        all.addAll(beans);
        adapter.setData(beans);
    }

    private abstract static class Loaded<T> implements V2TIMValueCallback<T> {
        @Override
        public void onError(int code, String desc) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ContactItemBean contact);
    }
}
