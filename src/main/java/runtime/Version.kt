/*
 * Version packs major, minor and patch into one int, one byte each, and compares and hashes by it;
 * for example, 1.6.10 gives 65536+1536+10 = 67082.
 */
package runtime

class Version(private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {

    private val code = (major shl 16) + (minor shl 8) + patch

    init {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
    }

    /**
     * Each part is capped at 255, so the code stays below 2^24 and the subtraction cannot
     * overflow; comparing 1.6.10 with 1.7.0 gives 67082-67328 = -246.
     */
    override fun compareTo(other: Version): Int = this.code - other.code

    override fun equals(other: Any?): Boolean = this.code == (other as? Version)?.code

    override fun hashCode(): Int = code

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        val DEFAULT = Version(1, 6, 10)
    }
}
