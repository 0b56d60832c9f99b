// Stands for dagger.hilt.internal.GeneratedComponent (Hilt runtime), the marker of a generated component.
package K5;

public interface a_2 extends dagger.hilt.internal.GeneratedComponent {}
