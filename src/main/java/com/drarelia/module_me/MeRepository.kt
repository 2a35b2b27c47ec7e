package com.drarelia.module_me

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import repository.BaseRepository

class MeRepository : BaseRepository() {
    //模拟异步数据返回
    suspend fun getData(): Flow<String> = createFlow {
        // The single value arrives after a 1000 ms delay.
        delay(1000)
        emit("Hello Sample Me Module")
    }
}
