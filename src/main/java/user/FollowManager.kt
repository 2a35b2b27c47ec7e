package user

import com.drarelia.base.net.ApiClient
import com.drarelia.base.net.BaseResponse
import com.drarelia.common.net.ApiSync
import com.drarelia.module_me.net.MeApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * The ids the logged-in user follows. A follow or unfollow changes the local set at once, so the
 * screen can show the new state, and is then sent to the server; a call the server refuses puts the
 * id back as it was.
 */
class FollowManager {
    private val followed: MutableSet<String> = Collections.synchronizedSet(HashSet())
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun isFollowed(uid: String?): Boolean = uid != null && followed.contains(uid)

    fun isFollowing(uid: String?): Boolean = isFollowed(uid)

    fun getFollowCount(): Int = followed.size

    /** Replaces the set with the ids the server lists. */
    fun setFollowed(ids: Collection<String>) {
        followed.clear()
        followed.addAll(ids)
    }

    /** Replaces the set with the ids the server lists for the logged-in user (/meTab/followingAfids); a failed call keeps it. */
    fun load() {
        scope.launch {
            try {
                val data = ApiClient.create(ApiSync::class.java).getFollowersList().execute().body()?.getAsJsonObject("data")
                data?.getAsJsonArray("afids")?.let { ids -> setFollowed(ids.map { it.asString }) }
            } catch (e: Exception) {
                // The set stays as it was when the server cannot be reached.
            }
        }
    }

    /** Follows uid, or unfollows it when it is followed already; trackPoint names where it happened. */
    fun follow(uid: String?, trackPoint: String?) {
        val id = uid ?: return
        val beAfid = id.toLongOrNull() ?: return
        if (followed.remove(id)) {
            send({ cancelFollowUser(beAfid) }) { followed.add(id) }
        } else {
            followed.add(id)
            send({ followUser(beAfid) }) { followed.remove(id) }
        }
    }

    fun onFollowChanged(uid: String?) = follow(uid, null)

    fun updateFollow(uid: String?) = follow(uid, null)

    /** Sends the call off the main thread, on the app's own follow paths (/meTab/follow, /meTab/unFollow). */
    private fun send(call: suspend MeApiService.() -> BaseResponse<Boolean>, undo: () -> Unit) {
        scope.launch {
            val done = try {
                ApiClient.create(MeApiService::class.java).call().isSuccess
            } catch (e: Exception) {
                false
            }
            if (!done) undo()
        }
    }
}
