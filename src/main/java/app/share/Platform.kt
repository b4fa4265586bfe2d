/*
 * Lists share targets with lower-case keys. find ignores case, so "WhatsApp" or "WHATSAPP" both
 * give WhatsApp, and an unknown key gives null.
 */
package app.share

enum class Platform(val key: String) {
    WhatsApp("whatsapp"),
    Messenger("messenger"),
    Line("line"),
    Facebook("facebook"),
    Telegram("telegram"),
    Instagram("instagram"),
    System("other");

    companion object {
        fun find(type: String): Platform? {
            return values().firstOrNull {
                it.key.equals(type, true)
            }
        }
    }
}
