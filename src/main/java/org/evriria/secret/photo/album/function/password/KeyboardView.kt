/*
 * Numeric keypad layout that turns taps on its ten digit keys and its delete button into calls on
 * an OnKeyboardClickListener. Once the XML children are inflated, onFinishInflate looks up the
 * keys, registers this view as their click handler, enlarges the text of direct TextView children
 * and fetches the vibrator. From then on, onClick forwards each tap to the listener and vibrates.
 */
package org.evriria.secret.photo.album.function.password

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContext as App
import org.evriria.secret.photo.album.R

class KeyboardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener {

    private var key1: TextView? = null
    private var key2: TextView? = null
    private var key3: TextView? = null
    private var key4: TextView? = null
    private var key5: TextView? = null
    private var key6: TextView? = null
    private var key7: TextView? = null
    private var key8: TextView? = null
    private var key9: TextView? = null
    private var key0: TextView? = null
    private var deleteButton: ImageView? = null

    private var vibrator: Vibrator? = null

    /**
     * Vibration length in milliseconds for each tap.
     */
    private val vibrateDuration: Long = 100

    /**
     * This value is applied through the TextView.textSize property, so it is read as 72 sp.
     */
    private val keyTextSize = 72f

    /**
     * Receiver of keypad events. While it is null, taps still vibrate but nothing is reported.
     */
    var onKeyboardClick: OnKeyboardClickListener? = null


    interface OnKeyboardClickListener {
        fun onDigit(digit: Int)
        fun onDelete()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.key1,
            R.id.key2,
            R.id.key3,
            R.id.key4,
            R.id.key5,
            R.id.key6,
            R.id.key7,
            R.id.key8,
            R.id.key9,
            R.id.key0 -> {
                // The digit comes from the key's displayed text, not its id. A key labelled "7"
                // reports 7, and text that does not parse as an integer gives null, so no callback
                // fires.
                val key = (view as? TextView)?.text?.toString()?.toIntOrNull()
                key?.let { onKeyboardClick?.onDigit(key) }
            }
            R.id.deleteButton -> {
                onKeyboardClick?.onDelete()
            }
        }

        // This runs after every click this view handles, whichever key it was and whether or not a
        // listener was called.
        vibrator?.vibrate(vibrateDuration)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        key1 = findViewById(R.id.key1)
        key2 = findViewById(R.id.key2)
        key3 = findViewById(R.id.key3)
        key4 = findViewById(R.id.key4)
        key5 = findViewById(R.id.key5)
        key6 = findViewById(R.id.key6)
        key7 = findViewById(R.id.key7)
        key8 = findViewById(R.id.key8)
        key9 = findViewById(R.id.key9)
        key0 = findViewById(R.id.key0)

        deleteButton = findViewById(R.id.deleteButton)

        key1?.setOnClickListener(this)
        key2?.setOnClickListener(this)
        key3?.setOnClickListener(this)
        key4?.setOnClickListener(this)
        key5?.setOnClickListener(this)
        key6?.setOnClickListener(this)
        key7?.setOnClickListener(this)
        key8?.setOnClickListener(this)
        key9?.setOnClickListener(this)
        key0?.setOnClickListener(this)
        deleteButton?.setOnClickListener(this)

        // 设置数字大小。
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Only direct children are resized. TextViews nested inside child layouts keep their
            // own size.
            if (child is TextView) {
                child.textSize = keyTextSize
            }
        }

        // The vibrator is taken from the application context rather than from this view's context.
        vibrator = App.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

}
