package app.dialog

import java.io.File
import java.io.FilenameFilter

object MediaFolderFilter : FilenameFilter {

    // Accepts only directories whose name is a (possibly negative, possibly decimal) number.
    override fun accept(file: File, name: String): Boolean {
        if (File(file, name).isDirectory) {
            // Whole-name match: "12", "-3" and "1.5" pass, while "1.", ".5" and "1e3" fail.
            if (Regex("-?\\d+(\\.\\d+)?").matches(name)) {
                return true
            }
        }
        return false
    }
}
