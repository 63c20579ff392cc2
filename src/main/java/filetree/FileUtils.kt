package filetree

import java.io.File

/** Deletes a file and recursively deletes all its children; returns whether everything was deleted */
internal fun File.deleteRecursively(): Boolean {
    var allDeleted = true
    for (f in FileTreeWalk(this, WalkDirection.BOTTOM_UP)) {
        // A file that is already gone counts as deleted. After one failure the rest are still
        // deleted, but the result stays false.
        if ((f.delete() || !f.exists()) && allDeleted) {
            continue
        }
        allDeleted = false
    }
    return allDeleted
}


/** Returns the part of this file's name after the last dot, or the whole name if it has no dot. */
internal val File.extension: String
  get() = name.substringAfterLast(".")
