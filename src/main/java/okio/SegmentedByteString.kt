/*
 * Presents a byte string whose contents are spread over several byte arrays, described by a
 * directory array, without joining them into one. The first segments.size entries of directory are
 * cumulative end offsets, and the next segments.size entries are each segment's start position
 * inside its own array. getByte, write and both rangeEquals overloads turn a logical offset into a
 * segment index with binarySearchOffset and then into an array index through those two halves.
 * Methods that need one contiguous array, such as utf8, base64, toString and toAsciiLowercase,
 * first copy everything through toByteArray. hashCode stores its result in the inherited hashCode
 * field.
 */
package okio

import app.async.binarySearchOffset
import app.util2.Utils
import digest.ByteStringDigests

/**
 * The superclass is given an empty data array, so the byte-reading methods below are overridden to
 * go through segments and directory rather than the inherited data.
 */
class SegmentedByteString(
    @Transient val segments: Array<ByteArray>,
    @Transient val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {

    override fun getByte(pos: Int): Byte {
        // Checks pos against size(), the last end offset, before any directory lookup.
        Utils.checkOffsetAndCount(
            directory[segments.size - 1].toLong(),
            pos.toLong(),
            1
        )
        val segment: Int = binarySearchOffset(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos: Int = directory[segments.size + segment]
        // With directory [3, 8, 2, 0], segment 0 is bytes 2..4 of its array and segment 1 is bytes
        // 0..4 of its array; getByte(5) lands in segment 1, so segmentOffset is 3, segmentPos is 0
        // and the index read is 5 - 3 + 0 = 2.
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun size(): Int {
        // Each element in directory holds the end offset of the corresponding segment,
        // so the last element is the total size.
        return directory[segments.size - 1]
    }

    override fun toByteArray(): ByteArray {
        val result = ByteArray(size())
        val segmentCount: Int = segments.size
        var pos = 0
        var i = 0
        while (i < segmentCount) {
            val limit = directory[segmentCount + i] // segment positions are stored after the end offsets
            val beginIndex = directory[i]
            // Copies beginIndex - pos bytes, this segment's length, starting at its start position
            // limit, into result at pos; beginIndex is the segment's end offset, so pos then moves
            // to it.
            segments[i].copyInto(result, pos, limit, limit + (beginIndex - pos))
            pos += beginIndex - pos
            i++
        }
        return result
    }

    override fun internalArray(): ByteArray {
        return toByteArray()
    }

    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        val endIndex: Int = offset + byteCount
        var s: Int = binarySearchOffset(this, offset)
        var offSet1 = offset
        while (offSet1 < endIndex) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize: Int = directory[s] - segmentOffset
            val segmentPos: Int = directory[segments.size + s]

            // Get the number of bytes we can write from the current segment.
            val bytesToWriteFromThisSegment: Int = minOf(endIndex, segmentOffset + segmentSize) - offSet1

            // Translate that offset into the real underlying segment offset.
            val posInSegment = segmentPos + (offSet1 - segmentOffset)
            // Wraps the slice of segments[s] for this pass; for offset 1 and byteCount 4 over
            // directory [3, 8, 2, 0], the first pass takes 2 bytes from index 3 of segment 0 and
            // the second takes 2 bytes from index 0 of segment 1.
            val segment =
                Segment(segments[s], posInSegment, posInSegment + bytesToWriteFromThisSegment, true, false)
            // The buffer's segments form a circular list: an empty buffer gets this segment linked
            // to itself as head; otherwise it is pushed after head.prev, the current tail.
            if (buffer.head == null) {
                segment.prev = segment
                segment.next = segment.prev
                buffer.head = segment.next
            } else {
                buffer.head!!.prev!!.push(segment)
            }

            // Move pointers ahead by the number of bytes we wrote in this iteration.
            offSet1 += bytesToWriteFromThisSegment
            s++
        }
        // We wrote all the bytes into the buffer!
        buffer.size += byteCount.toLong()
    }

    override fun rangeEquals(
        offset: Int,
        other: ByteString,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // Only this string's range is checked here; the other side's bounds are left to
        // other.rangeEquals. A byteCount of 0 returns true for any offset from 0 to size().
        if (offset < 0 || offset > size() - byteCount) {
            return false
        }

        var leftCount = byteCount
        val endIndex: Int = offset + leftCount
        var otherOffset1 = otherOffset
        var offSet1 = offset
        var s: Int = binarySearchOffset(this, offset)
        while (offSet1 < endIndex) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize: Int = directory[s] - segmentOffset
            val segmentPos: Int = directory[segments.size + s]

            // Determine how many bytes to read from this segment.
            val bytesToReadFromThisSegment: Int = minOf(endIndex, segmentOffset + segmentSize) - offSet1
            val posInSegment = segmentPos + (offSet1 - segmentOffset)
            // Each slice of this string is compared against the matching range of other by other's
            // own ByteArray overload, with otherOffset1 advancing in step.
            if (!other.rangeEquals(
                    otherOffset1,
                    segments[s],
                    posInSegment,
                    bytesToReadFromThisSegment
                )
            ) {
                // Fail fast.
                return false
            }

            // Move pointers ahead by the number of bytes we matched in this iteration.
            otherOffset1 += bytesToReadFromThisSegment
            offSet1 += bytesToReadFromThisSegment
            s++ // Move to next segment.
        }
        return true
    }


    override fun rangeEquals(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // Unlike the ByteString overload, both ranges are bounds-checked here, so out-of-range
        // offsets return false before regionMatches is reached.
        if (offset < 0 || offset > size() - byteCount
            || otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }

        val endIndex: Int = offset + byteCount
        var offSet1 = offset
        var otherOffSet = otherOffset
        var s: Int = binarySearchOffset(this, offset)
        while (offSet1 < endIndex) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize: Int = directory[s] - segmentOffset
            val segmentPos: Int = directory[segments.size + s]

            // Determine how many bytes to read from this segment.
            val bytesToReadFromThisSegment: Int = minOf(endIndex, segmentOffset + segmentSize) - offSet1
            val posInSegment = segmentPos + (offSet1 - segmentOffset)
            if (!Utils.regionMatches(
                    segments[s], posInSegment,
                    other, otherOffSet,
                    bytesToReadFromThisSegment
                )
            ) {
                // Fail fast.
                return false
            }

            // Move pointers ahead by the number of bytes we matched in this iteration.
            otherOffSet += bytesToReadFromThisSegment
            offSet1 += bytesToReadFromThisSegment
            s++ // Move to next segment.
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other is ByteString && other.size() == size()) {
            return rangeEquals(0, other, 0, size())
        }
        return false
    }

    override fun hashCode(): Int {
        var result = hashCode
        // Zero means not yet computed, so a string whose hash really is 0 is recomputed on every
        // call.
        if (result != 0) return result
        result = 1
        val segmentCount: Int = segments.size
        var i = 0
        var segmentPos = 0
        while (i < segmentCount) {
            val posInSegment: Int = directory[segmentCount + i]
            val segmentOffSet: Int = directory[i]
            val segment: ByteArray = segments[i]
            val segmentSize = segmentOffSet - segmentPos
            var p = posInSegment
            val segmentLimit = posInSegment + segmentSize
            while (p < segmentLimit) {
                // Bytes are signed here; bytes 1 then 2 give 31 * (31 * 1 + 1) + 2 = 994.
                result = 31 * result + segment[p]
                p++
            }
            // directory[i] is this segment's end offset, which becomes the start used in the next
            // segment's size calculation.
            segmentPos = directory[i]
            i++
        }
        hashCode = result
        return result
    }

    override fun utf8(): String {
        return asByteString().utf8()
    }

    override fun base64(): String {
        return asByteString().base64()
    }

    override fun digest(algorithm: String): ByteString {
        return ByteStringDigests.digest(this, algorithm)
    }

    override fun toString(): String {
        return asByteString().toString()
    }

    override fun toAsciiLowercase(): ByteString {
        return asByteString().toAsciiLowercase()
    }

    private fun asByteString(): ByteString {
        // Copies all segments into a single array-backed ByteString.
        return ByteString(toByteArray())
    }

    /**
     * Java serialization writes the flat copy in place of this object, since segments and
     * directory are transient.
     */
    private fun writeReplace(): Any {
        val byteString = asByteString()
        return byteString
    }
}
