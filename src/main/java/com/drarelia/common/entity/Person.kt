package com.drarelia.common.entity

/** A user as the chat page shows it. */
data class Person(val id: Int, val name: String, val age: Int)
