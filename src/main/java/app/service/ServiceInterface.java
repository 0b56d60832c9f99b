/*
 * ServiceStub decodes incoming transactions and calls the service's own methods, while Proxy
 * encodes the same calls for a remote binder. Both sides must agree on the transaction number
 * (FIRST_CALL_TRANSACTION plus the method's index, 0 to 14), on the DESCRIPTOR token written
 * first, and on the layout of arguments and replies. In that layout, booleans travel as the ints 1
 * or 0 and the void call replies with no value. If either switch changes without the other,
 * cross-process calls break.
 */
package app.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the Secure Kiosk companion app's KioskService, in the form AIDL gives
 * it: the service extends ServiceStub, and a client turns the binder it is handed into this
 * interface with ServiceStub.asInterface (the object itself in the same process, else a proxy
 * that sends each call as a transaction, numbered in the order the methods are declared).
 * Replies are the kiosk's result texts ("<result>Success</result>..."), package lists are "|"
 * separated.
 */
public interface ServiceInterface extends IInterface {
    String activateKioskMode() throws RemoteException;

    void activateVisibility() throws RemoteException;

    String deactivateKioskMode() throws RemoteException;

    boolean isActive() throws RemoteException;

    boolean isRunning() throws RemoteException;

    String getCurrentConfiguration() throws RemoteException;

    String sendConfiguration(String configuration) throws RemoteException;

    String sendConfigurationPart(String part, boolean last) throws RemoteException;

    String startKiosk() throws RemoteException;

    String getPhonePackagesNames() throws RemoteException;

    String getContactPackagesNames() throws RemoteException;

    String getInternetPackagesNames() throws RemoteException;

    String getCameraPackagesNames() throws RemoteException;

    String getEmailPackagesNames() throws RemoteException;

    String getSmsPackagesNames() throws RemoteException;

    abstract class ServiceStub extends Binder implements ServiceInterface {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so both ends must use the same text.
         */
        private static final String DESCRIPTOR = "app.service.ServiceInterface";
        /**
         * The number of transaction methods; codes at or beyond FIRST_CALL_TRANSACTION + 15 fall
         * through to Binder's own handling.
         */
        private static final int METHODS = 15;

        public ServiceStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when client and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null result means the service lives in this process, so calls go straight to
            // it without parcels.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ServiceInterface) {
                return (ServiceInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder serves, and the reply is the
            // descriptor alone.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            int method = code - FIRST_CALL_TRANSACTION;
            if (method < 0 || method >= METHODS) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token differs from DESCRIPTOR, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            Object result;
            switch (method) {
                case 0: result = activateKioskMode(); break;
                case 1: activateVisibility(); result = null; break;
                case 2: result = deactivateKioskMode(); break;
                case 3: result = isActive(); break;
                case 4: result = isRunning(); break;
                case 5: result = getCurrentConfiguration(); break;
                case 6: result = sendConfiguration(data.readString()); break;
                // Arguments are read in the order Proxy wrote them: the text first, then the flag
                // as an int, where nonzero means true.
                case 7: result = sendConfigurationPart(data.readString(), data.readInt() != 0); break;
                case 8: result = startKiosk(); break;
                case 9: result = getPhonePackagesNames(); break;
                case 10: result = getContactPackagesNames(); break;
                case 11: result = getInternetPackagesNames(); break;
                case 12: result = getCameraPackagesNames(); break;
                case 13: result = getEmailPackagesNames(); break;
                // Only index 14 reaches here, because indexes outside 0 to 14 returned earlier.
                default: result = getSmsPackagesNames(); break;
            }
            reply.writeNoException();
            // The results of isActive and isRunning are boxed as Boolean and sent as 1 or 0. The
            // void call writes nothing after the no-exception header, and any other result, null
            // included, is written as a string.
            if (result instanceof Boolean) {
                reply.writeInt((Boolean) result ? 1 : 0);
            } else if (method != 1) {
                reply.writeString((String) result);
            }
            return true;
        }

        private static final class Proxy implements ServiceInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends call number method with its arguments and returns the reply: "" for a void call. */
            private String call(int method, String text, Boolean flag) throws RemoteException {
                // The parcels come from the platform pool and go back to it in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only sendConfiguration and sendConfigurationPart carry text; every other
                    // call sends just the token.
                    if (method == 6 || method == 7) {
                        data.writeString(text);
                    }
                    // flag is non-null only for call 7, so only sendConfigurationPart sends the
                    // int that the stub reads second.
                    if (flag != null) {
                        data.writeInt(flag ? 1 : 0);
                    }
                    // Flags 0 makes this a two-way call that blocks until the service replies.
                    remote.transact(FIRST_CALL_TRANSACTION + method, data, reply, 0);
                    // Rethrows any exception that the service side recorded in the reply, before
                    // any value is read.
                    reply.readException();
                    if (method == 1) {
                        return "";
                    }
                    // Calls 3 and 4 turn their int into "true" or "false", so one String-returning
                    // helper serves every call; isActive and isRunning parse that text back.
                    return method == 3 || method == 4 ? String.valueOf(reply.readInt() != 0) : reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public String activateKioskMode() throws RemoteException { return call(0, null, null); }
            @Override public void activateVisibility() throws RemoteException { call(1, null, null); }
            @Override public String deactivateKioskMode() throws RemoteException { return call(2, null, null); }
            @Override public boolean isActive() throws RemoteException { return Boolean.parseBoolean(call(3, null, null)); }
            @Override public boolean isRunning() throws RemoteException { return Boolean.parseBoolean(call(4, null, null)); }
            @Override public String getCurrentConfiguration() throws RemoteException { return call(5, null, null); }
            @Override public String sendConfiguration(String configuration) throws RemoteException { return call(6, configuration, null); }
            @Override public String sendConfigurationPart(String part, boolean last) throws RemoteException { return call(7, part, last); }
            @Override public String startKiosk() throws RemoteException { return call(8, null, null); }
            @Override public String getPhonePackagesNames() throws RemoteException { return call(9, null, null); }
            @Override public String getContactPackagesNames() throws RemoteException { return call(10, null, null); }
            @Override public String getInternetPackagesNames() throws RemoteException { return call(11, null, null); }
            @Override public String getCameraPackagesNames() throws RemoteException { return call(12, null, null); }
            @Override public String getEmailPackagesNames() throws RemoteException { return call(13, null, null); }
            @Override public String getSmsPackagesNames() throws RemoteException { return call(14, null, null); }
        }
    }
}
