// Stands for dagger.hilt.android.internal.managers.ComponentSupplier (Hilt runtime).
package I5;

public interface f_2 extends dagger.hilt.android.internal.managers.ComponentSupplier {}
