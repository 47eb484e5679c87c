/*
 * Shared request codes, a result code, and string keys for extras passed between screens. The
 * request codes cover group management, member selection and group icon, and the result code marks
 * a transfer. The keys carry group, chat, member, QR code, camera and image data. Sender and
 * receiver must use the same constant for a value to arrive.
 */
package com.tencent.qcloud.tim.uikit.modules;

public class TIMConstants {
    /**
     * The three request codes are distinct (32, 33, 593), so a result handler can tell which
     * request returned. A new code has to avoid these values.
     */
    public static final int REQUEST_CODE_GROUP_MANAGE = 32;
    public static final int REQUEST_CODE_SELECT_MEMBER = 33;
    public static final int RESULT_CODE_TRANSFERRED = 2;

    public static final String EXTRA_GROUP_INFO = "extra_group_info";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_TX_CODE = "extra_tx_code";
    public static final String EXTRA_CHAT_INFO = "extra_chat_info";

    public static final String EXTRA_QUERY_TYPE = "extra_query_type";
    public static final String EXTRA_QR_CODE = "extra_qr_code";
    public static final String EXTRA_RECEIVE_ID = "extra_receive_id";
    public static final String EXTRA_MEMBER_COUNT = "extra_member_count";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_RECEIVE_NAME = "extra_receive_name";
    public static final String EXTRA_GROUP_TX_CODE = "extra_group_tx_code";
    public static final String EXTRA_MEMBER_ROLE = "extra_member_role";
    /**
     * Some keys below drop the "extra_" prefix, so these keys have to be used as defined here.
     */
    public static final String EXTRA_SELF_MESSAGE = "self_message";
    public static final int REQUEST_CODE_GROUP_ICON = 593;
    public static final String EXTRA_CAMERA_TYPE = "camera_type";
    public static final String EXTRA_CAMERA_VIDEO_PATH = "camera_video_path";
    public static final String EXTRA_CAMERA_IMAGE_PATH = "camera_image_path";
    public static final String EXTRA_VIDEO_TIME = "video_time";
    public static final String EXTRA_IMAGE_WIDTH = "image_width";
    public static final String EXTRA_IMAGE_HEIGHT = "image_height";
    /**
     * The key string is "image_data", not a path-like name, so both sides should use this constant
     * rather than a literal.
     */
    public static final String EXTRA_IMAGE_PATH = "image_data";
}
