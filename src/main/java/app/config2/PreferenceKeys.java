/*
 * Two string key constants, for agreement acceptance and for permission requests.
 */
package app.config2;

public class PreferenceKeys {

    public static final String AGREEMENT_ACCEPTED_KEY = "key_agreements_accepted";
    public static final String PERMISSION_REQUESTED_KEY = "key_permission_requested";

}
