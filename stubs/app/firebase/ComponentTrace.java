// Stands for com.google.firebase.tracing.FirebaseTrace (firebase-common); push() is pushTrace(), pop() popTrace().
package app.firebase;

import com.google.firebase.tracing.FirebaseTrace;

final class ComponentTrace {
    private ComponentTrace() {
    }

    static void push(String name) {
        FirebaseTrace.pushTrace(name);
    }

    static void pop() {
        FirebaseTrace.popTrace();
    }
}
