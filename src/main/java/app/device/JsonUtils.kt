/*
 * Provides one shared, lazily built Gson whose adapters read Int, Double and Long leniently and
 * read JSON null strings as "". All fromJson variants and toJson go through getGson(), so every
 * caller shares the same adapters and field-exclusion rules. The OrNull variants catch any
 * exception, print its stack trace and return null, while the others let JsonSyntaxException
 * propagate. fromJsonList and fromJsonMap wrap their reified type arguments in
 * ParameterizedTypeImpl so Gson knows the element types.
 */
package app.device

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Modifier
import java.lang.reflect.Type

/**
 * Gson 工具类.
 * int/double/long 遇到空串或 "null" 时反序列化为 0, JSON null 的字符串读为 "".
 */
object JsonUtils {
    /**
     * Created on the first getGson() call; Kotlin's default lazy is synchronized, so concurrent
     * first calls still get one instance.
     */
    private val gsonLazy by lazy { buildGson() }

    @JvmStatic
    fun <T> fromJsonOrNull(json: String?, clazz: Class<T>): T? = try {
        fromJson(json, clazz)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    @JvmStatic
    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = getGson().fromJson(json, clazz)

    /**
     * Fields that are final, transient or static are skipped both ways, so a Kotlin val property,
     * backed by a final field, is never written or filled and only var fields take part. Each
     * number adapter is registered for both the boxed and the primitive class because Gson matches
     * adapters by exact type.
     */
    private fun buildGson(): Gson = GsonBuilder()
        .enableComplexMapKeySerialization()
        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
        .registerTypeAdapter(Int::class.java, IntAdapter())
        .registerTypeAdapter(Int::class.javaPrimitiveType, IntAdapter())
        .registerTypeAdapter(Double::class.java, DoubleAdapter())
        .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleAdapter())
        .registerTypeAdapter(Long::class.java, LongAdapter())
        .registerTypeAdapter(Long::class.javaPrimitiveType, LongAdapter())
        .registerTypeAdapter(String::class.java, StringAdapter())
        .create()

    @JvmStatic
    fun toJson(any: Any): String = getGson().toJson(any) ?: ""

    fun <T> fromJsonTypeOrNull(json: String?, typeOfT: Type): T? = try {
        fromJsonType(json, typeOfT)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJsonType(json: String?, typeOfT: Type): T? = getGson().fromJson(json, typeOfT)

    @Throws(JsonSyntaxException::class)
    inline fun <reified E> fromJsonList(json: String?): MutableList<E>? {
        // E's own type arguments are not kept, so a List<List<Foo>> loses Foo.
        val type = ParameterizedTypeImpl(MutableList::class.java, E::class.java)
        return getGson().fromJson(json, type)
    }

    @Throws(JsonSyntaxException::class)
    inline fun <reified K, reified V> fromJsonMap(json: String?): MutableMap<K, V>? {
        // HashMap as the raw type fixes the map class Gson builds, with K and V taken from the
        // reified parameters.
        val type = ParameterizedTypeImpl(HashMap::class.java, K::class.java, V::class.java)
        return getGson().fromJson(json, type)
    }

    @Throws(JsonSyntaxException::class)
    inline fun <reified T> fromJsonAny(json: String?): T? {
        // T::class.java drops T's type arguments, so for generic targets use fromJsonList,
        // fromJsonMap or fromJsonType instead.
        return getGson().fromJson(json, T::class.java)
    }

    @JvmStatic
    fun getGson(): Gson = gsonLazy

    class IntAdapter : JsonSerializer<Int?>, JsonDeserializer<Int> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int {
            try {
                // Blank text or the text null gives 0 instead of an error: "" → 0, "null" → 0,
                // "12" → 12. asString throws for arrays and objects, and that is swallowed so the
                // parse below decides.
                if (json.asString == "" || json.asString == "null") {
                    return 0
                }
            } catch (ignore: Exception) {
            }
            try {
                return json.asInt
            } catch (e: NumberFormatException) {
                // A string that is not an integer, such as "1.5" or "abc", surfaces as
                // JsonSyntaxException, the type the fromJson callers declare.
                throw JsonSyntaxException(e)
            }
        }

        override fun serialize(integer: Int?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(integer ?: 0)
    }

    class DoubleAdapter : JsonSerializer<Double?>, JsonDeserializer<Double> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Double {
            try {
                if (json.asString == "" || json.asString == "null") {
                    return 0.0
                }
            } catch (ignore: Exception) {
            }
            try {
                return json.asDouble
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        override fun serialize(d: Double?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val d1 = d ?: 0.0
            val d2 = d1.toLong()
            // Whole values are written as longs, so 3.0 becomes 3 while 2.5 stays 2.5. A value
            // beyond Long range, such as 1e20, saturates in toLong, fails the comparison and is
            // written as a double.
            val element = if (d1.compareTo(d2) == 0) JsonPrimitive(d2) else JsonPrimitive(d1)
            return element
        }
    }

    class LongAdapter : JsonSerializer<Long?>, JsonDeserializer<Long> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Long {
            try {
                if (json.asString == "" || json.asString == "null") {
                    return 0L
                }
            } catch (ignore: Exception) {
            }
            try {
                return json.asLong
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        override fun serialize(l: Long?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(l ?: 0L)
    }

    class StringAdapter : TypeAdapter<String?>() {
        override fun read(reader: JsonReader): String? {
            // JSON null must be consumed with nextNull to advance the reader, and then comes back
            // as "". nextString also returns numeric tokens as their text.
            if (reader.peek() === JsonToken.NULL) {
                reader.nextNull()
                return ""
            }
            return reader.nextString()
        }

        override fun write(writer: JsonWriter, string: String?) {
            // Null is written as JSON null, so a null string that is written and then read back
            // comes out as "".
            if (string == null) {
                writer.nullValue()
                return
            }
            writer.value(string)
        }
    }
}
