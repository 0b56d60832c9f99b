// Stands for dagger.hilt.android.components.ActivityComponent (Hilt runtime).
package D5;

public interface a_2 extends dagger.hilt.android.components.ActivityComponent {}
