/*
 * Fixed template-name sets; stylizedBasic and imageBanner appear in both, imageCarousel only in
 * carouselTemplates.
 */
package app.richpush.evaluator

internal object TemplateTypes {

    val basicTemplates = setOf("stylizedBasic", "imageBanner")

    val carouselTemplates =
        setOf("stylizedBasic", "imageCarousel", "imageBanner")
}
