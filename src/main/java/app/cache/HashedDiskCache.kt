/*
 * Wraps a DiskCache so that callers can use any string as a key, with each key stored under its
 * SHA-256 hex digest. Snapshots and editors expose slot 0 as metadata and slot 1 as data.
 * closeAndEdit and commit switch an entry between reading and writing while holding the owning
 * cache's lock.
 */
package app.cache

import dispatch.IoDispatcher
import io.ByteString
import io.ContactDataService
import io.Path
import io.SpamCache

class HashedDiskCache(
  maxSize: Long,
  directory: Path,
  fileSystem: SpamCache,
  dispatcher: IoDispatcher,
) : Cache {

  override val fileSystem: ContactDataService = fileSystem

  val cache: DiskCache = DiskCache(fileSystem, directory, dispatcher, maxSize)

  override fun edit(key: String): EditorWrapper? {
    // Entries are stored under the SHA-256 hex digest of the key.
    return cache.edit(ByteString.encode(key).digest("SHA-256").hex())?.let {
      EditorWrapper(it)
    }
  }

  override fun get(key: String): SnapshotWrapper? {
    return cache.get(ByteString.encode(key).digest("SHA-256").hex())?.let {
      SnapshotWrapper(it)
    }
  }

  class SnapshotWrapper(
    val snapshot: DiskCache.DiskSnapshot,
  ) : Cache.Snapshot {
    override val metadata: Path
      get() = snapshot.source(0)

    override val data: Path
      get() = snapshot.source(1)

    override fun close() {
      snapshot.close()
    }

    override fun closeAndEdit(): EditorWrapper? {
      val owner = snapshot.owner
      // Closing the snapshot and opening the editor happen under the owning cache's lock.
      val editor = synchronized(owner) {
        snapshot.close()
        // entry.key is already the hashed name, so it goes straight to the owner and is not hashed
        // again.
        owner.edit(snapshot.entry.key)
      }
      return editor?.let { EditorWrapper(it) }
    }
  }

  class EditorWrapper(
    val editor: DiskCache.DiskEditor,
  ) : Cache.Editor {
    override val metadata: Path
      get() = editor.sink(0)

    override val data: Path
      get() = editor.sink(1)

    override fun abort() {
      // Completes the edit with success set to false.
      editor.complete(success = false)
    }

    override fun commit(): SnapshotWrapper? {
      val owner = editor.owner
      // Committing and reading the new snapshot happen under the owning cache's lock.
      val snapshot = synchronized(owner) {
        editor.complete(success = true)
        // Reads back through the hashed key. The result is null when no readable entry exists
        // after the commit.
        owner.get(editor.path.key)
      }
      return snapshot?.let { SnapshotWrapper(it) }
    }
  }
}
