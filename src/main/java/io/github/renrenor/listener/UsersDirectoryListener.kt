package io.github.renrenor.listener

import io.github.renrenor.ud.RequestDetailsResult
import io.github.renrenor.ud.SearchResult
import io.github.renrenor.ud.SecureUpdateResult
import io.github.renrenor.ud.UpdateDetailsResult
import java.util.EventListener

/**
 * Is told the server's replies to users-directory requests. The account name and nickname are
 * null unless the result is SUCCESS.
 */
interface UsersDirectoryListener : EventListener {
    fun onRequestDetails(result: RequestDetailsResult, accountName: String?, nickname: String?)
    fun onSearch(result: SearchResult, accountName: String?, nickname: String?)
    fun onUpdateDetails(result: UpdateDetailsResult)
    fun onUpdateSecure(result: SecureUpdateResult)
}
