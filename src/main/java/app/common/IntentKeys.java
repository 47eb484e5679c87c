/*
 * Holds the shared string keys for Intent extras and the integer request codes for activity
 * results, so senders and receivers use the same names.
 */
package app.common;

/**
 * Intent 参数的 KEY 以及页面请求码
 */
public class IntentKeys {

    /**
     * Each request code in this class has its own value, so a result handler can tell which
     * request returned.
     */
    public final static int REQUEST_CODE_A = 594;

    public final static int REQUEST_CODE_B = 595;

    public final static int REQUEST_CODE_C = 769;

    public final static String EXTRA_ID = "extra_id";

    public final static String EXTRA_GROUP_ID = "extra_group_id";

    /**
     * The rich message view also uses this key to pass a url to the web activity.
     */
    public final static String EXTRA_DATA = "extra_data";

    public final static String EXTRA_USER_ID = "extra_user_id";

    public final static String EXTRA_TITLE = "extra_title";

    /**
     * Carries an int, such as the 0x102 the rich message view sends, so readers must use the int
     * getter.
     */
    public final static String EXTRA_TYPE_INT = "extra_type_int";

    public final static String EXTRA_SENDER_TXCODE = "extra_sender_txcode";

    public final static String EXTRA_FLAG = "extra_flag";

    public final static String EXTRA_APPLY_MESSAGE = "extra_apply_message";

    public final static String EXTRA_REPORT_TYPE = "extra_report_type";

    /**
     * VALUE_1 and VALUE_2 are string values, not extra names.
     */
    public static final String VALUE_1 = "1";

    public static final String VALUE_2 = "2";

    public static final String EXTRA_CODED_CONTENT = "extra_coded_content";

    public static final String EXTRA_CODED_BITMAP = "extra_coded_bitmap";

    public static final String EXTRA_CODED_RESULT = "extra_coded_result";

    public static final String EXTRA_CODED_TYPE = "extra_coded_type";

    public static final int REQUEST_CODE_PERMISSION = 257;

    public static final int REQUEST_CODE_IMAGE = 258;

    public static final int REQUEST_CODE_CAMERA = 259;

    public static final int REQUEST_CODE_FILE = 336;

    public static final int REQUEST_CODE_SCAN = 512;

    public static final int REQUEST_CODE_CROP = 514;

    public static final int REQUEST_CODE_CONTACT = 515;

    public static final int REQUEST_CODE_LOCATION = 516;

    public static final int REQUEST_CODE_VIDEO = 517;

    public final static int REQUEST_CODE_RECORD = 593;
}
