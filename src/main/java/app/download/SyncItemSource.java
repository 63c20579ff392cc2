/*
 * Gives a fixed default value for any SyncItemSource, ignoring its argument.
 */
package app.download;

public interface SyncItemSource extends Downloadable {

    public final class Defaults {
        public static int getDefaultValue(SyncItemSource syncItemSource) {
            return 123;
        }

    }

}
