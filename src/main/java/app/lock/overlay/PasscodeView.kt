/*
 * Builds and drives the passcode screen. initViews inflates the layout, creates one dot per digit,
 * wires a KeyboardHandler to the keypad and prepares a shake animation, so it must run before the
 * other methods. setPasscodeVisible picks the starting state from whether a code is saved.
 * KeyboardHandler then advances state and inputDigits, and refreshDots mirrors inputDigits onto
 * the dots. The handler passed in is where KeyboardHandler posts its delayed follow-ups, and reset
 * returns everything to idle.
 */
package app.lock.overlay

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base2.BaseApplication
import app.util.PreferenceStore
import org.evriria.secret.photo.album.R
import org.evriria.secret.photo.album.function.password.KeyboardView

class PasscodeView(val handler: Handler, @JvmField val callback: PasscodeCallback?) {
    // ChangePasswordActivity's form: builds the same main-thread handler as LockOverlayManager.
    constructor(activity: Context?, callback: PasscodeCallback?) : this(Handler(Looper.getMainLooper(), ConsumeAllCallback.INSTANCE), callback)

    /**
     * Holds the dot views and is the view the shake animation moves sideways.
     */
    var containerLayout: LinearLayout? = null
    @JvmField
    var titleView: TextView? = null
    @JvmField
    var lockIcon: ImageView? = null
    @JvmField
    var leftButton: View? = null
    @JvmField
    var rightButton: View? = null
    var keyboardView:  KeyboardView? = null
    @JvmField
    var rootView: View? = null
    var normalColor = 0
    @JvmField
    var selectedColor = 0
    @JvmField
    var vibrator: Vibrator? = null
    @JvmField
    var shakeAnimator: ObjectAnimator? = null
    /**
     * First entry of a new code, kept between states 0 and 1 and set to null once the confirmed
     * code is saved.
     */
    var pendingPassword: String? = null
    // -1 idle, 0 entering a new code, 1 repeating the new code, 2 checking the saved code
    @JvmField
    var state = -1
    /**
     * Number of digits and of dots; KeyboardHandler acts on the entry when inputDigits reaches
     * this size.
     */
    val maxLength = 4
    @JvmField
    var inputDigits: MutableList<Int> = mutableListOf()
    @JvmField
    var dotViews: MutableList<ImageView> = mutableListOf()
    // 0: a correct saved code leads on to entering a new one
    @JvmField
    var unlockMode = 1
    val shakeDistance = 25f
    @JvmField
    val shakeDuration = 500L
    /**
     * Milliseconds KeyboardHandler waits before running its posted runnables after a full entry.
     */
    val resetDelay = 200L

    fun initViews() {
        val context = BaseApplication.getAppContext()
        normalColor = context.resources.getColor(R.color.darker_gray)
        selectedColor = context.resources.getColor(R.color.holo_green_light)
        
        // Inflated without a parent, so the caller must attach rootView to a window or layout
        // itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_password, null)
        
        containerLayout = rootView?.findViewById(R.id.tv_return_areabtn)
        titleView = rootView?.findViewById(R.id.tv_back_areabtn_txt)
        keyboardView = rootView?.findViewById(R.id.framelayout_keyboard_view)
        lockIcon = rootView?.findViewById(R.id.ibtn_lock)
        leftButton = rootView?.findViewById(R.id.ibtn_left)
        rightButton = rootView?.findViewById(R.id.img_delete)
        
        keyboardView?.onKeyboardClick = KeyboardHandler(this)
        
        // Each dot gets its own inflated wrapper, added in order, so dotViews[i] is the dot for
        // the i-th digit.
        for (i in 0 until maxLength) {
            val dotLayout = View.inflate(BaseApplication.getAppContext(), R.layout.pw_single_number, null)
            val dotView = dotLayout.findViewById<View>(R.id.ibtn_s) as ImageView
            dotView.setImageResource(R.drawable.point_normal)
            dotView.setColorFilter(normalColor)
            dotViews.add(dotView)
            containerLayout?.addView(dotLayout)
        }
        
        vibrator = BaseApplication.getAppContext().
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        
        // Sixteen translationX keyframes alternating ±25 around a baseline that steps from 0 to -5
        // to -10 and ends back at 0, spread over shakeDuration (500 ms).
        val shakeValues = floatArrayOf(
            0f, shakeDistance, 0f, -shakeDistance, 0f,
            0f - 5, shakeDistance, 0f - 5, -shakeDistance, 0f - 5,
            0f - 10, shakeDistance, 0f - 10, -shakeDistance, 0f - 10, 0f
        )
        
        shakeAnimator = ObjectAnimator.ofFloat(containerLayout, "translationX", *shakeValues)
        shakeAnimator?.duration = shakeDuration
        shakeAnimator?.addListener(VibrationAnimatorListener(this))
    }
    
    /**
     * unlockMode is forced back to 1 on every call, so mode 0 must be set after this. An empty
     * saved code starts state 0 (new code); otherwise state 2 checks it. Hiding only changes
     * visibility and leaves digits and state untouched.
     */
    fun setPasscodeVisible(visible: Boolean) {
        unlockMode = 1
        if (visible) {
            val savedPassword = PreferenceStore.getInstance().sharedPreferences.getString("cm_ksvp_asda", "") ?: ""
            if (savedPassword.length == 0) {
                titleView?.text = BaseApplication.getAppContext().getString(R.string.tip_pwd_new)
                state = 0
            } else {
                titleView?.text = BaseApplication.getAppContext().getString(R.string.check_password)
                state = 2
            }
            PreferenceStore.getInstance().sharedPreferences.edit().putBoolean("cm_wsxzer", false).apply()
            rootView?.visibility = View.VISIBLE
        } else {
            rootView?.visibility = View.GONE
        }
    }
    
    /**
     * Two passes: all dots are set to normal, then the first inputDigits.size dots are marked
     * selected. With 3 digits, dots 0–2 are selected and dot 3 stays normal. This relies on
     * initViews having filled dotViews.
     */
    fun refreshDots() {
        for (dot in dotViews) {
            dot.setImageResource(R.drawable.point_normal)
            dot.setColorFilter(normalColor)
        }
        for (i in inputDigits.indices) {
            dotViews[i].setImageResource(R.drawable.point_selected)
            dotViews[i].setColorFilter(selectedColor)
        }
    }

    /**
     * State -1 makes KeyboardHandler ignore full entries until setPasscodeVisible(true) chooses a
     * new state.
     */
    fun reset() {
        shakeAnimator?.cancel()
        vibrator?.cancel()
        inputDigits.clear()
        refreshDots()
        
        unlockMode = 1
        state = -1
    }
    
    interface PasscodeCallback {
        fun onComplete()
    }
}
