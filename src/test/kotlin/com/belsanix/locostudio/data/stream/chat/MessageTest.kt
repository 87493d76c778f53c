/*
 * Checks Message.isSupported for each listed type, both with text and without it. It also decodes
 * a message from its wire JSON with Gson and round-trips it through a Parcel. The profile is
 * compared on its own, by username, while every other field is compared through data-class
 * equality.
 */
package com.belsanix.locostudio.data.stream.chat

import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat list shows only the messages Message.isSupported lets through, and a message travels in a Parcel. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {
    /**
     * Only the type and the text vary between calls; the two later constructor fields stay null.
     */
    private fun message(type: Int, text: String?) = Message(type, text, null, null)

    @Test
    fun onlyKnownTypesWithContentAreSupported() {
        // Supported types do not form a range (1 passes but 2 fails, and 12 passes but 13 fails),
        // so each type is listed individually in one of the two lists.
        listOf(1, 3, 4, 5, 6, 10, 11, 12, 20).forEach { assertTrue("type $it", message(it, "hi").isSupported()) }
        listOf(0, 2, 7, 8, 9, 13, 99).forEach { assertFalse("type $it", message(it, "hi").isSupported()) }
        assertFalse(message(1, null).isSupported())
    }

    @Test
    fun parcelRoundTripKeepsWireFields() {
        val json = """{"type":1,"message":"hello","profile":{"uid":"u1","username":"ana","color":"#fff"},
            "meta_data":{"is_link_enabled":true},"moderator_type":2,"msg_time":42,"client_msg_id":"c1"}"""
        val sent = Gson().fromJson(json, Message::class.java)
        assertTrue(sent.isLinkEnabled())
        val parcel = Parcel.obtain()
        sent.writeToParcel(parcel, 0)
        // After writing, the parcel's position sits at the end of the data, so it is rewound to 0
        // before the message is read back.
        parcel.setDataPosition(0)
        val back = Message.createFromParcel(parcel)
        parcel.recycle()
        // Setting the profile to null on both copies leaves every other field to data-class
        // equality; the profile is then checked separately through its username.
        assertEquals(sent.copy(profile = null), back.copy(profile = null))
        assertEquals("ana", back.profile?.username)
        assertTrue(back.isLinkEnabled())
        assertEquals(42L, back.msgTime)
        assertNull(back.sticker)
    }
}
