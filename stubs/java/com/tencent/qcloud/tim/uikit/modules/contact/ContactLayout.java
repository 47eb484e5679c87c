// Stand-in for TUIKit's contacts screen: title bar over the contact list with its header rows.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ContactLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ContactListView listView;

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context, null);
        titleBar.setTitle(R.string.tuikit_contacts);
        titleBar.getLeftIcon().setVisibility(GONE);
        titleBar.setRightIcon(R.drawable.tuikit_ic_more);
        listView = new ContactListView(context, null);
        listView.setId(R.id.contact_list_view);
        addView(titleBar);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** (Re)loads the friends under the header rows. */
    public void initDefault() {
        listView.loadDataSource(ContactListView.CONTACT_LIST);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ContactListView getContactListView() {
        return listView;
    }
}
