/*
 * List helpers for syncing one list into another in place, null-safe emptiness checks and tail
 * removal. Both copyTo variants first trim the destination to the source size, then walk the
 * source, reusing the element at each index and appending where none exists.
 */
package app.extensions.collections

fun <E : Copyable<T>, T : Copyable<E>> List<E>.copyTo(destination: MutableList<T>) {
    if (isEmpty() && destination.isEmpty()) return
    // E.g. with a source of 3: a destination of 5 loses its last 2; a destination of 1 keeps index
    // 0 and gets 1 and 2 appended.
    if (size < destination.size) destination.removeLast(destination.size - size)
    forEachIndexed { index, fromItem ->
        val toItem = destination.getOrNull(index)
        // Existing items are updated through copyFrom; only missing slots get a new object from
        // create().
        val item = if (toItem != null) {
            toItem.copyFrom(fromItem)
            toItem
        } else fromItem.create()
        
        if (index <=destination.lastIndex) destination[index] = item
        else destination.add(item)
    }
}

fun <SOURCE : Any, TARGET : Any> List<SOURCE>.copyTo(
    destination: MutableList<TARGET>,
    mapTo: (from:SOURCE, to:TARGET?) -> TARGET
) {
    if (isEmpty() && destination.isEmpty()) return
    if (size < destination.size) destination.removeLast(destination.size - size)
    forEachIndexed { index, fromItem ->
        val toItem = destination.getOrNull(index)
       val new = mapTo(fromItem,toItem)
        if (index <=destination.lastIndex) destination[index] = new
        else destination.add(new)
    }
}

fun <T> Collection<T>?.isNullOrEmpty(): Boolean {
    if (this == null) return true
    return this.isEmpty()
}

fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    if (this == null) return false
    return this.isNotEmpty()
}

/**
 * Removes the last [elementsCount] elements; does nothing when the count is out of range.
 */
fun <T> MutableList<T>.removeLast(elementsCount: Int) {
    if (elementsCount < 0 || elementsCount > size) return
    val iterator = listIterator()
    // Size 5, count 2: lastIndex 4, fromIndex 2, so indices 3 and 4 are removed.
    val fromIndex: Int = lastIndex - elementsCount
    for (indexed in iterator.withIndex()) {
        if (indexed.index > fromIndex) iterator.remove()
    }
}
