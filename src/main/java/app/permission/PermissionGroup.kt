/*
 * Maps permissions to a displayable group title resource and turns permission names into a
 * deduplicated list of group titles. Each constant pairs a title string resource with its member
 * permissions. The companion inverts this into a permission-to-title map, built once on first use,
 * which getPermissionTitles resolves to strings through a Context.
 */
package app.permission

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import com.dalnoza.teldano.R

/**
 * RequiresApi only makes lint flag callers below API 23; it does not change what the enum does at
 * runtime.
 */
@RequiresApi(Build.VERSION_CODES.M)
enum class PermissionGroup(@StringRes val titleRes: Int, vararg val permissions: String) {

    CALENDAR(R.string.permission_group_calendar,
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    ),
    CAMERA(R.string.permission_group_camera,
        Manifest.permission.CAMERA
    ),
    CONTACTS(R.string.permission_group_contacts,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS
    ),
    LOCATION(R.string.permission_group_location,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ),
    MICROPHONE(R.string.permission_group_microphone,
        Manifest.permission.RECORD_AUDIO
    ),
    PHONE(R.string.permission_group_phone,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.ADD_VOICEMAIL,
        Manifest.permission.USE_SIP,
        Manifest.permission.PROCESS_OUTGOING_CALLS
    ),
    SENSORS(R.string.permission_group_sensors,
        Manifest.permission.BODY_SENSORS
    ),
    SMS(R.string.permission_group_sms,
        Manifest.permission.SEND_SMS,
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.READ_SMS,
        Manifest.permission.RECEIVE_WAP_PUSH,
        Manifest.permission.RECEIVE_MMS
    ),
    STORAGE(R.string.permission_group_storage,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    );

    companion object {

        // Maps each permission to the title of its group
        private val permissionMapLazy = lazy {
            val permissionMap = mutableMapOf<String, Int>()
            // The lazy block runs once, on the first getMapValue call. If a permission were listed
            // in two groups, the group later in values() order would overwrite the earlier entry.
            values().forEach { group ->
                group.permissions.forEach {
                    permissionMap[it] = group.titleRes
                }
            }
            permissionMap
        }

        private fun getMapValue(): Map<String, Int> {
            return permissionMapLazy.value
        }

        /**
         * Walks the permissions in input order and keeps the first occurrence of each title, so
         * READ_CALENDAR, WRITE_CALENDAR, CAMERA yields the calendar title and then the camera
         * title. Names missing from the map are skipped, as are titles that resolve to an empty
         * string, so the result can be empty.
         */
        @JvmStatic
        fun getPermissionTitles(context: Context, vararg permissions: String): List<String> {
            return mutableListOf<String>().apply {
                permissions.forEach { it ->
                    getMapValue()[it]?.also { resId ->
                        val title = context.getString(resId)
                        // Duplicates are found by comparing the resolved text, not the resource
                        // ids.
                        if (title.isNotEmpty() && !contains(title)) {
                            add(title)
                        }
                    }
                }
            }
        }
    }
}
