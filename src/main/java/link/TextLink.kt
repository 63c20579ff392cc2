package link

/**
 * The part of a text (the first match of [regex]) to show as a link, and how it looks.
 */
class TextLink(val regex: String) {
    var bold = false
    var textColor = 0
    var highlightedTextColor = 0
    var underlined = true
}
