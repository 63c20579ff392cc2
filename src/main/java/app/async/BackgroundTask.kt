package app.async

import android.os.AsyncTask

// Starts running the given action in the background as soon as it is created.
class BackgroundTask(private val action: () -> Unit) : AsyncTask<Void, Void, Void>() {
    /**
     * Execution starts in the constructor, and AsyncTask allows only one execute per instance.
     */
    init {
        execute()
    }

    /**
     * Runs the action on the background thread; the task produces no result.
     */
    override fun doInBackground(vararg params: Void?): Void? {
        action()
        return null
    }
}
