/*
 * Wraps a map of RatingInfo by string key, plus a HOME constant.
 */
package com.belsanix.locostudio.data.user

import java.util.HashMap

data class RatingMap(var ratingInfoMap:HashMap<String, RatingInfo>){
    companion object {
        const val HOME = "home"
    }
}
