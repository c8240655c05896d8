package io.github.renrenor.ud

/**
 * The server's answer to a secure update.
 */
enum class SecureUpdateResult(val code: Short) {
    SUCCESS(0), WRONG_PASSWORD(1);

    companion object {
        fun byCode(code: Short): SecureUpdateResult = entries.first { it.code == code }
    }
}
