package io.github.renrenor.common

/**
 * Why the server refused a login.
 */
enum class LoginError(val code: Short) {
    UNKNOWN_ACCOUNT(1), WRONG_PASSWORD(2);

    companion object {
        fun byCode(code: Short): LoginError = entries.first { it.code == code }
    }
}
