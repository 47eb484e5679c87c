/*
 * Lets a type create its counterpart or overwrite itself from one.
 */
package app.extensions.collections

interface Copyable<T> {
    fun create(): T
    fun copyFrom(core: T)
}
