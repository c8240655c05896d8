package io.github.renrenor.connection

import java.nio.channels.CancelledKeyException
import java.nio.channels.Selector
import java.nio.channels.SocketChannel
import kotlin.concurrent.thread

object InputDataReader {
    var selector: Selector = Selector.open()

    // Dispatches ready keys of the given selector to the Runnable attached to each of them
    private fun newSelectorThread(selector: Selector): Thread = thread(start = false) {
        while (selector.isOpen) {
            selector.select()

            // select() also returns when the selector is closed, so the closed selector is not
            // used afterwards.
            if (!selector.isOpen) return@thread

            // Taken keys leave the selected set, so a key comes back only once it is ready again. A
            // Runnable may close the selector, which then is not used afterwards.
            selector.selectedKeys().toList().also { selector.selectedKeys().clear() }.forEach {
                try {
                    if (it.isConnectable) (it.channel() as SocketChannel).finishConnect()

                    // Keys registered for read or write must carry a Runnable attachment.
                    if (it.isReadable || it.isWritable) (it.attachment() as Runnable).run()
                } catch (e: CancelledKeyException) {
                    // A disconnect on another thread cancelled the key after select() returned it.
                }
            }
        }
    }

    private var selectorThread: Thread = newSelectorThread(selector)

    fun startIfNeeded() {
        // A selector closed by stopIfNeeded is replaced by a fresh one with a thread of its own, as
        // the thread of the closed one ends.
        if (!selector.isOpen) {
            selector = Selector.open()
            selectorThread = newSelectorThread(selector)
        }
        if (!selectorThread.isAlive) selectorThread.start()
    }

    fun stopIfNeeded() {
        // Closes only once no registered key is still valid.
        if (selector.keys().none { it.isValid }) selector.close()
    }
}
