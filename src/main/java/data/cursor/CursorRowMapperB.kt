/*
 * Turns one cursor row into an object by reading indexes 0 to 7 and passing the eight values, in
 * order, to the constructor's mapper.
 */
package data.cursor

import app.animation.model.MappingUtils

class CursorRowMapperB(
    private val mapper: (String, String, Long?, Long?, Long, String, Long?, Long?) -> Any
) : (C5.b_2) -> Any {

    override fun invoke(cursor: C5.b_2): Any {
        val value0 = cursor.x0(0)!!
        val value1 = cursor.x0(1)!!
        val value2 = cursor.B0(2)
        val value3 = MappingUtils.resolveId(value2, cursor, 3)
        val value4 = cursor.B0(4)!!
        val value5 = cursor.x0(5)!!
        val value6 = cursor.B0(6)
        // Index 7 is resolved inline from the value already read at index 6.
        return mapper(value0, value1, value2, value3, value4, value5, value6, MappingUtils.resolveId(value6, cursor, 7))
    }
}
