/*
 * Checks that RecyclerViewCapture draws every item of a list into one bitmap, with the list's
 * padding and each item's margins included. It also checks that the same bitmap goes to the
 * listener. The list is measured and laid out at a fixed 300×400 before its adapter is set, so the
 * capture itself has to produce the item views. Native graphics mode gives real pixels, which are
 * saved as a PNG.
 */
package com.hd.viewcapture

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hd.viewcapture.capture.view.RecyclerViewCapture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecyclerViewCaptureTest {
    @Test
    fun capturesEveryItemStackedWithPaddingAndMargins() {
        // Padding of 8 on every side adds 16 to both expected dimensions.
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            setPadding(8, 8, 8, 8)
            setBackgroundColor(Color.LTGRAY)
            measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            layout(0, 0, 300, 400)
        }
        // Filled by the listener; compared by identity after the capture.
        var reported: Bitmap? = null
        val capture = RecyclerViewCapture().setListener { reported = it }

        // Three items 100 px tall with margins of 4 above and 6 below.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(parent.context).apply {
                    // The fixed 100 px height in the layout params, plus minHeight, keeps each
                    // item at exactly 100 px.
                    minHeight = 100
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100).apply { setMargins(0, 4, 0, 6) }
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "Item ${position + 1}"
                // A distinct colour per row makes each item visible in the saved PNG; position
                // indexes the three-entry list, so the count must stay at 3.
                holder.itemView.setBackgroundColor(listOf(Color.RED, Color.GREEN, Color.BLUE)[position])
            }
        }
        val bitmap = capture.capture(list)
        // The width is the 300 px list plus 8 + 8 padding, i.e. 316.
        assertEquals(300 + 16, bitmap.width)
        // The height is 16 of padding plus three rows of 100 + 4 + 6, i.e. 16 + 330 = 346.
        assertEquals(16 + 3 * (100 + 4 + 6), bitmap.height)
        // The listener receives the very bitmap returned, not a copy.
        assertSame(bitmap, reported)
        // Needs a target directory under the working directory, or opening the stream throws.
        File("target/capture.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
