// Stand-in for the xyz.yorek.util logging library, which no registry serves: a small working
// replacement over android.util.Log with the one member the app calls.
package xyz.yorek.util

import android.util.Log

object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
