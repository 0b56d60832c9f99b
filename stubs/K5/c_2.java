// Stands for dagger.hilt.internal.GeneratedComponentManagerHolder (Hilt runtime): a Hilt-built class holding its component.
package K5;

public interface c_2 extends b_2<Object> {}
