// kotlin.Function under its shortened name: the marker that the b6 function types extend.
package N5;

public interface c_2 extends kotlin.Function {
}
