/*
 * An event's category, action and label, each of which may be null.
 */
package app.goal

interface GoalSource {
    fun category(): String?

    fun action(): String?

    fun label(): String?
}
