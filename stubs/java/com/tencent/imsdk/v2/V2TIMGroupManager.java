// Stand-in for the IM SDK's group manager (im/groups*).
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager.getInstance().call(callback, new TypeToken<List<V2TIMGroupInfo>>() {}.getType(), "groups/joined");
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager.getInstance().run(() -> {
            List<V2TIMGroupInfo> groups = V2TIMManager.GSON.fromJson(V2TIMManager.getInstance().post("groups/info",
                    "groupIDs", String.join(",", groupIDList)), new TypeToken<List<V2TIMGroupInfo>>() {}.getType());
            List<V2TIMGroupInfoResult> results = new ArrayList<>();
            for (V2TIMGroupInfo g : groups) {
                results.add(new V2TIMGroupInfoResult(g));
            }
            return results;
        }, callback);
    }

    /** filter: 0 all, 1 owner, 2 admins, 4 common members; every member comes in one page. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // The nextSeq argument is not sent to the server in this stub, unlike the IM SDK, which
        // uses it to fetch the page after an earlier result.
        V2TIMManager.getInstance().run(() -> new V2TIMGroupMemberInfoResult(V2TIMManager.GSON.fromJson(
                V2TIMManager.getInstance().post("groups/members", "groupID", groupID, "filter", String.valueOf(filter)),
                new TypeToken<List<V2TIMGroupMemberFullInfo>>() {}.getType())), callback);
    }
}
