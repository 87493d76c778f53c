/*
 * One page of results with next and previous links and an access scope. Every field except
 * accessScope may be null.
 */
package com.belsanix.locostudio.data.core

import com.google.gson.annotations.SerializedName

class PagedResponse<T : PageItem> {

    var results: List<T>? = null
    var next: String? = null
    var previous: String? = null

    @SerializedName("access_scope")
    var accessScope: String = ""

}
