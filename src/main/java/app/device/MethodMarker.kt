package app.device

/** 仅在源码中保留的函数标记注解 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class MethodMarker
