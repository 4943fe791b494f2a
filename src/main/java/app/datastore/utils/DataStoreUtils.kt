/*
 * Provides two named Preferences DataStores on Context, plus blocking get and put extensions that
 * choose a typed preferences key from the runtime type of the default or the value. Both
 * extensions wrap their work in runBlocking, so the calling thread waits for DataStore to answer.
 * Any type other than Int, Long, String, Boolean, Float or Double raises IllegalArgumentException.
 */
package app.datastore.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * The top-level delegate gives one DataStore per name for the process, and local_config and
 * task_history are kept in separate files.
 */
val Context.localConfig: DataStore<Preferences> by
preferencesDataStore(name = "local_config")

val Context.taskHistory: DataStore<Preferences> by
preferencesDataStore(name = "task_history")

// Reads the value synchronously, falling back to defaultValue when the key is absent
fun <T> DataStore<Preferences>.getData(
    key: String,
    defaultValue: T
): T {
    // The key type comes from defaultValue, so the result is cast back to T unchecked; for
    // example, getData("count", 0) matches Int, reads intPreferencesKey("count") and returns 0
    // when it is unset.
    @Suppress("UNCHECKED_CAST")
    return when (defaultValue) {
        is Int -> runBlocking {
            // first() takes the current snapshot and stops collecting, so the call returns once
            // instead of observing later changes.
            data.map { it[intPreferencesKey(key)] ?: defaultValue }.first()
        }
        is Long -> runBlocking {
            data.map { it[longPreferencesKey(key)] ?: defaultValue }.first()
        }
        is String -> runBlocking {
            data
                .map { it[stringPreferencesKey(key)] ?: defaultValue }
                .first()
        }
        is Boolean -> runBlocking {
            data.map { it[booleanPreferencesKey(key)] ?: defaultValue }.first()
        }
        is Float -> runBlocking {
            data.map { it[floatPreferencesKey(key)] ?: defaultValue }.first()
        }
        is Double -> runBlocking {
            data.map { it[doublePreferencesKey(key)] ?: defaultValue }.first()
        }
        else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
    } as T
}

/**
 * The key type is chosen the same way as in getData, so a key should be written and read with
 * values of the same type; a null value matches no branch and throws.
 */
fun <T> DataStore<Preferences>.putData(
    key: String,
    value: T
) {
    // edit suspends until the change is persisted, so runBlocking returns only after the write has
    // finished.
    runBlocking {
        when (value) {
            is Int -> edit { it[intPreferencesKey(key)] = value }
            is Long -> edit { it[longPreferencesKey(key)] = value }
            is String -> edit { it[stringPreferencesKey(key)] = value }
            is Boolean -> edit { it[booleanPreferencesKey(key)] = value }
            is Float -> edit { it[floatPreferencesKey(key)] = value }
            is Double -> edit { it[doublePreferencesKey(key)] = value }
            else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
        }
    }
}
