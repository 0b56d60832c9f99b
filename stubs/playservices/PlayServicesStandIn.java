// Stand-in for Google Play services' answer to Firebase Messaging's token request (Play services is not on the
// Robolectric device): the registration service that the cloud-messaging client binds (action
// com.google.android.c2dm.intent.REGISTER in com.google.android.gms) and asks over a Messenger. It answers each
// request, under the request's id, with a token made for that request; the program start binds it.
package playservices;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.UUID;

public class PlayServicesStandIn extends Service {
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::answer));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** Sends the request's sender (its replyTo) a new token, under "data" as registration_id, with the request's id (arg1). */
    private boolean answer(Message request) {
        Bundle token = new Bundle();
        token.putString("registration_id", UUID.randomUUID().toString());
        Message reply = Message.obtain();
        reply.arg1 = request.arg1;
        reply.getData().putBundle("data", token);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException gone) {
            // The client stopped waiting: no one to answer.
        }
        return true;
    }
}
