// Stand-in for an expandable layout library (none served here): shows or hides its content.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class ExpandableLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun expand() {
        visibility = View.VISIBLE
    }

    fun collapse() {
        visibility = View.GONE
    }
}
