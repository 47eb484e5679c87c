package app.permission2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Static helpers only. The constructor always throws AssertionError, so creating an instance fails
 * at run time.
 */
public class PermissionUtils {
	public PermissionUtils(){
		throw new AssertionError();
	}

	/**
	 * Check whether the caller has been granted the permission.
	 * @param context A context.
	 * @param permission A permission.
	 * @return Returns true if it has been granted, otherwise false.
	 */
	public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
		// True only for PERMISSION_GRANTED. Every other result from checkSelfPermission counts as
		// not granted.
		return ContextCompat.checkSelfPermission(context, permission)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Requests the permission from an {@link Activity}.
	 * @param activity An {@link Activity}.
	 * @param permission A permission to request.
	 * @param requestCode Application specific request code to match with a result
	 *    reported to {@link Activity#onRequestPermissionsResult(int, String[], int[])}.
	 */
	public static void requestPermission(@NonNull Activity activity, @NonNull String permission,
			@IntRange(from = 0) int requestCode) {
		// Wraps the single permission in a one-element array and sends it through the batch
		// request.
		requestPermissions(activity, new String[]{permission}, requestCode);
	}

	/**
	 * Requests the permission from a {@link Fragment}.
	 * @param fragment A {@link Fragment}.
	 * @param permission A permission to request.
	 * @param requestCode Application specific request code to match with a result
	 *    reported to {@link Fragment#onRequestPermissionsResult(int, String[], int[])}.
	 */
	public static void requestPermissionFromFragment(@NonNull Fragment fragment,
			@NonNull String permission, @IntRange(from = 0) int requestCode) {
		// Wraps the single permission in a one-element array and sends it through the fragment
		// batch request.
		requestPermissionsFromFragment(fragment, new String[]{permission}, requestCode);
	}

	/**
	 * Requests the permissions from an {@link Activity}.
	 * @param activity An {@link Activity}.
	 * @param permissions The requested permissions.
	 * @param requestCode Application specific request code to match with a result
	 *    reported to {@link Activity#onRequestPermissionsResult(int, String[], int[])}.
	 */
	public static void requestPermissions(@NonNull Activity activity,
			@NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	/**
	 * Requests the permissions from a {@link Fragment}.
	 * @param fragment A {@link Fragment}.
	 * @param permissions The requested permissions.
	 * @param requestCode Application specific request code to match with a result
	 *    reported to {@link Fragment#onRequestPermissionsResult(int, String[], int[])}.
	 */
	public static void requestPermissionsFromFragment(@NonNull Fragment fragment,
			@NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
		fragment.requestPermissions(permissions, requestCode);
	}

	/**
	 * Checks whether the granted permissions contain the specific permission.
	 * @param permission The permission to check.
	 * @param requestedPermissions The permissions that are requested.
	 * @param grantResults User responses.
	 * @return Returns true if the granted permissions contain the specific permission,
	 *    otherwise false.
	 */
	public static boolean isPermissionGranted(@NonNull String permission,
			@NonNull String[] requestedPermissions, @NonNull int[] grantResults) {
		// Entries are paired by index, so grantResults must be at least as long as
		// requestedPermissions or this throws ArrayIndexOutOfBoundsException. With duplicates, any
		// granted match returns true. Empty arrays return false.
		for(int i = 0, len = requestedPermissions.length; i < len; i++) {
			if(permission.equals(requestedPermissions[i])
					&& grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether none of the required permissions has been denied.
	 * @param requiredPermissions The required permissions.
	 * @param requestedPermissions The permissions that are requested.
	 * @param grantResults User responses.
	 * @return Returns false if any required permission has been denied,
	 *    otherwise true.
	 */
	public static boolean containsNoDeniedPermission(@NonNull String[] requiredPermissions,
			@NonNull String[] requestedPermissions, @NonNull int[] grantResults) {
		// Only required permissions that were actually requested can count as denied. A required
		// permission missing from requestedPermissions is ignored, so empty arrays return true.
		// Index pairing is the same as in isPermissionGranted.
		for(int i = 0, len = requestedPermissions.length; i < len; i++) {
			for(int j = 0, jLen = requiredPermissions.length; j < jLen; j++) {
				if(requiredPermissions[j].equals(requestedPermissions[i])
						&& grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}
}
