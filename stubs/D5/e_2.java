// Stands for dagger.hilt.android.components.ViewModelComponent (Hilt runtime).
package D5;

public interface e_2 extends dagger.hilt.android.components.ViewModelComponent {}
