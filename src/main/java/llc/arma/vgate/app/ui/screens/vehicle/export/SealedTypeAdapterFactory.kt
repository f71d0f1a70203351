/*
 * Gson asks create for an adapter for each type it meets. This factory answers only for the exact
 * sealed base. It builds one delegate adapter per nested subclass, then wraps them in an adapter
 * that adds the type tag when writing and dispatches on the tag when reading.
 */
package llc.arma.vgate.app.ui.screens.vehicle.export

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.reflect.KClass

/**
 * Lets Gson write and read a sealed class by its subclasses: each value is written as its
 * subclass's fields plus a "type" field with the subclass's simple name, which picks the subclass
 * again when the JSON is read. The subclasses are those declared inside the sealed class.
 */
class SealedTypeAdapterFactory<T : Any> private constructor(private val baseType: KClass<T>) : TypeAdapterFactory {

    override fun <R> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Returns null for every other type, the subclasses included, so Gson uses its usual
        // adapters for them and the delegates do not loop back here.
        if (type.rawType != baseType.java) return null
        // Only classes nested directly in the base are found. A subclass declared anywhere else
        // has no delegate, and writing it throws.
        val subtypes = baseType.java.declaredClasses.filter { baseType.java.isAssignableFrom(it) && it != baseType.java }
        // getDelegateAdapter skips this factory. Keys are simple names, for example a nested Csv
        // gives the key "Csv".
        val adapters = subtypes.associate { it.simpleName to gson.getDelegateAdapter(this, TypeToken.get(it)) }

        val adapter = object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                val name = value.javaClass.simpleName
                @Suppress("UNCHECKED_CAST")
                val delegate = adapters[name] as TypeAdapter<T>? ?: throw JsonParseException("Not a subclass of ${baseType.simpleName}: $name")
                val json = delegate.toJsonTree(value).asJsonObject
                val tagged = JsonObject()
                tagged.addProperty(TYPE, name)
                // The tag is added first, so "type" comes before the subclass's own fields in the
                // output.
                json.entrySet().forEach { (key, element) -> tagged.add(key, element) }
                gson.toJson(tagged, out)
            }

            override fun read(reader: JsonReader): T? {
                val json = JsonParser.parseReader(reader)
                if (json.isJsonNull) return null
                // A JSON object with no type field throws, and so does a name with no delegate.
                val name = json.asJsonObject.get(TYPE)?.asString
                    ?: throw JsonParseException("No $TYPE field for ${baseType.simpleName}")
                val delegate = adapters[name] ?: throw JsonParseException("Unknown ${baseType.simpleName} $TYPE: $name")
                @Suppress("UNCHECKED_CAST")
                return delegate.fromJsonTree(json) as T
            }
        }
        // nullSafe handles JSON null before write or read is reached.
        @Suppress("UNCHECKED_CAST")
        return adapter.nullSafe() as TypeAdapter<R>
    }

    companion object {
        private const val TYPE = "type"

        /**
         * The constructor is private, so this is the only way to create a factory.
         */
        fun <T : Any> of(baseType: KClass<T>): SealedTypeAdapterFactory<T> = SealedTypeAdapterFactory(baseType)
    }
}
