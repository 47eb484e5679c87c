/*
 * Lets the user write a text post, attach gallery images and optionally the device location, then
 * uploads everything as one request through DiscoveryApi.saveDynamic. initView wires up the image
 * grid, the location switch and a length hint. Tapping the grid's add item reaches bind, which
 * opens the picker with request code 595. The picked images come back to onActivityResult and are
 * appended to selectedMedia, a list the adapter shares. Once permission is granted, the location
 * switch starts the AMap client, whose listener fills city, longitude and latitude; submitDynamic
 * reads these only if the switch is still on, and onDestroy releases the client.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.media.LocalMedia;
import com.tencent.qcloud.tim.uikit.component.media.LocalMediaUtil;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.api.DiscoveryApi;
import app.extensions.ActivityUtilsKt;
import app.location.LocationUtil;
import app.permission.PermissionsKt;
import app.ui.binding.ViewBinder;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the ViewBinder handed to AddPictureAdapter through setListener, so the adapter's calls
 * to bind open the image picker.
 */
public class ReleaseDynamicActivity extends BaseActivity implements ViewBinder<LocalMedia> {

    @BindView(R.id.release_dynamic_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.release_et_content)
    public EditText mEtContent;
    @BindView(R.id.release_rv_add_picture)
    public RecyclerView mRecyclerView;
    @BindView(R.id.release_tv_location)
    public TextView mTvLocation;
    @BindView(R.id.release_switch_locate)
    public SwitchCompat mSwitchLocate;

    public static final int REQUEST_PICK_IMAGE = 1;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;

    /**
     * An empty string means no location fix yet; both submitDynamic and the switch handler test
     * these fields with TextUtils.isEmpty.
     */
    public String city = "";
    public String longitude = "";
    public String latitude = "";

    /**
     * Shared by reference with AddPictureAdapter, so onActivityResult only appends here and then
     * notifies the adapter.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    public AddPictureAdapter adapter;

    public static final int PICK_LIMIT = 9;

    /**
     * Called once from initView. If the constructor throws, locationClient stays null, and
     * startLocate and onDestroy skip it.
     */
    private void initLocationClient() {
        try {
            locationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            // The location SDK refused to start: the post goes out without a location.
            Log.w(TAG, "initLocationClient", e);
            return;
        }
        //设置定位参数
        locationOption = LocationUtil.getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Does nothing when the client could not be created, so turning the switch on then shows no
     * location.
     */
    private void startLocate() {
        if (locationClient == null) return;
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        // The order is stop, unregister, destroy, then null. Nulling the field lets a second call
        // skip this block, and the listener is detached before the client goes away.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Text is required, while images and location are optional. With the switch on, each of lon,
     * lat and city is sent only if it is non-empty. A missing city only shows a toast, and the
     * post still goes out with isdingwei 1. With the switch off, no location is sent and isdingwei
     * is 2.
     */
    private void submitDynamic() {
        HttpParams params = new HttpParams();

        boolean locate = mSwitchLocate.isChecked();
        if (locate) {
            if (!TextUtils.isEmpty(longitude)) {
                params.put("lon", longitude);
            }
            if (!TextUtils.isEmpty(latitude)) {
                params.put("lat", latitude);
            }
            if (!TextUtils.isEmpty(city)) {
                params.put("city", city);
            } else {
                ToastUtil.toastShortMessage("定位失败，请重新定位!");
            }
        }
        params.put("isdingwei", locate ? 1 : 2);

        String content = mEtContent.getText().toString();
        // Only emptiness is checked, so text made only of spaces is still sent.
        if (!TextUtils.isEmpty(content)) {
            params.put("message", content);

            // Every file goes under the same key "image", giving one part per picked file. Media
            // without a path are skipped.
            for (LocalMedia media : selectedMedia) {
                if (media.getPath() == null) {
                    continue;
                }
                File file = new File(media.getPath());
                params.put("image", file, UploadFileAPI.encodeFileName(file), UploadFileAPI.progressCallBack);
            }

            // The loading dialog is hidden again in both the error and the success callback.
            showLoading(R.string.msg_releasing_wait);
            DiscoveryApi.saveDynamic(params, new SimpleCallBack<StringResult>() {
                @Override
                public void onErrorImpl(ApiException exception) {
                    super.onErrorImpl(exception);
                    hideLoading();
                    ToastUtil.toastLongMessage(R.string.msg_network_error);
                }

                @Override
                public void onSuccessImpl(StringResult stringResult) {
                    super.onSuccessImpl(stringResult);
                    hideLoading();
                    ToastUtil.toastLongMessage(stringResult.msg);
                    // The toast shows the server message in either case. Only a success result
                    // posts the sticky event 1028 and closes the screen; a sticky event stays
                    // available to subscribers that register later.
                    if (stringResult.isSuccess()) {
                        EventBus.getDefault().postSticky(MessageEvent.obtain(1028));
                        finish();
                    }
                }
            });

        } else {
            ToastUtil.toastShortMessage(R.string.input_hint_content);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ReleaseDynamicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Ignores null results and fixes with a non-zero error code, so values from an earlier fix
     * survive. A successful fix overwrites all three fields and shows the city.
     */
    public AMapLocationListener locationListener = location -> {

        if (location == null) {
            return;
        }

        // 解析并记录定位结果
        LocationUtil.printLocationInfo(location);
        if (location.getErrorCode() == 0) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            city = location.getCity();
            mTvLocation.setText(city);
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_dynamic;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.release_dynamic);
        initLocationClient();

        // Picked images are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        mSwitchLocate.setOnCheckedChangeListener(this::onLocateSwitchChanged);

        adapter = new AddPictureAdapter(this, selectedMedia);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast fires only when the trimmed text is exactly 200 characters long, for
                // example on reaching 200 but not at 201.
                String string = s.toString().trim();
                if (string.length() > 0 && string.length() == 200) {
                    ToastUtil.toastLongMessage("最多输入200字");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result leaves the list unchanged, and so does a result that is not RESULT_OK.
        if (data == null) {
            return;
        }
        // 595 matches the request code passed to MatisseHelper.selectImage in bind.
        if (requestCode == 595) {
            if (resultCode == RESULT_OK) {
                List<Uri> uris = Matisse.obtainResult(data);
                if (uris == null || uris.isEmpty()) {
                    return;
                }
                ContentResolver resolver = getContentResolver();
                for (Uri uri : uris) {
                    // Uris that LocalMediaUtil cannot turn into media are dropped; the rest are
                    // appended in picker order.
                    LocalMedia media = LocalMediaUtil.fromUri(resolver, uri);
                    if (media == null) {
                        continue;
                    }
                    selectedMedia.add(media);
                    Log.d(TAG, "onActivityResult, path = " + media.getPath());
                }
                // One full refresh covers the whole batch of appended items.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.release_btn_submit)
    public void release_btn_submit() {
        submitDynamic();
    }

    @Override
    public void bind(View root, LocalMedia media, int position) {
        // The soft keyboard is closed before the picker opens over the screen.
        ActivityUtilsKt.closeSoftKeyboard(this);
        // Asks only for the remaining slots: with 4 images chosen the picker allows 5. Math.max
        // keeps the limit at 1 or more, so with 9 chosen it still allows 1.
        int limit = Math.max(1, PICK_LIMIT - selectedMedia.size());
        // 打开相册选择图片作为添加项
        MatisseHelper.selectImage(this, limit, 595);
    }

    public void onLocateSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed filters out changes made in code, such as the setChecked(false) below, so they
        // do not run this handler again.
        if (!buttonView.isPressed()) {
            return;
        }
        boolean isGranted = PermissionsKt.checkPermissions(this, null,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!isGranted) {
            // Without the permissions the switch snaps back to off, and the user must toggle it
            // again.
            buttonView.setChecked(false);
            return;
        }

        if (isChecked) {
            // A city from an earlier fix is reused instead of locating again.
            if (!TextUtils.isEmpty(city)) {
                mTvLocation.setText(city);
            } else {
                startLocate();
            }
        } else {
            // Turning the switch off only resets the label; the stored coordinates stay but are
            // not sent.
            mTvLocation.setText(getString(R.string.current_location));
        }
    }

}
