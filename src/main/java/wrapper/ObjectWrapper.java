/*
 * Binder interface for the IObjectWrapper descriptor, with a Stub base for local objects and a
 * Proxy for remote binders. asInterface returns null for a null binder. If queryLocalInterface
 * finds an ObjectWrapper it returns that, and otherwise it wraps the binder in a Proxy.
 */
package wrapper;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    class Stub extends i3.b_2 implements ObjectWrapper {
        public static final class Proxy extends i3.a_2 implements ObjectWrapper {
            Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The descriptor must match the one passed to Stub, or a local object is never found
            // and a Proxy is built instead.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return queryLocalInterface instanceof ObjectWrapper ? (ObjectWrapper) queryLocalInterface : new Proxy(iBinder);
        }
    }
}
