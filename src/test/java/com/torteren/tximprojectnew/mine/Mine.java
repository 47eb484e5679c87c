/*
 * Holds the steps the Mine tests share. Each works on whatever activity App has in front, so the
 * right screen must already be showing when it is called.
 */
package com.torteren.tximprojectnew.mine;

import android.view.View;
import android.widget.TextView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.ui.modules.mine.BillDetailsActivity;

/** Steps the Mine tests share: log in from the start and open the Mine tab or the wallet. */
final class Mine {
    /** Logs a new user in from the app's start, opens the Mine tab; returns the user's own calls. */
    static Peer open() {
        // A fresh account per call keeps one test's wallet and cards out of another's.
        String login = App.newUser();
        App.login(login, App.PASSWORD);
        App.click(R.id.main_tab_mine);
        return new Peer(login);
    }

    static BillDetailsActivity wallet() {
        App.click(R.id.mine_ll_wallet);
        return App.waitFor(BillDetailsActivity.class);
    }

    /** Taps the shown text where a finger would: at its place on the screen. */
    static void tap(String text) {
        // tapAt sends a touch at the view's screen position rather than calling its click.
        // Whatever lies on top at that point receives it.
        App.tapAt(App.text(text));
    }

    static boolean shown(int id) {
        // Looks in the activity follow() returns; a missing view counts as not shown instead of
        // failing.
        View v = App.follow().findViewById(id);
        return v != null && v.isShown();
    }

    static String text(int id) {
        return ((TextView) App.view(id)).getText().toString();
    }

    static void waitText(int id, String text) {
        // Both checks run on every poll, so a hidden view, or a shown one with other text, keeps
        // the wait going.
        App.waitFor("\"" + text + "\" in view " + id, () -> shown(id) && text.equals(text(id)));
    }
}
