package io.github.renrenor.ud

/**
 * The server's answer to a search, one a matching account.
 */
enum class SearchResult(val code: Short) {
    SUCCESS(0), NOT_FOUND(1);

    companion object {
        fun byCode(code: Short): SearchResult = entries.first { it.code == code }
    }
}
