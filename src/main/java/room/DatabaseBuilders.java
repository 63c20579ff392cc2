/*
 * Creates RoomDatabase.a_2 builders: a named builder that rejects blank names, and an in-memory
 * builder that passes a null name.
 */
package room;

import android.content.Context;

public class DatabaseBuilders {
    public static <T extends RoomDatabase> RoomDatabase.a_2<T> databaseBuilder(Context context, Class<T> cls, String str) {
        // Trimming means a name made only of spaces counts as empty and also reaches the
        // exception.
        if (str != null && str.trim().length() != 0) {
            return new RoomDatabase.a_2<>(context, cls, str);
        }
        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
    }

    public static <T extends RoomDatabase> RoomDatabase.a_2<T> inMemoryDatabaseBuilder(Context context, Class<T> cls) {
        return new RoomDatabase.a_2<>(context, cls, null);
    }
}
