/*
 * Gives an object's identity hash in hex: 255 gives ff. Two distinct objects can share the same
 * id.
 */
package lib.sdk.core.framework.logging

object ObjectIds {
    fun idOf(any: Any): String = Integer.toHexString(System.identityHashCode(any))
}
