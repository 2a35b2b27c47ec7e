package core

import com.drarelia.common.entity.Person

/** The parameters of the chat page's analytics events. */
object ChatAnalytics {

    /** The event parameters that describe [person]. */
    fun from(person: Person): Map<String, Any> = mapOf(
        "user_id" to person.id,
        "user_name" to person.name,
        "user_age" to person.age
    )
}
