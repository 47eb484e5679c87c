/*
 * A fragment forwards its lifecycle and hint calls here and implements Callback; the delegate
 * reports visibility back through that callback. Visible means resumed, hint set and not hidden at
 * once. Pending state for this fragment is written through callback.setPendingShow, while a parent
 * reads a child's through the child's own Callback methods.
 */
package com.torteren.tximprojectnew.components.support;

import androidx.fragment.app.Fragment;

/**
 * Tells a fragment when it is visible to the user: resumed, hinted visible (pagers) and not hidden
 * (hide/show). A child hinted visible inside a parent that is not waits as pending until the
 * parent shows.
 */
public class VisibilityDelegate {
    private final Fragment fragment;
    private final Callback callback;
    private boolean pendingShow;

    public VisibilityDelegate(Fragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void onActivityCreated() {
        Fragment parent = fragment.getParentFragment();
        // Created with a visible hint under a parent whose hint is off: marks pending and stores
        // false without running setUserVisibleHint's cascade.
        if (fragment.getUserVisibleHint() && parent != null && !parent.getUserVisibleHint()) {
            callback.setPendingShow(true);
            callback.callSuperSetUserVisibleHint(false);
        }
    }

    public void onResume() {
        if (fragment.getUserVisibleHint()) {
            callback.onVisibleToUserChanged(true, isVisibleToUser());
        }
    }

    public void onPause() {
        if (fragment.getUserVisibleHint()) {
            // Reports not visible whenever a visible-hint fragment pauses, whatever its hidden
            // state.
            callback.onVisibleToUserChanged(true, false);
        }
    }

    public void setUserVisibleHint(boolean visible) {
        Fragment parent = fragment.getParentFragment();
        if (visible && parent != null && !parent.getUserVisibleHint()) {
            callback.setPendingShow(true);
            callback.callSuperSetUserVisibleHint(false);
            return;
        }
        if (fragment.isResumed()) {
            // isVisibleToUser reads the hint the fragment holds now, so the report shows the new
            // value only if the fragment stored it before this call.
            callback.onVisibleToUserChanged(true, isVisibleToUser());
        }
        // getChildFragmentManager throws on a fragment with no host, so unattached fragments stop
        // here.
        if (fragment.getHost() == null) {
            return;
        }
        // Children follow: pending ones show with the parent, visible ones wait while it hides.
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (!(child instanceof Callback)) {
                continue;
            }
            Callback childCallback = (Callback) child;
            if (visible && childCallback.isPendingShow()) {
                childCallback.setPendingShow(false);
                // Goes through the child's own setUserVisibleHint, so the change cascades down
                // each level: a grandchild pending under the child shows too.
                child.setUserVisibleHint(true);
            } else if (!visible && child.getUserVisibleHint()) {
                childCallback.setPendingShow(true);
                child.setUserVisibleHint(false);
            }
        }
    }

    public boolean isVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint() && !fragment.isHidden();
    }

    public boolean isPendingShow() {
        return pendingShow;
    }

    public void setPendingShow(boolean pending) {
        pendingShow = pending;
    }

    public interface Callback {
        /**
         * isDelegate: reported by the delegate; delegateAction: whether the fragment is now
         * visible to the user.
         */
        void onVisibleToUserChanged(boolean isDelegate, boolean delegateAction);

        /**
         * Its argument is the hint to store; both delegate calls pass false.
         */
        void callSuperSetUserVisibleHint(boolean isDelegate);

        boolean isVisibleToUser();

        boolean isPendingShow();

        void setPendingShow(boolean pending);
    }
}
