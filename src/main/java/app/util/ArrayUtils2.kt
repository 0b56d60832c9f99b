/*
 * Array helpers: a reflective same-typed array of nulls, a null-tolerant deep hash, and an index
 * bound check.
 */
package app.util

inline fun <T> Array<T>.newArrayOfNulls(size: Int): Array<T?> {
	@Suppress("UNCHECKED_CAST")
	return java.lang.reflect.Array.newInstance(this.javaClass.componentType, size) as Array<T?>
}

inline fun Array<out Any?>?.deepHashCode(): Int = java.util.Arrays.deepHashCode(this)

/**
 * A toIndex equal to size passes as an exclusive end; only larger values throw.
 */
inline fun checkToIndex(toIndex: Int, size:Int) {
	if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) " +
			"is greater than size ($size).")
}
