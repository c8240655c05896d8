package io.github.renrenor.listener

import io.github.renrenor.common.LoginError
import java.util.EventListener

/**
 * Is told the outcome of a login.
 */
interface CommonListener : EventListener {
    fun onLogin()
    fun onLoginError(error: LoginError)
}
