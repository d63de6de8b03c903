// Stand-in for the security SDK's binder reader of a vendor id service: asks the binder's
// first transaction for a string.
package ms.bd.network;

import android.os.IBinder;
import android.os.Parcel;

final class BinderIdReader {
    private final IBinder binder;

    BinderIdReader(IBinder binder) {
        this.binder = binder;
    }

    String readId() throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
