/*
 * Provides steps the contacts tests share. login yields the account typed at the login screen,
 * contacts logs in and switches to the Contacts tab, and myGroup and menu build on that. View
 * lookups search only the last window from App.windows and only shown views, depth first. A hidden
 * tab's view with the same id is therefore never matched.
 */
package com.torteren.tximprojectnew.contact;

import android.view.View;
import android.view.ViewGroup;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.contact.MyGroupsActivity;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Steps the contacts tests share: the tabs, the "+" menu and the shown views. */
final class Flows {
    private Flows() {
    }

    static String login(Map<String, Object> user) {
        // The account typed at login is the user's phone field.
        return user.get("userphone").toString();
    }

    /** Logs in through the login screen and opens the Contacts tab. */
    static void contacts(Map<String, Object> user) {
        App.login(login(user), App.PASSWORD);
        App.click(R.id.main_tab_contacts);
    }

    /** A group's chat, opened from the user's My groups list. */
    static ChatActivity myGroup(Map<String, Object> user, String group) {
        // Logs in and opens Contacts first, so it needs no prior login.
        contacts(user);
        App.click(shown(R.id.contact_header_my_groups));
        App.waitFor(MyGroupsActivity.class);
        App.waitFor("the group", () -> App.texts().contains(group));
        App.click(App.row(group));
        return App.waitFor(ChatActivity.class);
    }

    /** The Contacts tab's "+" menu entry with this text. */
    static void menu(int action) {
        // The "+" is the page title's right group in the top window.
        App.click(shown(R.id.page_title_right_group));
        App.click(App.text(App.string(action)));
    }

    /** The shown view with this id in the top window (hidden tabs hold views with the same ids). */
    static View shown(int id) {
        return first(View.class, v -> v.getId() == id);
    }

    /**
     * Unlike shown, returns false instead of throwing when no shown view matches.
     */
    static boolean isShown(int id) {
        List<View> windows = App.windows();
        // The last window in the list is taken as the top one.
        return first(windows.get(windows.size() - 1), View.class, v -> v.getId() == id) != null;
    }

    /** The first shown view of this type in the top window. */
    static <T extends View> T first(Class<T> type) {
        return first(type, v -> true);
    }

    static <T extends View> T first(Class<T> type, Predicate<View> test) {
        List<View> windows = App.windows();
        T found = first(windows.get(windows.size() - 1), type, test);
        // A failed lookup lists the shown texts in the error message.
        if (found == null) throw new AssertionError("no such shown " + type.getSimpleName() + "; texts: " + App.texts());
        return found;
    }

    /**
     * Pre-order search: a view that is not shown cuts off its whole subtree, a matching parent
     * wins over its children, and children are tried in index order. The result is null when
     * nothing matches.
     */
    private static <T extends View> T first(View v, Class<T> type, Predicate<View> test) {
        if (!v.isShown()) return null;
        if (type.isInstance(v) && test.test(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type, test);
                if (t != null) return t;
            }
        }
        return null;
    }
}
