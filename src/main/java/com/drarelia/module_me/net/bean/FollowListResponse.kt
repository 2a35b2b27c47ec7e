/*
 * One page of follow-list rows with paging metadata.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

class FollowListResponse : Serializable{
    var total: Int? = 0
    var pageIndex: Int? = 0
    var pageSize: Int? = 0
    var lastId: String? = null
    var data: MutableList<FollowListBean>? = null

    /**
     * True only when data exists and holds exactly pageSize rows: 20 of 20 is true, 15 false.
     */
    fun isLoadMore(pageSize: Int): Boolean {
        return data!=null && data?.size == pageSize
    }
}
