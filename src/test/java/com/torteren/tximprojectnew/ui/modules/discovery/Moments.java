package com.torteren.tximprojectnew.ui.modules.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.api.ApiURL;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.moment.MomentViewHolder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Steps the moments tests share: the own feed from the start, picking pictures, taps, and other users acting on the server. */
final class Moments {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Moments() {
    }

    /** Logs in from the start (storage and camera allowed, as a user allows them); returns the app's token. */
    static String start(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        App.login(phone, App.PASSWORD);
        return AccountManager.instance().getUserToken();
    }

    /** The Discovery tab: the own feed. */
    static MomentsFragment openFeed() {
        App.click(R.id.main_tab_discovery);
        return feed();
    }

    /** The shown moments list of the top screen, once its first page arrived. */
    static MomentsFragment feed() {
        MomentsFragment[] found = {null};
        App.waitFor("a moments list", () -> (found[0] = find(((FragmentActivity) App.follow()).getSupportFragmentManager().getFragments())) != null
                && found[0].page != 1);
        return found[0];
    }

    private static MomentsFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof MomentsFragment && f.isVisible()) return (MomentsFragment) f;
            MomentsFragment child = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The row of the index-th moment (the header is row 0). */
    static MomentViewHolder row(MomentsFragment feed, int index) {
        feed.mRecyclerView.scrollToPosition(index + 1);
        App.follow();
        return (MomentViewHolder) feed.mRecyclerView.findViewHolderForAdapterPosition(index + 1);
    }

    static void openPublish(MomentsFragment feed) {
        App.click((View) feed.mTitleBar.getRightIcon().getParent());
        App.waitFor(ReleaseDynamicActivity.class);
    }

    /** The picker hands these files back from now on. */
    static void handOut(String... names) throws Exception {
        List<Uri> uris = new ArrayList<>();
        for (String n : names) uris.add(Uri.fromFile(picture(n)));
        Matisse.handOut(uris);
    }

    /** Picks these files through the add slot of the publish screen. */
    static void pick(String... names) throws Exception {
        handOut(names);
        RecyclerView grid = App.view(R.id.release_rv_add_picture);
        App.click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.add_pic_iv_image));
    }

    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), ("picture " + name).getBytes());
        return f;
    }

    /** Waits until the view with this id is shown; returns it. */
    static <T extends View> T await(int id) {
        App.waitFor("a shown " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
            try {
                return App.view(id) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return App.view(id);
    }

    /** A finger tap (pressed while the click runs), as the like boxes require. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 1, 1, 0));
        App.follow();
    }

    /** Another client's token for this account. */
    static String token(String phone) throws Exception {
        return call(null, "applogin/login", "loginname", phone, "password", App.PASSWORD).getAsJsonObject("data").get("token").getAsString();
    }

    /** A moment posted by the token's user; returns its id. */
    static int post(String token, String text, String... pictures) throws Exception {
        List<Object> kv = new ArrayList<>(Arrays.asList("message", text, "isdingwei", 2));
        for (String p : pictures) kv.addAll(Arrays.asList("image", picture(p)));
        call(token, "appdongtai/saveDongTai", kv.toArray());
        return call(token, "appdongtai/list", "pageNo", 1).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt();
    }

    static JsonObject detail(String token, int id) throws Exception {
        return call(token, "appdongtai/getDongtaiDetail", "dongtaiId", id).getAsJsonObject("data");
    }

    /** POST as the app does (multipart form); the reply must be a success. */
    static JsonObject call(String token, String path, Object... kv) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("t", "1");
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof File) {
                File f = (File) kv[i + 1];
                body.addFormDataPart((String) kv[i], f.getName(), RequestBody.create(f, MediaType.get("image/png")));
            } else {
                body.addFormDataPart((String) kv[i], String.valueOf(kv[i + 1]));
            }
        }
        Request.Builder r = new Request.Builder().url(ApiURL.getBaseURL() + path).post(body.build()).header("PhoneCode", "moments-test");
        if (token != null) r.header("Token", token);
        try (Response res = HTTP.newCall(r.build()).execute()) {
            JsonObject j = JsonParser.parseString(res.body().string()).getAsJsonObject();
            if (j.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + j);
            return j;
        }
    }

    static String get(String url) throws Exception {
        try (Response res = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            return res.body().string();
        }
    }
}
