/*
 * A mutable holder for one intro item that copies its constructor arguments into renamed var
 * properties.
 */
package com.belsanix.locostudio.data.login

class IntroItem(
    image: Int = -1,
    smallImage: Int = -1,
    heading: String = ""
) {
    var imageRes: Int = image
    var imageTitleRes: Int = smallImage
    var imageDescription: String = heading
}
