/*
 * Maps a requested type to the matching Android Bundle getter, so callers can read arrays, single
 * values and ArrayLists by type. The reified variants take the type from the call site, the
 * Class-based variants take it from a runtime argument, and getDataOrDefault uses the runtime type
 * of its default. Each when tests its branches from top to bottom and takes the first match. A
 * type that no branch accepts throws IllegalArgumentException. Otherwise the function returns the
 * result of one getter call, cast to the requested type.
 */
package app.extensions

import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import org.jetbrains.annotations.NotNull
import java.io.Serializable

/**
 * Reads an array whose element type is [T], or null if the stored value is missing.
 */
inline fun <ARRAY, reified T : Any> Bundle.getArrayReified(@NotNull key: String): ARRAY? {
    // Element types are compared as boxed classes through javaObjectType, so T = Int matches
    // Integer and reads getIntArray. String is tested before CharSequence, so a String element
    // reads getStringArray rather than getCharSequenceArray. ARRAY is not reified, so the as? cast
    // is unchecked and yields null only when the getter itself returns null.
    return when {
        Byte::class.javaObjectType.isAssignableFrom(T::class.java) -> getByteArray(key)
        Short::class.javaObjectType.isAssignableFrom(T::class.java) -> getShortArray(key)
        Char::class.javaObjectType.isAssignableFrom(T::class.java) -> getCharArray(key)
        Int::class.javaObjectType.isAssignableFrom(T::class.java) -> getIntArray(key)
        Long::class.javaObjectType.isAssignableFrom(T::class.java) -> getLongArray(key)
        Float::class.javaObjectType.isAssignableFrom(T::class.java) -> getFloatArray(key)
        Double::class.javaObjectType.isAssignableFrom(T::class.java) -> getDoubleArray(key)
        Boolean::class.javaObjectType.isAssignableFrom(T::class.java) -> getBooleanArray(key)
        String::class.java.isAssignableFrom(T::class.java) -> getStringArray(key)
        CharSequence::class.java.isAssignableFrom(T::class.java) -> getCharSequenceArray(key)
        Parcelable::class.java.isAssignableFrom(T::class.java) -> getParcelableArray(key)
        else -> throw IllegalArgumentException(
            "Unsupported parsing data type : ${T::class.java}!!"
        )
    } as? ARRAY
}

/**
 * Reads an array whose element type is [clazz], or null if the stored value is missing.
 */
fun <ARRAY : Any?> Bundle.getArrayOfClass(@NotNull key: String, clazz: Class<*>): ARRAY? {
    // Unlike getArrayReified, these branches compare against primitive classes. To reach
    // getIntArray, clazz must be Int::class.javaPrimitiveType (int), because a primitive class is
    // assignable only from itself; the boxed Integer class matches none of the first eight
    // branches. The !! calls cannot fail, since each of these Kotlin types has a primitive class.
    return when {
        Byte::class.javaPrimitiveType!!.isAssignableFrom(clazz) -> getByteArray(key)
        Short::class.javaPrimitiveType!!.isAssignableFrom(clazz) -> getShortArray(key)
        Char::class.javaPrimitiveType!!.isAssignableFrom(clazz) -> getCharArray(key)
        Int::class.javaPrimitiveType!!.isAssignableFrom(clazz) -> getIntArray(key)
        Long::class.javaPrimitiveType!!.isAssignableFrom(clazz) -> getLongArray(key)
        Float::class.javaPrimitiveType!!.isAssignableFrom(clazz) -> getFloatArray(key)
        Double::class.javaPrimitiveType!!.isAssignableFrom(clazz) -> getDoubleArray(key)
        Boolean::class.javaPrimitiveType!!.isAssignableFrom(clazz) -> getBooleanArray(key)
        String::class.java.isAssignableFrom(clazz) -> getStringArray(key)
        CharSequence::class.java.isAssignableFrom(clazz) -> getCharSequenceArray(key)
        Parcelable::class.java.isAssignableFrom(clazz) -> getParcelableArray(key)
        else -> throw IllegalArgumentException(
            "Unsupported parsing data type : $clazz!!"
        )
    } as? ARRAY
}

/**
 * Reads a single value of type [T] stored under [key].
 */
inline fun <reified T : Any> Bundle.getDataReified(@NotNull key: String): T? {
    // The first eleven branches need T::class.java to equal the class exactly, while the last four
    // also accept subtypes through isAssignableFrom. Parcelable is tested before Serializable, so
    // a type that implements both is read with getParcelable. Because T is reified, the closing
    // as? T is checked and turns a value of another class into null.
    return when {
        T::class.java == Byte::class.javaPrimitiveType -> getByte(key)
        T::class.java == Short::class.javaPrimitiveType -> getShort(key)
        T::class.java == Char::class.javaPrimitiveType -> getChar(key)
        T::class.java == Int::class.javaPrimitiveType -> getInt(key)
        T::class.java == Long::class.javaPrimitiveType -> getLong(key)
        T::class.java == Float::class.javaPrimitiveType -> getFloat(key)
        T::class.java == Double::class.javaPrimitiveType -> getDouble(key)
        T::class.java == Boolean::class.javaPrimitiveType -> getBoolean(key)
        T::class.java == String::class.java -> getString(key)
        T::class.java == Size::class.java -> getSize(key)
        T::class.java == SizeF::class.java -> getSizeF(key)
        CharSequence::class.java.isAssignableFrom(T::class.java) -> getCharSequence(key)
        Parcelable::class.java.isAssignableFrom(T::class.java) -> getParcelable<Parcelable>(key)
        Serializable::class.java.isAssignableFrom(T::class.java) -> getSerializable(key)
        SparseArray::class.java.isAssignableFrom(T::class.java) -> getSparseParcelableArray<Parcelable>(key)
        else -> throw IllegalArgumentException(
            "Unsupported parsing data type : ${T::class.java}!!"
        )
    } as? T
}

/**
 * Reads the value stored under [key], choosing the getter from the type of [defaultValue];
 * [defaultValue] is returned when nothing is stored.
 */
fun <T> Bundle.getDataOrDefault(@NotNull key: String, defaultValue: T): T {
    // The getter is chosen from the runtime type of defaultValue, so a null default matches no
    // branch and throws. The primitive, String and CharSequence branches pass the default to the
    // Bundle getter, while the other object branches fall back to it with ?: when the getter
    // returns null. For example, defaultValue = 5 selects getInt(key, 5), which gives 5 when the
    // key is absent. String precedes CharSequence, and Parcelable precedes Serializable.
    return when (defaultValue) {
        is Byte -> getByte(key, defaultValue)
        is Short -> getShort(key, defaultValue)
        is Char -> getChar(key, defaultValue)
        is Int -> getInt(key, defaultValue)
        is Long -> getLong(key, defaultValue)
        is Float -> getFloat(key, defaultValue)
        is Double -> getDouble(key, defaultValue)
        is Boolean -> getBoolean(key, defaultValue)
        is String -> getString(key, defaultValue)
        is Size -> getSize(key) ?: defaultValue
        is SizeF -> getSizeF(key) ?: defaultValue
        is CharSequence -> getCharSequence(key, defaultValue)
        is Parcelable -> getParcelable<Parcelable>(key) ?: defaultValue
        is Serializable -> getSerializable(key) ?: defaultValue
        is SparseArray<*> -> getSparseParcelableArray<Parcelable>(key) ?: defaultValue
        else -> throw IllegalArgumentException(
            "Unsupported parsing data type!!"
        )
    } as T
}

/**
 * Reads an [ArrayList] whose element type is [E].
 */
inline fun <reified E : Any> Bundle.getArrayListReified(@NotNull key: String): ArrayList<E>? {
    // Int is compared as the boxed Integer class, so E = Int reads getIntegerArrayList, and String
    // is tested before CharSequence. The as? cast checks only that the result is an ArrayList,
    // because its element type is erased.
    return when {
        Int::class.javaObjectType.isAssignableFrom(E::class.java) -> getIntegerArrayList(key)
        String::class.java.isAssignableFrom(E::class.java) -> getStringArrayList(key)
        CharSequence::class.java.isAssignableFrom(E::class.java) -> getCharSequenceArrayList(key)
        Parcelable::class.java.isAssignableFrom(E::class.java) -> getParcelableArrayList<Parcelable>(key)
        else -> throw IllegalArgumentException(
            "Unsupported parsing data type : ${E::class.java}!!"
        )
    } as? ArrayList<E>
}

/**
 * Reads an [ArrayList] whose element type is [clazz].
 */
fun <T : Any?> Bundle.getArrayListOfClass(@NotNull key: String, clazz: Class<*>): ArrayList<T>? {
    // As in getArrayOfClass, the Int branch matches only the primitive int class, so passing
    // Integer::class.java does not reach getIntegerArrayList.
    return when {
        Int::class.javaPrimitiveType!!.isAssignableFrom(clazz) -> getIntegerArrayList(key)
        String::class.java.isAssignableFrom(clazz) -> getStringArrayList(key)
        CharSequence::class.java.isAssignableFrom(clazz) -> getCharSequenceArrayList(key)
        Parcelable::class.java.isAssignableFrom(clazz) -> getParcelableArrayList<Parcelable>(key)
        else -> throw IllegalArgumentException(
            "Unsupported parsing data type : $clazz!!"
        )
    } as? ArrayList<T>
}
