/*
 * Pairs an integer social platform code with a token string.
 */
package com.belsanix.locostudio.data.user

class SocialLinkRequest(
    val social_platform: Int,
    val token: String
) {
}
