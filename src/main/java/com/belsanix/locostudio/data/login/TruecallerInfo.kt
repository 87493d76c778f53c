/*
 * Holds a raw payload string plus nullable profile and verification fields, which callers set by
 * assignment after construction.
 */
package com.belsanix.locostudio.data.login

/**
 * Only payload is in the primary constructor, so equals, hashCode, toString and copy ignore every
 * field set in the body.
 */
data class TruecallerInfo(var payload: String?) {
    var signatureAlgorithm: String? = null
    var requestNonce: String? = null
    var countryCode: String? = null
    var phoneNumber: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var avatarUrl: String? = null
    var street: String? = null
    var city: String? = null
    var zipcode: String? = null
    var isSimChanged: Boolean? = null
    var isTrueName: Boolean? = null
    var verificationTimestamp: Long? = null
    var signature: String? = null
    var verificationMode: String? = null
    var email: String? = null
    var twitterId: String? = null
    var facebookId: String? = null
    var gender: String? = null
    var isAmbassador: Boolean? = null
    var url: String? = null
    var isBusiness: Boolean? = null
    var jobTitle: String? = null
    var companyName: String? = null
    var userLocale: String? = null
    var accessToken: String? = null
}
