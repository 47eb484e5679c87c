/*
 * Reads application-level information from the package manager: the app label, a shortened package
 * name, and typed values from the manifest meta-data bundle. Both meta-data readers fetch
 * ApplicationInfo with GET_META_DATA on every call. They catch any exception, log it with the key,
 * and return null or the caller's default instead of throwing.
 */
package app.device

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import app.extensions.getDataOrDefault
import app.extensions.getLogTag
import app.init.TeldanoApp
import java.io.Serializable

object AppInfo {

    @JvmStatic
    fun getAppLabel(): CharSequence {
        // Uses the application-wide context, so the label does not depend on any Activity.
        val app = TeldanoApp.context.applicationInfo
        return TeldanoApp.context.packageManager.getApplicationLabel(app)
    }

    @JvmStatic
    @JvmOverloads
    fun getPackageNameWithoutSuffix(
        application: Application, suffixToBeRemoved: String = ""
    ): String {
        val context: Context = application.applicationContext
        val packageName: String = context.applicationInfo.packageName
        val builder = StringBuilder(packageName)
        if (!TextUtils.isEmpty(suffixToBeRemoved)) {
            // lastIndexOf is a plain substring search, and a match at index 0 is left in place;
            // for example, "a.b.app.debug" with ".debug" is trimmed to "a.b.app".
            val suffixIndex: Int = builder.lastIndexOf(suffixToBeRemoved)
            if (suffixIndex > 0 && suffixIndex < builder.length) {
                builder.delete(suffixIndex, builder.length)
            }
        }
        val fullName: String = builder.toString()
        // keep only the part after the last dot
        val shortName = builder.substring(fullName.lastIndexOf('.') + 1)
        return shortName
    }

    //#######################################################################################//
    //--------------------------------- app meta data extract -------------------------------//
    //#######################################################################################//

    inline fun <reified T> getMetaData(context: Context, key: String): T? {
        // The reified type lets the branch be chosen from T at runtime; T must be one of the
        // listed types or a CharSequence, Parcelable, Serializable or SparseArray subtype.
        val packageManager = context.packageManager
        try {
            val applicationInfo = packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            // A manifest without meta-data gives a null platform value here, and the non-null
            // declaration makes it throw; the catch then turns that into a null result.
            val metaData: Bundle = applicationInfo.metaData
            return when (T::class) {
                // For primitive types a missing key yields the Bundle default (zero or false)
                // rather than null, so callers cannot tell an absent key from a zero value.
                Byte::class -> {
                    metaData.getByte(key) as T
                }
                Short::class -> {
                    metaData.getShort(key) as T
                }
                Char::class -> {
                    metaData.getChar(key) as T
                }
                Int::class -> {
                    metaData.getInt(key) as T
                }
                Long::class -> {
                    metaData.getLong(key) as T
                }
                Float::class -> {
                    metaData.getFloat(key) as T
                }
                Double::class -> {
                    metaData.getDouble(key) as T
                }
                Boolean::class -> {
                    metaData.getBoolean(key) as T
                }
                String::class -> {
                    metaData.getString(key) as T
                }

                //--------------------- android specifics ------------------------//

                Size::class -> {
                    metaData.getSize(key) as T
                }
                SizeF::class -> {
                    metaData.getSizeF(key) as T
                }

                else -> {
                    // The supertypes are checked in this order, so a type that is both
                    // CharSequence and Parcelable is read with getCharSequence. Any other type
                    // throws IllegalArgumentException inside the try, so it is only logged and
                    // null is returned.
                    if (CharSequence::class.java.isAssignableFrom(T::class.java)) {
                        metaData.getCharSequence(key) as T
                    } else if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                        metaData.getParcelable<Parcelable>(key) as T
                    } else if (Serializable::class.java.isAssignableFrom(T::class.java)) {
                        metaData.getSerializable(key) as T
                    } else if (SparseArray::class.java.isAssignableFrom(T::class.java)) {
                        metaData.getSparseParcelableArray<Parcelable>(key) as T
                    } else
                        throw IllegalArgumentException("Unsupported parsing data type : ${T::class.java}!!")
                }
            }
        } catch (e: Exception) {
            Logger.warn(getLogTag(), "[key = $key]", e)
        }
        return null
    }

    @JvmStatic
    fun <T> getMetaDataOrDefault(
        context: Context, key: String, default: T
    ): T {
        // This method is not reified, so type handling is left to the Bundle extension
        // getDataOrDefault; any exception here, including a manifest with no meta-data, returns
        // default.
        val packageManager = context.packageManager
        try {
            val applicationInfo = packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val metaData: Bundle = applicationInfo.metaData
            return metaData.getDataOrDefault(key, default)
        } catch (e: Exception) {
            Logger.warn(getLogTag(), "[key = $key]", e)
        }
        return default
    }
}
