package settings

import java.io.File
import java.io.FilenameFilter

object NumericDirFilter : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean {
        if (File(dir, name).isDirectory) {
            // Accepts integer or decimal names such as "12", "-3" or "1.5". It rejects "1.", ".5",
            // "+3" and empty names, and rejects names that are not directories.
            if (name.matches("-?\\d+(\\.\\d+)?".toRegex())) {
                return true
            }
        }
        return false
    }
}
