/*
 * Search entry screen that lets the user choose between finding people and finding groups, and
 * then either type a search or scan a QR code. A radio group keeps `searchType` at 1 or 2, and
 * tapping the search field passes that value to `SearchActivity`. Scanning starts
 * `MyCaptureActivity` for a result. `onActivityResult` turns the returned user or group parcel
 * into a `ContactItemBean` and opens `ProfileActivity` with it.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;

public class LookupActivity extends BaseActivity {

    @BindView(R.id.radioGroup_add_more)
    public RadioGroup mTypeGroup;
    public int searchType;

    public static void start(Context context, boolean isGroup) {
        Intent intent = new Intent(context, LookupActivity.class);
        // The new-task flag lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_look_up;
    }

    @Override
    public void initData() {
        boolean isGroup = getIntent().getBooleanExtra("isGroup", false);
        // The initial selection is made before the listener is attached, so `searchType` is set
        // explicitly on the next line instead of through the listener.
        int mCheckedId = isGroup ? R.id.rb_find_group : R.id.rb_find_friend;
        mTypeGroup.check(mCheckedId);
        // 1: 找人, 2: 找群
        searchType = isGroup ? 2 : 1;
        mTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Checked ids other than the two buttons leave `searchType` unchanged.
            switch (checkedId) {
                case R.id.rb_find_friend:
                    searchType = 1;
                    break;
                case R.id.rb_find_group:
                    searchType = 2;
                    break;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scan results are handled. The result code is not checked, so a result with no data
        // or no extras is simply ignored.
        if (requestCode != MyCaptureActivity.REQUEST_CODE || data == null || data.getExtras() == null) {
            return;
        }
        ContactItemBean bean;
        Parcelable parcel = data.getExtras().getParcelable(MyCaptureActivity.EXTRA_CODED_RESULT);
        // Only user and group parcels are converted; any other parcel type ends the handling
        // without opening a profile.
        if (parcel instanceof LocalUserInfo) {
            bean = LocalizeHelper.convertFriendInfo((LocalUserInfo) parcel);
        } else if (parcel instanceof LocalGroupInfo) {
            bean = LocalizeHelper.convertGroupInfo((LocalGroupInfo) parcel);
        } else {
            return;
        }

        ProfileActivity.start(this, bean, 4);
    }

    @Override
    public int statusBarColor() {
        return ThemeManager.getPrimaryColor();
    }

    @OnClick({R.id.iv_add_more, R.id.et_add_more, R.id.lookup_scan_layout})
    public void onViewClicked(View view) {
        // Ids are routed by the bound click listeners set up in `LookupActivity_ViewBinding`.
        switch (view.getId()) {
            case R.id.iv_add_more:
                finish();
                break;
            case R.id.et_add_more:
                // Passes the radio group's current choice, 1 for people or 2 for groups, as the
                // search type.
                SearchActivity.start(this, 0, searchType);
                break;
            case R.id.lookup_scan_layout:
                MyCaptureActivity.start(this);
                break;
            default:
                break;
        }
    }
}
