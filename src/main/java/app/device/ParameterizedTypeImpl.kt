/*
 * Describes a generic type such as List<E> to Gson: the raw class is canonicalized through Gson's
 * internal type utilities and the arguments are copied into an array, with no owner type.
 */
package app.device

import com.google.gson.internal.`$Gson$Types`
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 供 Gson 解析泛型类型使用的 [ParameterizedType] 实现
 */
class ParameterizedTypeImpl(raw: Class<*>, vararg args: Type) : ParameterizedType {

    private val rawType: Type = `$Gson$Types`.canonicalize(raw)
    private val typeArguments: Array<Type> = if (args.isNotEmpty()) arrayOf(*args) else arrayOf()
    override fun getActualTypeArguments() = typeArguments
    override fun getRawType() = rawType
    override fun getOwnerType(): Type? = null
}
