/*
 * Collection-style helpers for Android SparseArray that walk entries by position with keyAt and
 * valueAt, so iteration follows ascending key order. The emptiness and last-index helpers back the
 * first and last lookups, and add uses the element count as its key.
 */
package app.extensions.collections

import android.util.SparseArray

/**
 * Value with the smallest key, or null when empty.
 */
val <T> SparseArray<T>.firstOrNull: T? get() =if (this.isEmpty()) null else this.valueAt(0)

inline fun <T> SparseArray<T>.firstOrNull(predicate: (T) -> Boolean): T? {
    if (this.isEmpty()) return null
    for (index in 0 until this.size()) {
        val item = this.valueAt(index)
        if (predicate(item)) {
            return item
        }
    }
    return null
}

inline fun <T> SparseArray<T>.forEach(action: (key: Int, value: T) -> Unit) {
    if (this.isEmpty()) return
    for (index in 0 until this.size()) {
        action(this.keyAt(index), this.valueAt(index))
    }
}

inline fun <T> SparseArray<T>.forEachValue(action: (item: T) -> Unit) {
    if (this.isEmpty()) return
    for (index in 0 until this.size()) {
        action(this.valueAt(index))
    }
}

inline fun <T> SparseArray<T>.forEachIndexed(action: (index:Int,key: Int, value: T) -> Unit) {
    if (this.isEmpty()) return
    for (index in 0 until this.size()) {
        action(index,this.keyAt(index), this.valueAt(index))
    }
}

fun <T> SparseArray<T>.lastIndex() = size() - 1

fun <T> SparseArray<T>.isEmpty() = size() == 0

fun <T> SparseArray<T>.lastOrNull() =
    if (isEmpty()) null else valueAt(lastIndex())

/**
 * Scans from the highest key down, so the last match is returned.
 */
fun <T> SparseArray<T>.lastOrNull(predicate: (T) -> Boolean): T? {
    if (this.isEmpty()) return null
    for (index in lastIndex() downTo 0) {
        val item = this.valueAt(index)
        if (predicate(item)) {
            return item
        }
    }
    return null
}

/**
 * Returns the given destination so calls can be chained.
 */
inline fun <T, R, C : MutableCollection<in R>> SparseArray<T>.mapTo(destination: C, transform: (T) -> R): C {
    if (isEmpty()) return destination
    for (index in 0 until size()) {
        destination.add(transform(valueAt(index)))
    }
    return destination
}

fun <T> SparseArray<T>.toMutableList(): MutableList<T> {
    val result = mutableListOf<T>()
    (0 until size()).forEach {
        result.add(this.valueAt(it))
    }
    
    return result
}

fun <E> SparseArray<E>.add(value: E) {
    // The key is the current count, e.g. keys 0, 1, 2 give the new value key 3.
    this.append(size(),value)
}
