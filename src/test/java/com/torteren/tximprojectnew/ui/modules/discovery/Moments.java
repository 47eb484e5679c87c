/*
 * Helpers the moments tests share. On the app side they log in, open the Discovery feed, find the
 * visible MomentsFragment anywhere in the fragment tree, and pick pictures by preloading the
 * picker's result. On the server side they post, read and list moments as another client tagged
 * with PHONE, through Api. Pictures are small files in the app's cache dir whose content is just
 * their name.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ui.moment.MomentViewHolder;

import org.robolectric.RuntimeEnvironment;

/** Steps the moments tests share: the own feed from the start, picking pictures, and other users acting on the server. */
final class Moments {
    /** The PhoneCode of the other clients the tests act from. */
    static final String PHONE = "moments-test";

    private Moments() {
    }

    /** Logs in from the start (storage and camera allowed, as a user allows them); returns the app's token. */
    static String start(String phone) {
        // Granting the permissions on the shadow application before login means the app never has
        // to ask for them.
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
        // A one-element array lets the lambda pass the found fragment out. The wait ends only when
        // a visible MomentsFragment is found and its page is no longer 1; App.follow runs on every
        // poll, so the top activity is looked up again each time.
        MomentsFragment[] found = {null};
        App.waitFor("a moments list", () -> (found[0] = find(((FragmentActivity) App.follow()).getSupportFragmentManager().getFragments())) != null
                && found[0].page != 1);
        return found[0];
    }

    private static MomentsFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof MomentsFragment && f.isVisible()) return (MomentsFragment) f;
            // A depth-first search that descends only into fragments that are added.
            MomentsFragment child = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The row of the index-th moment (the header is row 0). */
    static MomentViewHolder row(MomentsFragment feed, int index) {
        // The adapter position is index + 1 because row 0 is the header, so index 0 is position 1.
        // Scrolling first binds the row, so the lookup below does not return null for an
        // off-screen item.
        feed.mRecyclerView.scrollToPosition(index + 1);
        App.follow();
        return (MomentViewHolder) feed.mRecyclerView.findViewHolderForAdapterPosition(index + 1);
    }

    static void openPublish(MomentsFragment feed) {
        // Clicks the parent of the title bar's right icon rather than the icon itself.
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
        // The add slot is always the grid's last child.
        App.click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.add_pic_iv_image));
    }

    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Overwrites any earlier file with the same name.
        Files.write(f.toPath(), ("picture " + name).getBytes());
        return f;
    }

    /** Waits until the view with this id is shown; returns it. */
    static <T extends View> T await(int id) {
        App.waitFor("a shown " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
            try {
                // App.view throws AssertionError while the view is absent, which counts as not
                // shown yet.
                return App.view(id) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return App.view(id);
    }

    /** A new user made this user's friend; returns the friend's token. */
    static String newFriend(Map<String, Object> user) {
        Map<String, Object> friend = App.newUser("好友");
        Api.friends(user, friend);
        // The token is the friend's own, for acting as the friend on the server.
        return Api.token(friend);
    }

    /** Another client's token for this account. */
    static String token(String phone) {
        return (String) Api.login(PHONE, phone).get("token");
    }

    /** A moment posted by the token's user; returns its id. */
    static int post(String token, String text, String... pictures) throws Exception {
        // kv alternates keys and values. Each picture adds another "image" pair, so several
        // pictures send repeated keys.
        List<Object> kv = new ArrayList<>(Arrays.asList("message", text, "isdingwei", 2));
        for (String p : pictures) kv.addAll(Arrays.asList("image", picture(p)));
        Api.okFrom(PHONE, "appdongtai/saveDongTai", token, kv.toArray());
        // Returns the id of the first entry on page 1 of the list, taken to be the moment just
        // posted; Number covers whatever numeric type the parsed JSON gives.
        return ((Number) list(token, "appdongtai/list", "pageNo", 1).get(0).get("id")).intValue();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> detail(String token, int id) {
        // The moment's fields are under the response's "data" key.
        return (Map<String, Object>) Api.okFrom(PHONE, "appdongtai/getDongtaiDetail", token, "dongtaiId", id).get("data");
    }

    /** The list of a page that other client asks for. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String token, String path, Object... kv) {
        // The page's entries are under the response's "list" key.
        return (List<Map<String, Object>>) Api.okFrom(PHONE, path, token, kv).get("list");
    }
}
