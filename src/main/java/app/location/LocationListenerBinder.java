/*
 * Binder interface for location listeners; it adds no methods to IInterface.
 */
package app.location;

import android.os.IInterface;

public interface LocationListenerBinder extends IInterface {

}
