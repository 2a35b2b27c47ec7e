/*
 * Provides the chat module's message as a Flow that emits one fixed greeting after a one-second
 * delay.
 */
package com.drarelia.module_chat

import datasource.ChatDataSource
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import repository.BaseRepository

class ChatRepository @Inject constructor() :
    BaseRepository() {
    lateinit var dataSource: ChatDataSource

    suspend fun getData(): Flow<String> = requestFlow {
        // Each collector waits this long before the value arrives.
        delay(1000)
        emit("Hello Example Chat Module")
    }
}
