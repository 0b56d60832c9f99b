// Stands for dagger.hilt.android.components.ServiceComponent (Hilt runtime).
package D5;

public interface d_2 extends dagger.hilt.android.components.ServiceComponent {}
