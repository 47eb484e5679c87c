/*
 * UI checks of the moments screens, each started afresh under AppRunner. Users, friendships,
 * moments and replies are made through the Moments helpers and Api.okFrom, and the app is driven
 * by App clicks, taps and typing. Each outcome is then checked on the views (feed rows from row,
 * the details activity's holders, the replies list) and on the server through list, detail and
 * Api. Anything loaded after a click is read only after a named App.waitFor condition holds.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import static com.torteren.tximprojectnew.ui.modules.discovery.Moments.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.Comment;
import com.torteren.tximprojectnew.components.photoviewer.PhotoFragment;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;

import java.util.Map;

import app.ui.moment.MomentViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The moments jobs, each from the app's start against the stand-in server. */
@RunWith(AppRunner.class)
public class MomentsTest {

    @Test
    public void postedMomentWithTwoPicturesTopsTheOwnFeed() throws Exception {
        Map<String, Object> user = App.newUser("我");
        // A friend's older moment is there first, so the new one has to land above it.
        post(newFriend(user), "older moment");
        start(user.get("userphone").toString());
        MomentsFragment feed = openFeed();
        openPublish(feed);
        App.type(R.id.release_et_content, "first trip");
        // The names picked here come back below: Api.get of the adapter items must give "picture
        // a.png" and then "picture b.png", in pick order.
        pick("a.png", "b.png");
        App.click(R.id.release_btn_submit);
        App.waitFor(App.MAIN);
        App.waitFor("the new moment on top", () -> "first trip".equals(feed.dynamics.get(0).getMessage()));
        MomentViewHolder top = row(feed, 0);
        assertEquals("first trip", top.content.getText().toString());
        assertEquals(2, top.picAdapter.getItemCount());
        assertEquals("picture a.png", Api.get(top.picAdapter.getItem(0)));
        assertEquals("picture b.png", Api.get(top.picAdapter.getItem(1)));
        assertEquals("older moment", row(feed, 1).content.getText().toString());
    }

    @Test
    public void ownFeedLoadsTheNextPageAtItsEnd() throws Exception {
        String me = start(App.newUser());
        // Eleven moments: the first page holds ten, as checked below, which leaves one for the
        // page loaded at the end.
        for (int k = 0; k < 11; k++) post(me, "page " + k);
        MomentsFragment feed = openFeed();
        // Ten rows loaded and more than one child laid out, so the scroll below acts on a filled
        // list.
        App.waitFor("the first page shown", () -> feed.dynamics.size() == 10 && feed.mRecyclerView.getChildCount() > 1);
        // A scroll far past the content brings the list to its end, which is what must start the
        // next page.
        feed.mRecyclerView.scrollBy(0, 100_000);
        App.waitFor("the next page", () -> feed.dynamics.size() > 10);
        // Every id must appear once: a page appended twice, or one overlapping the first, would
        // leave fewer distinct ids than rows.
        assertEquals(feed.dynamics.size(), feed.dynamics.stream().map(d -> d.getId()).distinct().count());
    }

    @Test
    public void momentWithoutTextIsRefused() throws Exception {
        String me = start(App.newUser());
        openPublish(openFeed());
        // A picture but no text.
        pick("c.png");
        App.click(R.id.release_btn_submit);
        // The toast for missing text must appear, the publish activity must still be the one
        // App.follow gives, and the server's first page for me must stay empty.
        App.waitForToast("请输入内容");
        assertSame(ReleaseDynamicActivity.class, App.follow().getClass());
        assertEquals(0, list(me, "appdongtai/list", "pageNo", 1).size());
    }

    /** The own feed: my moments and my friends', no one else's; a like stays after a refresh and in the friend's moments. */
    @Test
    public void friendsMomentsShowWithTheirCoverAndMyLike() throws Exception {
        Map<String, Object> user = App.newUser("我");
        String b = newFriend(user);
        String me = start(user.get("userphone").toString());
        post(b, "from B", "d.png");
        // B's cover is set on the server directly; the returned url is kept to find it later in
        // the header's controller.
        String cover = (String) Api.okFrom(PHONE, "appuser/updateDongTaiBeiJing", b, "beijingtu", picture("cover-b.png")).get("url");
        // A stranger's moment, not a friend's: the own feed must leave it out, so exactly one row
        // is expected.
        post(token(App.newUser()), "someone else");
        MomentsFragment feed = openFeed();
        assertEquals(1, feed.dynamics.size());
        App.tap(row(feed, 0).likeBox);
        App.waitFor("one like in the list", () -> "1".contentEquals(row(feed, 0).likeBox.getText()));
        // Posted on the server after the feed has loaded, so only the refresh can bring it: two
        // rows, with mine on top.
        post(me, "mine");
        feed.mRefreshLayout.autoRefresh();
        App.waitFor("the feed again", () -> feed.dynamics.size() == 2);
        assertEquals("mine", row(feed, 0).content.getText().toString());
        // B's row must still be liked after the refresh, so the like has to come back from the
        // server and not only from the tapped view.
        assertTrue(row(feed, 1).likeBox.isChecked());
        App.click(row(feed, 1).avatar);
        App.waitFor(ProfileActivity.class);
        App.click(await(R.id.friend_profile_moments));
        App.waitFor(MomentsActivity.class);
        // The friend's own moments: only "from B", still liked, under B's cover.
        MomentsFragment theirs = feed();
        assertEquals(1, theirs.dynamics.size());
        assertEquals("from B", row(theirs, 0).content.getText().toString());
        assertTrue(row(theirs, 0).likeBox.isChecked());
        assertTrue(String.valueOf(theirs.mHeaderBg.getController()).contains(cover));
    }

    @Test
    public void likeAndUnlikeInTheListAndInDetails() throws Exception {
        Map<String, Object> user = App.newUser("我");
        // id is kept to read this moment's counts back from the server with detail.
        int id = post(newFriend(user), "like me");
        String me = start(user.get("userphone").toString());
        MomentsFragment feed = openFeed();
        App.tap(row(feed, 0).likeBox);
        // Each tap is checked first on the view's text and then on the server's dianzannum: 1
        // after the like, 0 after the unlike.
        App.waitFor("one like in the list", () -> "1".contentEquals(row(feed, 0).likeBox.getText()));
        assertTrue(row(feed, 0).likeBox.isChecked());
        assertEquals(1L, detail(me, id).get("dianzannum"));
        App.tap(row(feed, 0).likeBox);
        App.waitFor("no like in the list", () -> "0".contentEquals(row(feed, 0).likeBox.getText()));
        assertEquals(0L, detail(me, id).get("dianzannum"));

        App.click(row(feed, 0).commentLayout);
        DynamicDetailsActivity details = App.waitFor(DynamicDetailsActivity.class);
        App.waitFor("details", () -> details.dynamic != null);
        // The title bar's right icon is the delete, and it must stay hidden on a friend's moment.
        assertEquals("no delete on another's moment", View.GONE, details.mTitleBar.getRightIcon().getVisibility());
        App.tap(details.contentHolder.likeBox);
        App.waitFor("one like in details", () -> "1".contentEquals(details.contentHolder.likeBox.getText()));
        // In details, the server's shifoudianzan must read 1 after the like, and dianzannum must
        // read 0 after the unlike.
        assertEquals(1L, detail(me, id).get("shifoudianzan"));
        App.tap(details.contentHolder.likeBox);
        App.waitFor("no like in details", () -> "0".contentEquals(details.contentHolder.likeBox.getText()));
        assertFalse(details.contentHolder.likeBox.isChecked());
        assertEquals(0L, detail(me, id).get("dianzannum"));
    }

    @Test
    public void detailsShowPicturesAndDeleteOwnMoment() throws Exception {
        String me = start(App.newUser());
        post(me, "to be deleted", "e.png", "f.png");
        MomentsFragment feed = openFeed();
        MomentViewHolder row = row(feed, 0);
        // Clicking the row's first picture must open details.
        App.click(row.picRecycler.getChildAt(0));
        DynamicDetailsActivity details = App.waitFor(DynamicDetailsActivity.class);
        App.waitFor("details", () -> details.dynamic != null);
        // The second picture (index 1) opens a viewer whose pager holds two PhotoFragments and
        // stands on item 1.
        App.click(details.contentHolder.picRecycler.getChildAt(1));
        App.waitFor("the viewer on the second picture", () -> details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhotoFragment).count() == 2 && viewer(details).getCurrentItem() == 1);
        // Leaves the viewer before the title bar's delete is used.
        details.onBackPressed();
        // The click goes to the right icon's parent view, and the positive dialog button then
        // confirms the delete.
        App.click((View) details.mTitleBar.getRightIcon().getParent());
        App.click(R.id.common_dialog_btn_positive);
        App.waitFor(App.MAIN);
        // Back on the main screen, the feed must lose the moment and the server's first page must
        // be empty.
        App.waitFor("the feed without it", () -> feed.dynamics.stream().noneMatch(d -> "to be deleted".equals(d.getMessage())));
        assertEquals(0, list(me, "appdongtai/list", "pageNo", 1).size());
    }

    /**
     * Takes the last child of the activity's content frame, and that child's first child, as the
     * pager. A different layout gives a ClassCastException, and a missing child gives null and
     * then a NullPointerException.
     */
    private static ViewPager viewer(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        return (ViewPager) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void commentReplyLikeACommentAndPageTheReplies() throws Exception {
        Map<String, Object> user = App.newUser("我");
        String b = newFriend(user);
        int id = post(b, "talk to me");
        start(user.get("userphone").toString());
        MomentsFragment feed = openFeed();
        App.click(row(feed, 0).commentLayout);
        DynamicDetailsActivity details = App.waitFor(DynamicDetailsActivity.class);
        App.waitFor("details", () -> details.dynamic != null);
        App.type(R.id.reply_et_input, "nice");
        App.click(R.id.reply_tv_send);
        RecyclerView list = details.mRVComments;
        App.waitFor("the comment", () -> details.comments.size() == 1 && list.getChildCount() == 1);
        // Clicking the comment's text makes the next send a reply to it, which is shown in that
        // comment's comment_rv_replies.
        App.click(list.getChildAt(0).findViewById(R.id.comment_tv_content));
        App.type(R.id.reply_et_input, "thanks");
        App.click(R.id.reply_tv_send);
        App.waitFor("the reply under the comment", () -> {
            RecyclerView under = list.getChildAt(0).findViewById(R.id.comment_rv_replies);
            return under.getChildCount() == 1 && "thanks".contentEquals(((TextView) under.getChildAt(0).findViewById(R.id.item_reply_tv_content)).getText());
        });
        // The send after the reply is a new comment again, and the title must show the count of 2.
        App.type(R.id.reply_et_input, "second");
        App.click(R.id.reply_tv_send);
        App.waitFor("a second comment, counted", () -> details.comments.size() == 2 && list.getChildCount() == 2
                && "全部评论（2）".contentEquals(details.mCommentsTitle.getText()));
        // Index 1 holds the first comment, "nice", with "second" now at index 0; list child 1 is
        // the row of that first comment.
        Comment first = details.comments.get(1);
        App.tap(list.getChildAt(1).findViewById(R.id.comment_cb_like));
        App.waitFor("a liked comment", () -> first.getLikes() == 1
                && "1".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.comment_cb_like)).getText()));

        // B adds 21 replies; with "thanks" the comment has 22, so the replies screen pages 20 and
        // then 2.
        for (int i = 0; i < 21; i++) Api.okFrom(PHONE, "appdongtai/pingLunHuiFu", b, "pinglunid", first.getId(), "message", "r" + i);
        App.click(list.getChildAt(1).findViewById(R.id.comment_sdv_avatar));
        RepliesActivity replies = App.waitFor(RepliesActivity.class);
        App.waitFor("the first page", () -> replies.comments.size() == 20 && replies.mRecyclerView.getChildCount() > 0);
        replies.mRecyclerView.scrollBy(0, 100_000);
        App.waitFor("the second page", () -> replies.comments.size() == 22);
        App.type(R.id.reply_et_input, "last word");
        App.click(R.id.reply_tv_send);
        App.waitForToast("回复成功");
        // Sending a reply reloads from page 1, so the list leaves 22. It must then hold 20
        // distinct replies, not the old pages with the new reply added.
        App.waitFor("the list again from page 1", () -> replies.comments.size() != 22);
        assertEquals(20, replies.comments.stream().map(Comment::getId).distinct().count());
        assertEquals(20, replies.comments.size());
        // The server's count for the same comment, at index 1 in its list, is 21 + "thanks" +
        // "last word" = 23.
        assertEquals(23L, list(b, "appdongtai/getDongtaiPingLun", "dongtaiId", id, "pageNo", 1).get(1).get("huifunum"));
    }

    @Test
    public void changeTheCoverOfTheOwnFeed() throws Exception {
        String me = start(App.newUser());
        MomentsFragment feed = openFeed();
        // Set up before the click on moments_top_bg, because that click's upload must carry
        // cover.png, as checked through Api.get below.
        handOut("cover.png");
        App.click(R.id.moments_top_bg);
        App.waitForToast("上传成功");
        // The dongtaibeijing field of appuser/info holds the cover URL that the upload stored.
        String cover = (String) ((Map<?, ?>) Api.okFrom(PHONE, "appuser/info", me).get("data")).get("dongtaibeijing");
        assertEquals("picture cover.png", Api.get(cover));
        App.waitFor("the new cover shown", () -> String.valueOf(feed.mHeaderBg.getController()).contains(cover));
    }
}
