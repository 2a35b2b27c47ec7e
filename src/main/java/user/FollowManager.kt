package user

import com.drarelia.base.net.ApiClient
import com.drarelia.common.net.ApiSync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Collections

/**
 * The ids the logged-in user follows. A follow or unfollow changes the local set at once, so the
 * screen can show the new state, and is then sent to the server; a call the server refuses puts the
 * id back as it was.
 */
class FollowManager {
    private val followed: MutableSet<String> = Collections.synchronizedSet(HashSet())

    fun isFollowed(uid: String?): Boolean = uid != null && followed.contains(uid)

    fun isFollowing(uid: String?): Boolean = isFollowed(uid)

    fun getFollowCount(): Int = followed.size

    /** Replaces the set with the ids the server lists. */
    fun setFollowed(ids: Collection<String>) {
        followed.clear()
        followed.addAll(ids)
    }

    /** Follows uid, or unfollows it when it is followed already; trackPoint names where it happened. */
    fun follow(uid: String?, trackPoint: String?) {
        if (uid.isNullOrEmpty()) return
        val api = ApiClient.create(ApiSync::class.java)
        if (followed.remove(uid)) {
            send(api.unfollow(uid)) { followed.add(uid) }
        } else {
            followed.add(uid)
            send(api.follow(uid, trackPoint ?: "")) { followed.remove(uid) }
        }
    }

    fun onFollowChanged(uid: String?) = follow(uid, null)

    fun updateFollow(uid: String?) = follow(uid, null)

    private fun send(call: Call<String>, undo: () -> Unit) {
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (!response.isSuccessful) undo()
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                undo()
            }
        })
    }
}
