package io.github.renrenor.ud

/**
 * The server's answer to a details request.
 */
enum class RequestDetailsResult(val code: Short) {
    SUCCESS(0), NOT_FOUND(1);

    companion object {
        fun byCode(code: Short): RequestDetailsResult = entries.first { it.code == code }
    }
}
