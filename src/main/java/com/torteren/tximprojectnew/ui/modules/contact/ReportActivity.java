/*
 * Collects a report against a user or group: optional text with a live count out of 200, and
 * optional pictures picked through Matisse into a three-column grid. Submitting needs at least
 * text or one picture. With pictures, they are uploaded first and the returned URLs go,
 * comma-joined, into the report map; without pictures, the report is sent directly. The pictures
 * list is shared by the adapter, the picker result and the submit path. On success the inputs are
 * cleared and RESULT_OK goes back to the caller that started this screen for a result.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.discovery.AddPictureAdapter;
import com.tencent.qcloud.tim.uikit.component.media.LocalMedia;
import com.tencent.qcloud.tim.uikit.component.media.LocalMediaUtil;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.ActivityUtilsKt;
import app.ui.binding.ViewBinder;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信息：
 * 1. 举报图片
 * 2. 举报内容（限200字）
 *
 * 用户与群都可以使用。需要List<String> 图片 + String 理由
 */
public class ReportActivity extends BaseActivity implements ViewBinder<LocalMedia> {

    @BindView(R.id.report_et_content)
    public EditText mEtContent;
    @BindView(R.id.report_tv_length)
    public TextView mTvLength;

    @BindView(R.id.report_recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Holds the same list object as pictures, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    public AddPictureAdapter pictureAdapter;
    /**
     * Appended to by onActivityResult and cleared after a successful submit.
     */
    public List<LocalMedia> pictures;
    /**
     * Caps how many pictures bind asks the picker for.
     */
    public static final int MAX_PICTURES = 9;

    // 举报类型
    public String targetId;
    /**
     * reportTypeId is sent as leixingid. targetType 1 sends userid and 2 sends qunid, and the -1
     * default sends neither.
     */
    public int reportTypeId, targetType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    /**
     * 需要举报的对象ID，举报原因ID，对象类型
     * @param activity 以 startActivityForResult 方式启动
     * @param targetId 举报的对象
     * @param reportTypeId 举报分类ID
     * @param targetType 用户或群组
     */
    public static void start(
            Activity activity, String targetId,
            int reportTypeId, int targetType
    ) {
        Intent starter = new Intent(activity, ReportActivity.class);
        starter.putExtra("extra_user_id", targetId);
        starter.putExtra("extra_id", reportTypeId);
        starter.putExtra("extra_report_type", targetType);
        // Started with request code 769, so the caller can match the RESULT_OK set after a
        // successful report.
        activity.startActivityForResult(starter, 769);
    }

    @Override
    public void initData() {
        targetId = getIntent().getStringExtra("extra_user_id");
        reportTypeId = getIntent().getIntExtra("extra_id", 0);
        // Defaults to -1 when the extra is missing, which submitReport treats as neither user nor
        // group.
        targetType = getIntent().getIntExtra("extra_report_type", -1);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                int textLength = s.length();
                // Shows the current length, for example "37/200". This watcher only updates the
                // counter and toasts; it does not cut the text.
                mTvLength.setText(textLength + "/200");

                // Shows the toast only when the length reaches exactly 200.
                if (textLength > 0 && textLength == 200) {
                    ToastUtil.toastLongMessage("最多输入200字");
                }
            }
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        pictures = new ArrayList<>();
        pictureAdapter = new AddPictureAdapter(this, pictures);
        // The activity is the adapter's ViewBinder, and its bind method opens the picker.
        pictureAdapter.setListener(this);

        mRecyclerView.setAdapter(pictureAdapter);
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode,
            @Nullable Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, for example from a cancelled picker, returns before the request
        // code is checked.
        if (data == null) {
            return;
        }

        // 595 is the request code bind passes to MatisseHelper.selectImage.
        if (requestCode == 595 && resultCode == RESULT_OK) {
            List<Uri> uris = Matisse.obtainResult(data);

            if (uris == null || uris.isEmpty()) return;

            ContentResolver resolver = getContentResolver();
            LocalMedia media;
            for (Uri uri : uris) {
                // URIs that LocalMediaUtil cannot turn into media are skipped instead of adding
                // null entries.
                if ((media = LocalMediaUtil.fromUri(resolver, uri)) == null) {
                    continue;
                }
                pictures.add(media);
                Log.d(TAG, "onActivityResult, path = " + media.getPath());
            }

            pictureAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.report_btn_submit)
    public void onClick(View view) {
        if (view.getId() == R.id.report_btn_submit) {
            // The report needs at least non-empty text or one picture.
            if (TextUtils.isEmpty(mEtContent.getText()) && pictures.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_report);
                return;
            }

            if (pictures.size() > 0) {
                // 上传图片
                uploadImagesAndSubmit();
            } else {
                // 直接提交
                showLoading();
                // Shown here because this path skips uploadImagesAndSubmit, which shows loading
                // itself.
                submitReport(null);
            }
        }
    }

    private void uploadImagesAndSubmit() {
        showLoading();

        ArrayList<String> images = new ArrayList<>();
        for (LocalMedia media : pictures) {
            // Pictures with an empty path are left out, so the upload list can be shorter than
            // pictures, or even empty.
            if (TextUtils.isEmpty(media.getPath())) {
                // 不支持没有路径的图片文件
                continue;
            }

            images.add(media.getPath());
        }

        UploadFileAPI.uploadReportImage(
                images, new SimpleCallBack<ListResult<String>>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.upload_failed);
                    }

                    @Override
                    public void onSuccessImpl(ListResult<String> data) {
                        super.onSuccessImpl(data);
                        // On success the indicator stays visible, because submitReport hides it
                        // when the report request finishes.
                        if (data.isSuccess()) {
                            submitReport(data.data);
                        } else {
                            hideLoading();
                            ToastUtil.toastLongMessage(data.msg);
                        }
                    }
                }
        );
    }

    private void submitReport(@Nullable List<String> urls) {
        HashMap<String, String> map = new HashMap<>();

        // URLs are joined with commas and no trailing separator; for example, [a, b] gives "a,b".
        if (urls != null && !urls.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String url : urls) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(url);
            }

            map.put("imgurl", builder.toString());
        }

        Editable editable = mEtContent.getText();
        // The message key is omitted when the text is empty.
        if (!TextUtils.isEmpty(editable)) {
            map.put("message", editable.toString());
        }

        map.put("leixingid", String.valueOf(reportTypeId));

        // For example, targetType 2 adds qunid and type "2"; a value other than 1 or 2 adds no
        // target or type keys.
        if (targetType == 2) {
            map.put("qunid", targetId);
            map.put("type", "2");
        } else if (targetType == 1) {
            map.put("userid", targetId);
            map.put("type", "1");
        }

        FriendAPI.report(
                map, new SimpleCallBack<StringResult>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                    }

                    @Override
                    public void onSuccessImpl(StringResult data) {
                        super.onSuccessImpl(data);
                        hideLoading();
                        ToastUtil.toastLongMessage(data.msg);

                        // Inputs are cleared only on success; after a failure they stay so the
                        // user can retry.
                        if (data.isSuccess()) {
                            mEtContent.setText("");
                            ReportActivity.this.pictures.clear();
                            pictureAdapter.notifyDataSetChanged();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
        );
    }

    @Override
    public void bind(View view, LocalMedia data, int position) {
        // Closes the keyboard before the picker opens.
        ActivityUtilsKt.closeSoftKeyboard(this);

        // Asks for the remaining slots, but never fewer than one; for example, 4 pictures already
        // chosen gives 9 - 4 = 5.
        MatisseHelper.selectImage(
                this, Math.max(1, MAX_PICTURES - pictures.size()),
                595
        );
    }

}
