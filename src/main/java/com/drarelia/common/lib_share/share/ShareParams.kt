package com.drarelia.common.lib_share.share

/** What to share from a page: a title and a link; either may be left out. */
class ShareParams @JvmOverloads constructor(
    var title: String? = null,
    var url: String? = null
)
