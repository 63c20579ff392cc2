/*
 * A base for reusable statements: a subclass fills in bind for one entity, and each execute method
 * acquires the statement, binds it, runs it and releases it in a finally block. The release
 * therefore happens even when bind or the run throws.
 */
package room;

public abstract class StatementExecutor<T> extends SharedSQLiteStatement {
    /**
     * Called inside each execute method after acquire() and before the statement runs.
     */
    protected abstract void bind(a0.f_2 statement, T entity);

    public StatementExecutor(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    public void execute(T entity) {
        a0.f_2 statement = acquire();
        try {
            bind(statement, entity);
            statement.i1();
        } finally {
            release(statement);
        }
    }

    public long executeInsert(T entity) {
        a0.f_2 statement = acquire();
        try {
            bind(statement, entity);
            return statement.i1();
        } finally {
            release(statement);
        }
    }

    public int executeUpdateDelete(T entity) {
        a0.f_2 statement = acquire();
        try {
            bind(statement, entity);
            return statement.J();
        } finally {
            release(statement);
        }
    }

    /**
     * One statement is acquired for the whole batch and bound again for each entity. The int
     * returned for each entity is summed, so results of 1, 0 and 2 give 3, and an empty iterable
     * returns 0.
     */
    public int executeUpdateDeleteAll(Iterable<T> iterable) {
        a0.f_2 statement = acquire();
        try {
            int total = 0;
            for (T entity : iterable) {
                bind(statement, entity);
                total += statement.J();
            }
            return total;
        } finally {
            release(statement);
        }
    }
}
