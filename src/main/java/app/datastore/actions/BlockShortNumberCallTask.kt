/*
 * Saves the short-number call blocking choice as a boolean under its own data store key.
 */
package app.datastore.actions

import com.im.contactapp.presentation.DataStoreViewModel

class BlockShortNumberCallTask(private val model: DataStoreViewModel, private val block: Boolean) {
  suspend fun run() {
    model.dataStore.saveBoolean("BLOCK_SHORT_NUMBER_CALL_DATA_STORE_KEY", block)
  }
}
