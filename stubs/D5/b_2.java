// Stands for dagger.hilt.android.components.ActivityRetainedComponent (Hilt runtime).
package D5;

public interface b_2 extends dagger.hilt.android.components.ActivityRetainedComponent {}
