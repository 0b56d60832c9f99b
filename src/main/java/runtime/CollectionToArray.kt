package runtime

import java.util.Arrays

private val EMPTY_ARRAY = arrayOf<Any?>()

// Largest size an array is grown to before giving up
private const val MAX_SIZE = Int.MAX_VALUE - 2

fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    // An empty collection shares one zero-length array rather than allocating a new one.
    if (size == 0) {
        return EMPTY_ARRAY
    }
    val i = iterator()
    // The size can be stale if the collection changed, so the iterator decides what is really
    // there.
    if (!i.hasNext()) {
        return EMPTY_ARRAY
    }
    var j = 0
    var a = arrayOfNulls<Any?>(size)
    while (true) {
        a[j++] = i.next()
        if (j >= a.size) {
            if (!i.hasNext()) return a
            // Grows by half: 10 filled slots become (31 ushr 1) = 15.
            var newSize = (j * 3 + 1) ushr 1
            // Growth overflowed or stalled near the limit, so jump straight to MAX_SIZE, or fail
            // once there.
            if (newSize <= j) {
                if (j >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            val newArray = Arrays.copyOf(a, newSize)
            a = newArray as Array<Any?>
        } else {
            // Fewer elements than size reported; trim so the result holds no trailing nulls.
            if (!i.hasNext()) return Arrays.copyOf(a, j)
        }
    }
}

// Fills the given array when it is large enough, otherwise a new one of its component type;
// a null after the last element marks the end when the given array has room left.
fun Collection<*>.toArray(array: Array<Any?>): Array<Any?> {
    val size = size
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val i = iterator()
    if (!i.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    var j = 0
    // A new array keeps the caller's component type, so the result has the same runtime array
    // class.
    var a: Array<Any?> = if (size <= array.size) {
        array
    } else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    while (true) {
        a[j++] = i.next()
        if (j >= a.size) {
            if (!i.hasNext()) return a
            var newSize = (j * 3 + 1) ushr 1
            if (newSize <= j) {
                if (j >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            a = Arrays.copyOf(a, newSize)
        } else if (!i.hasNext()) {
            // The caller's array is returned as is, with a null marking the end instead of
            // trimming.
            if (a === array) {
                array[j] = null
                return array
            }
            return Arrays.copyOf(a, j)
        }
    }
}
