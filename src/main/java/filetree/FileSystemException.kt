/*
 * An IOException whose message is the file's path, followed by ": reason" when a reason is given.
 */
package filetree

import java.io.File
import java.io.IOException

public class FileSystemException(
  file: File,
  other: File? = null,
  reason: String? = null
) : IOException(if (reason == null) "$file" else "$file: $reason")
