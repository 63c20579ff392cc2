/*
 * An immutable holder of the settings used to set up a database, plus a check that decides whether
 * moving between two schema versions may go through migration.
 */
package room;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class DatabaseConfiguration {
    public final a0.c_2.c_3 openHelperFactory;
    public final Context context;
    public final String name;
    public final RoomDatabase.c_2 migrationContainer;
    public final List<RoomDatabase.b_2> migrations;
    public final boolean multiInstance;
    public final int version;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final boolean migrationAllowed;
    public final boolean downgradeBlocked;

    /**
     * Every stored field is final, so the references held cannot change after construction.
     */
    public DatabaseConfiguration(Context context, String name, a0.c_2.c_3 openHelperFactory, RoomDatabase.c_2 migrationContainer, List<RoomDatabase.b_2> migrations, boolean multiInstance, int version, Executor queryExecutor, Executor transactionExecutor, boolean flag, boolean migrationAllowed, boolean downgradeBlocked, Set<Object> set, String str, File file) {
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.migrations = migrations;
        this.multiInstance = multiInstance;
        this.version = version;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.migrationAllowed = migrationAllowed;
        this.downgradeBlocked = downgradeBlocked;
    }

    // A downgrade is refused when downgrades are blocked.
    public boolean isMigrationAllowed(int fromVersion, int toVersion) {
        // The check also requires migrationAllowed. With migrationAllowed true and
        // downgradeBlocked true, 3 to 2 gives false and 2 to 3 gives true. Equal versions never
        // count as a downgrade. With migrationAllowed false, every pair gives false.
        return (!(fromVersion > toVersion) || !this.downgradeBlocked) && this.migrationAllowed;
    }
}
