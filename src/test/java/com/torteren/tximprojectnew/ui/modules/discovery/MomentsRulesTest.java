/*
 * Two UI checks under AppRunner: each makes users and moments through the Moments helpers, starts
 * the app, opens the feed and reads what the fragment and its rows hold. The first scrolls six
 * rows down and back up and compares each row's picture data; the second posts from the publish
 * screen, then opens the friend's moments from the friend's row avatar.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import static com.torteren.tximprojectnew.ui.modules.discovery.Moments.*;
import static org.junit.Assert.*;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Faults in the rules the moments jobs rest on. */
@RunWith(AppRunner.class)
public class MomentsRulesTest {

    @Test
    public void eachMomentKeepsItsOwnPicturesWhileTheListScrolls() throws Exception {
        String me = start(App.newUser());
        // Moment k gets pictures ka and kb, then kc for even k and kb again for odd k. For
        // example, m1 has m1a, m1b, m1b, so a repeated name must still count as a picture of its
        // own.
        for (int k = 0; k < 6; k++) post(me, "m" + k, "m" + k + "a.png", "m" + k + "b.png", k % 2 == 0 ? "m" + k + "c.png" : "m" + k + "b.png");
        MomentsFragment feed = openFeed();
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0}) {
            // Newest first: row 0 must hold m5 and row 5 must hold m0, on the way down and again
            // on the way back up.
            int k = 5 - i;
            List<String> shown = row(feed, i).picAdapter.data;
            assertTrue(i + ": " + shown, shown.size() == 3 && shown.get(0).endsWith("/m" + k + "a.png") && shown.get(2).endsWith(k % 2 == 0 ? "c.png" : "b.png"));
        }
    }

    @Test
    public void afterPostingAUsersMomentsShowEachOnce() throws Exception {
        Map<String, Object> user = App.newUser("我");
        post(newFriend(user), "only once");
        start(user.get("userphone").toString());
        MomentsFragment feed = openFeed();
        openPublish(feed);
        App.type(R.id.release_et_content, "mine");
        App.click(R.id.release_btn_submit);
        App.waitFor(App.MAIN);
        // Once the own moment is row 0, row 1 is the friend's, whose avatar leads to the friend's
        // profile.
        App.waitFor("my moment on top", () -> "mine".equals(feed.dynamics.get(0).getMessage()));
        App.click(row(feed, 1).avatar);
        App.waitFor(ProfileActivity.class);
        App.click(await(R.id.friend_profile_moments));
        App.waitFor(MomentsActivity.class);
        App.settle();
        // The friend's list must hold the friend's one moment once, and not the user's own "mine".
        assertEquals(Arrays.asList("only once"), feed().dynamics.stream().map(d -> d.getMessage()).collect(java.util.stream.Collectors.toList()));
    }
}
