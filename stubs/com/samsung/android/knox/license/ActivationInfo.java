// Stand-in for the Samsung Knox SDK (not served by any registry): a licence's activation record. The stand-in
// licence server never activates a licence, so no record is ever handed out.
package com.samsung.android.knox.license;

public class ActivationInfo {
    public enum State { ACTIVE }

    private final State state;

    private ActivationInfo(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
