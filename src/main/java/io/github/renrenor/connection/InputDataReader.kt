package io.github.renrenor.connection

import java.nio.channels.Selector
import java.nio.channels.SocketChannel
import kotlin.concurrent.thread

object InputDataReader {
    var selector: Selector = Selector.open()

    // Dispatches ready keys to the Runnable attached to each of them
    private val selectorThread: Thread = thread(start = false) {
        while (selector.isOpen) {
            selector.select()

            // select() also returns when the selector is closed, so the closed selector is not
            // used afterwards.
            if (!selector.isOpen) return@thread

            selector.selectedKeys().forEach {
                if (it.isConnectable) (it.channel() as SocketChannel).finishConnect()

                // Keys registered for read or write must carry a Runnable attachment.
                if (it.isReadable || it.isWritable) (it.attachment() as Runnable).run()
            }
        }
    }

    fun startIfNeeded() {
        // A selector closed by stopIfNeeded is replaced by a fresh one.
        if (!selector.isOpen) selector = Selector.open()
        if (!selectorThread.isAlive) selectorThread.start()
    }

    fun stopIfNeeded() {
        // Closes only once no registered key is still valid.
        if (selector.keys().none { it.isValid }) selector.close()
    }
}
