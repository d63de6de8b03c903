/*
 * Bridges the video engine's network client hook to NetworkTask. Each startTask builds a task,
 * attaches the caller's completion listener, starts it and keeps it as the current task. cancel
 * then acts only on the most recently started task.
 */
package com.talrabex.common.arch.net

import com.ss.ttvideoengine.net.TTVNetClient

class MediaNetClient : TTVNetClient() {
    private var currentTask: NetworkTask? = null

    override fun startTask(urlString: String?, listener: TTVNetClient.CompletionListener?) {
        val task = NetworkTask(true, urlString)
        task.setCompletionListener(listener)
        task.start()
        currentTask = task
    }

    override fun startTask(urlString: String?, headers: Map<String?, String?>?, listener: TTVNetClient.CompletionListener?) {
        val task = NetworkTask(false, urlString)
        task.setCompletionListener(listener)
        // A null or empty map adds no headers. Each entry becomes one header on the task, with its
        // key and value passed through unchanged.
        headers?.run {
            if(this.isNotEmpty()) {
                for(entry in this.entries) {
                    val name = entry.key
                    val value = entry.value
                    task.headers.add(com.bytedance.retrofit2.client.b(name, value))
                }
            }
        }
        task.start()
        currentTask = task
    }

    override fun cancel() {
        currentTask?.cancelRequest()
        // Clearing the reference makes a second cancel do nothing.
        currentTask = null
    }

    companion object
}
