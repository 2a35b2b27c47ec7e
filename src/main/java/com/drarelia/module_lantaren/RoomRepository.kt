/*
 * Supplies a greeting string as a Flow, emitted once after a one-second pause.
 */
package com.drarelia.module_lantaren

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import remote.RemoteSource
import repository.BaseRepository
import javax.inject.Inject

/**
 * Voice room repository
 */
class RoomRepository (
) : BaseRepository() {
    @Inject
    lateinit var remoteSource: RemoteSource

    suspend fun getData(): Flow<String> {
        return request {
            // Suspends without blocking a thread, so the collector simply waits.
            delay(1000)
            emit("Hello DrareLia LantaRen Module")
        }
    }
}
