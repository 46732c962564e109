/*
 * Fills the view with a cover color except for a transparent circle near its top, by drawing a
 * circle and then a rect in SRC_OUT mode.
 */
package here.link.face.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

class CircleView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mCoverColor: Int = Color.parseColor("#FFFFFF")
    private val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    private var paddingHorizontal = 0f
    private var paddingVertial = 0f

    init {
        val density = context.resources.displayMetrics.density
        paddingHorizontal = 24F * density
        paddingVertial = 18F * density
        // The software layer gives the view its own bitmap, so SRC_OUT blends only against the
        // circle drawn here.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        // For example, a width of 400 at density 2 gives r = 164 and a center y of 200.
        val r = width / 2f - paddingVertial
        canvas.drawCircle(width / 2F, r + paddingVertial, r, paint)
        // Cover everything except the circle, leaving a transparent round hole
        paint.color = mCoverColor
        paint.xfermode = porterDuffXfermode
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
        // The reset lets the next frame's circle draw normally. Its color does not matter, since
        // SRC_OUT uses only its coverage.
        paint.xfermode = null
    }

}
