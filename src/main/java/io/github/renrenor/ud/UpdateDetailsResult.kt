package io.github.renrenor.ud

/**
 * The server's answer to a details update.
 */
enum class UpdateDetailsResult(val code: Short) {
    SUCCESS(0), INVALID_DETAILS(1);

    companion object {
        fun byCode(code: Short): UpdateDetailsResult = entries.first { it.code == code }
    }
}
