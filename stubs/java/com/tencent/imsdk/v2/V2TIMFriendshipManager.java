// Stand-in for the IM SDK's friendship manager (im/friends*); keeps the friend list for the old synchronous lookups.
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();
    private static final Type FRIENDS = new TypeToken<List<V2TIMFriendInfo>>() {}.getType();
    final Map<String, V2TIMFriendInfo> friends = new ConcurrentHashMap<>();

    /** Blocking: loads the friend list and keeps it. */
    List<V2TIMFriendInfo> refreshCache() throws V2TIMManager.Fail {
        List<V2TIMFriendInfo> list = V2TIMManager.GSON.fromJson(V2TIMManager.getInstance().post("friends"), FRIENDS);
        friends.clear();
        for (V2TIMFriendInfo f : list) {
            friends.put(f.userID, f);
        }
        return list;
    }

    public V2TIMFriendInfo queryFriend(String userID) {
        return userID == null ? null : friends.get(userID);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager.getInstance().run(this::refreshCache, callback);
    }

    /** One result per id: the friend entry, or the bare profile of a non-friend. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        V2TIMManager.getInstance().run(() -> {
            refreshCache();
            List<String> others = new ArrayList<>();
            for (String id : userIDList) {
                if (!friends.containsKey(id)) {
                    others.add(id);
                }
            }
            Map<String, V2TIMFriendInfo> found = new HashMap<>(friends);
            if (!others.isEmpty()) {
                List<V2TIMUserFullInfo> users = V2TIMManager.GSON.fromJson(V2TIMManager.getInstance().post("users",
                        "userIDs", String.join(",", others)), new TypeToken<List<V2TIMUserFullInfo>>() {}.getType());
                for (V2TIMUserFullInfo u : users) {
                    V2TIMFriendInfo f = new V2TIMFriendInfo();
                    f.userID = u.userID;
                    f.user = u;
                    found.put(u.userID, f);
                }
            }
            List<V2TIMFriendInfoResult> results = new ArrayList<>();
            for (String id : userIDList) {
                if (found.containsKey(id)) {
                    results.add(new V2TIMFriendInfoResult(found.get(id)));
                }
            }
            return results;
        }, callback);
    }

    /** Checks one user; the check type is always both ways here. */
    public void checkFriend(String userID, int checkType, V2TIMValueCallback<V2TIMFriendCheckResult> callback) {
        V2TIMManager.getInstance().call(new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> list) {
                callback.onSuccess(list == null || list.isEmpty() ? null : list.get(0));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        }, new TypeToken<List<V2TIMFriendCheckResult>>() {}.getType(), "friends/check", "userIDs", userID);
    }
}
