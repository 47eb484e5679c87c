// Stand-in for the OPPO Heytap push SDK's result callback (not served).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    /**
     * The Heytap interface declares more callbacks, such as onUnRegister.
     */
    void onRegister(int responseCode, String registerID);
}
