// Stand-in for the xyz.yorek.util toast helper, which no registry serves: shows a real
// android.widget.Toast on the application that utilcode finds.
package xyz.yorek.util

import android.widget.Toast
import com.blankj.utilcode.util.Utils

object Toaster {
    fun show(msg: CharSequence, duration: Int) {
        Toast.makeText(Utils.getApp(), msg, duration).show()
    }
}
