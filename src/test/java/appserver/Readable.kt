package appserver

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue

/** [view] drawn as its window draws it (a picture needs `@GraphicsMode(NATIVE)`). */
fun drawn(view: View): Bitmap =
    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

/**
 * The text shows in [window]: an opaque background under it (a page's or a sheet's own, not the
 * page below a dialog) and a colour that stands out from it, at its top middle (contrast at least
 * [minimum] : 1).
 */
fun assertReadable(window: View, text: TextView, minimum: Double = 4.5) {
    assertTrue("\"${text.text}\" is shown (${text.isShown}, ${text.width} x ${text.height})", text.isShown && text.width > 0 && text.height > 0 && text.text.isNotEmpty())
    val at = IntArray(2).also { text.getLocationInWindow(it) }
    val under = drawn(window).getPixel(at[0] + text.width / 2, at[1] + 1)
    assertEquals("\"${text.text}\" lies on an opaque background", 255, Color.alpha(under))
    val colour = text.currentTextColor
    val a = Color.alpha(colour) / 255f
    val shown = Color.rgb(
        (Color.red(colour) * a + Color.red(under) * (1 - a)).toInt(),
        (Color.green(colour) * a + Color.green(under) * (1 - a)).toInt(),
        (Color.blue(colour) * a + Color.blue(under) * (1 - a)).toInt())
    assertTrue("\"${text.text}\": text ${Integer.toHexString(colour)} on ${Integer.toHexString(under)}", contrast(shown, under) >= minimum)
}

/** The contrast ratio of two opaque colours (1 to 21). */
fun contrast(one: Int, other: Int): Float {
    val lighter = maxOf(Color.luminance(one), Color.luminance(other))
    val darker = minOf(Color.luminance(one), Color.luminance(other))
    return (lighter + 0.05f) / (darker + 0.05f)
}
