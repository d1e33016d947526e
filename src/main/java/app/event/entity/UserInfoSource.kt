/*
 * What event tracking reads about the user; PropertyMap answers it from setUser values, with null
 * where nothing is set.
 */
package app.event.entity

interface UserInfoSource {
    fun userId(): String?

    fun email(): String?

    fun phone(): String?

    fun alias(): Map<String, String>?

    fun attributes(): Map<String, Any?>?

    fun externalUserId(): String?
}
