// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which the package
// registry here does not serve. Each FirebaseApp gets its own store, held in memory: top-level
// collections of documents whose fields are plain values (String, Boolean, Long, Double, List,
// HashMap, null). It has only what the app calls: getInstance, collection, whereEqualTo,
// whereGreaterThan, limit, get, QuerySnapshot.documents, DocumentSnapshot.data, and the writes
// its marked-spam / suggested-name uploads need (document, add, set with SetOptions.merge(),
// update). Every Task it returns is already complete with its real result, so `await()` works.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.google.gson.JsonElement

class FirebaseFirestore private constructor() {
    // collection path -> document id -> fields; guarded by this
    private val store = HashMap<String, MutableMap<String, HashMap<String, Any?>>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    internal fun <T> docs(path: String, block: (MutableMap<String, HashMap<String, Any?>>) -> T): T =
        synchronized(this) { block(store.getOrPut(path) { HashMap() }) }

    companion object {
        // One store per FirebaseApp instance; a deleted app's store goes with it, as in Firestore.
        private val instances = java.util.IdentityHashMap<FirebaseApp, FirebaseFirestore>()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFirestore = synchronized(instances) {
            instances.getOrPut(app) {
                app.addLifecycleEventListener { _, _ -> synchronized(instances) { instances.remove(app) } }
                FirebaseFirestore()
            }
        }

        /** Test hook: empties every store, as a new server would be. */
        @JvmStatic
        fun resetForTest() = synchronized(instances) { instances.values.forEach { synchronized(it) { it.store.clear() } } }
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orderField: String? = null,
    private val limit: Long = Long.MAX_VALUE,
) {
    fun whereEqualTo(field: String, value: Any?): Query {
        val v = queryValue(value)
        return copy(filters + { d: Map<String, Any?> -> d.containsKey(field) && compareFieldValues(d[field], v) == 0 })
    }

    /** Matches documents whose field holds a value of the same kind as [value] and greater. */
    fun whereGreaterThan(field: String, value: Any): Query {
        val v = queryValue(value)
        return copy(filters + { d: Map<String, Any?> ->
            d.containsKey(field) && typeOrder(d[field]) == typeOrder(v) && compareFieldValues(d[field], v) > 0
        }, orderField = field)
    }

    fun limit(limit: Long): Query = copy(filters, limit = limit)

    fun get(): Task<QuerySnapshot> {
        val found = firestore.docs(path) { docs ->
            docs.entries.filter { e -> filters.all { it(e.value) } }.map { it.key to deepCopy(it.value) }
        }
        val byField = compareBy<Pair<String, HashMap<String, Any?>>, Any?>(Comparator { a, b -> compareFieldValues(a, b) }) {
            orderField?.let { f -> it.second[f] }
        }
        val sorted = found.sortedWith(byField.thenBy { it.first }).take(minOf(limit, Int.MAX_VALUE.toLong()).toInt())
        return Tasks.forResult(QuerySnapshot(sorted.map { DocumentSnapshot(it.first, it.second) }))
    }

    private fun copy(
        filters: List<(Map<String, Any?>) -> Boolean>,
        orderField: String? = this.orderField,
        limit: Long = this.limit,
    ) = Query(firestore, path, filters, orderField, limit)
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, path, documentPath)

    /** Stores [data] under a new random 20-character id. */
    fun add(data: Any): Task<DocumentReference> {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val ref = document((1..20).map { chars.random() }.joinToString(""))
        ref.set(data)
        return Tasks.forResult(ref)
    }
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String,
) {
    fun set(data: Any): Task<Void> {
        val fields = documentFields(data)
        firestore.docs(collectionPath) { it[id] = fields }
        return Tasks.forResult(null)
    }

    fun set(data: Any, options: SetOptions): Task<Void> {
        if (!options.merge) return set(data)
        val fields = documentFields(data)
        firestore.docs(collectionPath) { docs -> docs[id] = merge(docs[id] ?: HashMap(), fields) }
        return Tasks.forResult(null)
    }

    /** Replaces the given fields of an existing document; fails with NOT_FOUND if there is none. */
    fun update(data: Map<String, Any?>): Task<Void> {
        val fields = documentFields(data)
        // Keys are put in as written. Firestore reads a dotted key such as "a.b" as a path to a
        // nested field.
        val found = firestore.docs(collectionPath) { docs -> docs[id]?.also { it.putAll(fields) } != null }
        return if (found) Tasks.forResult(null)
        else Tasks.forException(FirebaseFirestoreException("No document to update: $collectionPath/$id", FirebaseFirestoreException.Code.NOT_FOUND))
    }
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?)

class FirebaseFirestoreException(message: String, val code: Code) : Exception(message) {
    enum class Code { NOT_FOUND }
}

private val gson = Gson()

/** Fields of a document written as a Map or as an object (read through Gson, as Firestore maps beans). */
@Suppress("UNCHECKED_CAST")
private fun documentFields(data: Any): HashMap<String, Any?> {
    // Objects are read by their fields through Gson, so getters and @PropertyName are not applied
    // the way Firestore applies them.
    val plain = if (data is Map<*, *>) plainValue(data) else fromJson(gson.toJsonTree(data))
    return plain as? HashMap<String, Any?> ?: throw IllegalArgumentException("Invalid document data: ${data.javaClass.name}")
}

/** A query value; like Firestore, refuses types it cannot store (a lambda, for one). */
private fun queryValue(value: Any?): Any? = when (value) {
    null, is String, is Boolean, is Number, is Map<*, *>, is List<*> -> plainValue(value)
    else -> throw IllegalArgumentException("Unsupported type for a query value: ${value.javaClass.name}")
}

@Suppress("UNCHECKED_CAST")
private fun plainValue(value: Any?): Any? = when (value) {
    is Byte, is Short, is Int, is Long -> (value as Number).toLong()
    is Float, is Double -> (value as Number).toDouble()
    is Map<*, *> -> HashMap<String, Any?>().also { m -> value.forEach { (k, v) -> m[k.toString()] = plainValue(v) } }
    is List<*> -> ArrayList(value.map(::plainValue))
    null, is String, is Boolean -> value
    else -> fromJson(gson.toJsonTree(value))
}

private fun fromJson(e: JsonElement): Any? = when {
    e.isJsonNull -> null
    e.isJsonObject -> HashMap<String, Any?>().also { m -> e.asJsonObject.entrySet().forEach { m[it.key] = fromJson(it.value) } }
    e.isJsonArray -> ArrayList(e.asJsonArray.map(::fromJson))
    e.asJsonPrimitive.isBoolean -> e.asBoolean
    // A whole-valued number is stored as a Long here: 2.0 becomes 2. Firestore keeps a double as a
    // double.
    e.asJsonPrimitive.isNumber -> e.asBigDecimal.let { n -> if (n.signum() == 0 || n.stripTrailingZeros().scale() <= 0) n.toLong() else n.toDouble() }
    else -> e.asString
}

@Suppress("UNCHECKED_CAST")
private fun deepCopy(fields: HashMap<String, Any?>): HashMap<String, Any?> = plainValue(fields) as HashMap<String, Any?>

@Suppress("UNCHECKED_CAST")
private fun merge(into: HashMap<String, Any?>, fields: HashMap<String, Any?>): HashMap<String, Any?> {
    fields.forEach { (k, v) ->
        val old = into[k]
        into[k] = if (old is HashMap<*, *> && v is HashMap<*, *>) merge(old as HashMap<String, Any?>, v as HashMap<String, Any?>) else v
    }
    return into
}

// Firestore's order across kinds: null < Boolean < number < String < List < Map.
private fun typeOrder(v: Any?): Int = when (v) {
    null -> 0
    is Boolean -> 1
    is Number -> 2
    is String -> 3
    is List<*> -> 4
    else -> 5
}

private fun compareFieldValues(a: Any?, b: Any?): Int {
    val byType = typeOrder(a).compareTo(typeOrder(b))
    if (byType != 0) return byType
    // Strings compare by UTF-16 code units here. Firestore orders them by UTF-8 bytes, which can
    // differ for some characters.
    return when (a) {
        null -> 0
        is Boolean -> a.compareTo(b as Boolean)
        is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is String -> a.compareTo(b as String)
        is List<*> -> {
            val other = b as List<*>
            a.zip(other).map { (x, y) -> compareFieldValues(x, y) }.firstOrNull { it != 0 } ?: a.size.compareTo(other.size)
        }
        else -> {
            val x = (a as Map<*, *>).entries.sortedBy { it.key.toString() }
            val y = (b as Map<*, *>).entries.sortedBy { it.key.toString() }
            x.zip(y).map { (p, q) ->
                p.key.toString().compareTo(q.key.toString()).takeIf { it != 0 } ?: compareFieldValues(p.value, q.value)
            }.firstOrNull { it != 0 } ?: x.size.compareTo(y.size)
        }
    }
}
