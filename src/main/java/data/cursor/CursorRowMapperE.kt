/*
 * Builds one object per cursor row from indexes 0 to 8, handing the nine values in column order to
 * the constructor's mapper.
 */
package data.cursor

import app.animation.model.MappingUtils

class CursorRowMapperE(
    private val mapper: (String, String, Long?, Long?, Long?, Long?, Long?, Long?, Long) -> Any
) : (C5.b_2) -> Any {

    override fun invoke(cursor: C5.b_2): Any {
        val value0 = cursor.x0(0)!!
        val value1 = cursor.x0(1)!!
        val value2 = cursor.B0(2)
        val value3 = MappingUtils.resolveId(value2, cursor, 3)
        val value4 = cursor.B0(4)
        val value5 = MappingUtils.resolveId(value4, cursor, 5)
        val value6 = cursor.B0(6)
        val value7 = MappingUtils.resolveId(value6, cursor, 7)
        // Index 8 is forced with !!, matching the mapper's last parameter, a non-null Long; a null
        // there throws NullPointerException.
        val value8 = cursor.B0(8)!!
        return mapper(value0, value1, value2, value3, value4, value5, value6, value7, value8)
    }
}
