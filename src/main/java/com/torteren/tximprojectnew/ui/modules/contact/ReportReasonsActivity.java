/*
 * Shows a list of report reasons fetched from the server for one user and report category, and
 * opens the report form for the reason the user taps. A caller launches it through start, which
 * puts the user id and report type into the intent and starts it for a result. initViews reads
 * those extras, builds an adapter over the shared reportTypes list, and then calls
 * loadReportReasons. The success callback of that request refills the same list and tells the
 * adapter. When a result with REQUEST_CODE and RESULT_OK arrives, this screen finishes as well.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.components.base.BaseRVAdapter;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;
import com.tencent.qcloud.tim.uikit.bean.ReportType;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonsActivity extends BaseActivity {
    /**
     * Used both when start launches this activity and to filter results in onActivityResult, so
     * the two places must keep the same value.
     */
    private static final int REQUEST_CODE = 0x301;
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String EXTRA_REPORT_TYPE = "extra_report_type";

    public String userId;
    public int reportType;
    public List<ReportType> reportTypes;

    @BindView(R.id.report_reasons_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.report_reasons_recycler_view)
    public RecyclerView mRecyclerView;

    private void openReport(ReportType type) {
        ReportActivity.start(this, userId, type.getId(), reportType);
    }

    @Override
    public void initViews() {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // Falls back to -1 when the caller gave no type; the value is handed unchanged to
        // ReportActivity.
        reportType = getIntent().getIntExtra(EXTRA_REPORT_TYPE, -1);
        // The adapter is built over this exact list instance, so loadReportReasons must change it
        // in place instead of assigning a new list, or the adapter would keep showing the old one.
        reportTypes = new ArrayList<>();

        mTitleBar.setTitle(R.string.report);
        mTitleBar.setOnLeftClickListener(view -> finish());

        BaseRVAdapter<ReportType> adapter = new BaseRVAdapter<ReportType>(this, reportTypes) {
            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                LineControllerView view = (LineControllerView) holder.getView(R.id.report_type_reason);
                ReportType type = getItem(position);

                view.setName(type.getMessage());
                // The lambda captures the row's own ReportType, so each tap opens the report for
                // the reason shown on that row.
                view.setOnClickListener(v -> openReport(type));
            }

            @Override
            public int getItemLayoutId(int position) {
                return R.layout.item_report_type;
            }
        };
        mRecyclerView.setAdapter(adapter);
        // Called after setAdapter so that the success callback finds a non-null adapter to notify.
        loadReportReasons();
    }

    private void loadReportReasons() {
        FriendAPI.getReportReasons(new SimpleCallBack<ListResult<ReportType>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(ListResult<ReportType> result) {
                super.onSuccessImpl(result);

                // Clearing first makes a repeated load replace the reasons instead of appending
                // duplicates.
                reportTypes.clear();
                reportTypes.addAll(result.data);

                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public static void start(Activity activity, String userId, int reportType) {

        Intent intent = new Intent(activity, ReportReasonsActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_REPORT_TYPE, reportType);
        // The result comes back to the calling activity's onActivityResult under REQUEST_CODE, not
        // to this class.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result code leaves the screen open, so the user can pick
        // another reason.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_reasons;
    }

}
