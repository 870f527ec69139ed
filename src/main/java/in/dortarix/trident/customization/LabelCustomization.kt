package `in`.dortarix.trident.customization

/** Texts of the challenge screen: header, content and labels. */
class LabelCustomization {
    var challengeHeader = TextCustomization(fontSize = 18, fontStyle = FontStyle.BOLD)
    var challengeContent = TextCustomization()
    var challengeLabel = TextCustomization(color = "#808080", fontSize = 12)
}
