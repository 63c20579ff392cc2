/*
 * Turns a Uri into a filesystem path string where it can, choosing the strategy by Uri kind and
 * authority. External storage documents are rebuilt from their document id, downloads documents
 * from the file's display name, and media documents through an _id lookup. Other content Uris use
 * the _data column, or the last path segment for Google Photos, and file Uris return their path.
 * getDataColumn runs every _data query, and anything unmatched yields null.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import java.io.File

@SuppressLint("ObsoleteSdkInt")
object UriPathUtils {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(
                context,
                uri
            )
        ) {

            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // Document ids here must have the form type:rest with a non-empty part after the
                // colon, because split[1] is read unguarded. Example: primary:DCIM/a.jpg gives
                // type primary and secondId DCIM/a.jpg.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                val secondId = split[1]
                Environment.getExternalStorageDirectory().toString()
                Environment.getExternalStoragePublicDirectory(type).toString()
                context.getExternalFilesDir(type)
                context.filesDir
                val fullPath: String

                // A primary type resolves under the external storage root. A type containing a
                // dash, as in 1234-5678:Music/x.mp3, becomes /storage/1234-5678/Music/x.mp3. Any
                // other type goes to the public directory of that type, or under the app files
                // directory when external storage is not mounted.
                return if ("primary".equals(type, ignoreCase = true)) {
                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else {
                    fullPath = if (type.contains('-')) {
                        File(
                            "/storage/" + type,
                            secondId
                        ).absolutePath
                    } else {
                        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                            File(context.filesDir, split[1]).absolutePath
                        } else {
                            File(
                                Environment.getExternalStoragePublicDirectory(
                                    type
                                ), split[1]
                            ).absolutePath
                        }
                    }
                    fullPath
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                var cursor: Cursor? = null
                val column = "_display_name"
                val projection = arrayOf(column)
                // The query must return a cursor with at least one row, or cursor!! or getString
                // throws. The path is built from the display name under the Download folder of
                // external storage, and finally closes the cursor on every exit.
                return try {
                    cursor = context.contentResolver.query(uri, projection, null, null, null)
                    cursor!!.moveToNext()
                    val fileName = cursor.getString(0)
                    val path: String =
                        Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName
                    if (!TextUtils.isEmpty(path)) {
                        return path
                    }
                    val id = DocumentsContract.getDocumentId(uri)
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:".toRegex(), "")
                    }
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads"), java.lang.Long.valueOf(
                            id
                        )
                    )
                    getDataColumn(context, contentUri, null, null)
                } finally {
                    cursor?.close()
                }
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                // Only image, video and audio map to a MediaStore table; any other type leaves
                // contentUri null, so the branch returns null without querying.
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                val selection = "_id=?"
                // The part after the colon becomes the row _id in the chosen table.
                val selectionArgs = arrayOf(split[1])
                return contentUri?.let { getDataColumn(context, it, selection, selectionArgs) }
            }
        } // MediaStore (and general)
        else if ("content".equals(uri.scheme!!, ignoreCase = true)) {
            // Return the remote Uri if is Google photo
            return if ("com.google.android.apps.photos.content" == uri.authority) uri.lastPathSegment else getDataColumn(
                context,
                uri,
                null,
                null
            )
        } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
            return uri.path
        }
        // Reached for document Uris from other authorities and for schemes other than content and
        // file.
        return null
    }

    /**
     * Queries only the _data column and returns its value from the first row, or null when there
     * is no cursor or no rows. getColumnIndexOrThrow throws if the provider lacks that column, and
     * the cursor is closed either way.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor =
                context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }
}
