package app.sort

/**
 * Equality and hashing use both key and direction, as in any data class.
 */
data class OrderByCond(
    val key: String,
    val asc: Boolean
) {
    // Renders the condition as "<key> asc" or "<key> desc".
    fun describe(): String {
        val s = if (asc) "asc" else "desc"
        return "$key $s"
    }
}
