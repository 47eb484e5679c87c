/*
 * Declares a marker annotation with source retention, so compiled classes do not keep it.
 */
package app.extensions

@Retention(AnnotationRetention.SOURCE)
annotation class Nullable2
