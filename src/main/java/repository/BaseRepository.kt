package repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Base of the second app's repositories: data is produced as a flow that runs on the IO dispatcher. */
open class BaseRepository {

    fun <T> request(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = flow(block).flowOn(Dispatchers.IO)

    fun <T> createFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = request(block)

    fun <T> requestFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = request(block)
}
