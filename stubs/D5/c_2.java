// Stands for dagger.hilt.android.components.FragmentComponent (Hilt runtime).
package D5;

public interface c_2 extends dagger.hilt.android.components.FragmentComponent {}
