package app.datastore.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object DataStoreBooleanLoader {
  // Suspend function that loads a boolean from DataStore
  suspend fun load(
    dataStore: DataStore<Preferences>,
    key: String,
    defaultValue: Boolean
  ): Boolean {
    // Building the flow reads nothing; DataStore is only read once it is collected.
    val flow = BooleanFlow(dataStore.data, key, defaultValue)
    // Waits for the first value the flow emits
    return flow.first()
  }

  // Custom Flow that wraps DataStore data into a Boolean flow
  private class BooleanFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Boolean
  ) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
      // Each collect subscribes to the upstream again, and every Preferences snapshot becomes one
      // Boolean.
      upstream.collect(BooleanFlowCollector(collector, key, defaultValue))
    }

    // Custom FlowCollector that converts Preferences to Boolean
    private class BooleanFlowCollector(
      private val downstream: FlowCollector<Boolean>,
      private val key: String,
      private val defaultValue: Boolean
    ) : FlowCollector<Preferences> {

      override suspend fun emit(value: Preferences) {
        val prefKey = booleanPreferencesKey(key)
        // A missing key, or a snapshot without it, yields defaultValue rather than null.
        val result = value.get(prefKey) ?: defaultValue
        downstream.emit(result)
      }
    }
  }
}
