package app.device

/** 仅在源码中保留的标记注解 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceMarker
