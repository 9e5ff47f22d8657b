/*
 * Turns keypad presses into a four-digit entry on the owning PasscodeView. Once the entry is full,
 * it acts on it according to owner.state: it captures a new code, confirms and saves it, or
 * compares it with the saved code. It reads and writes the view's fields directly and calls
 * refreshDots after every change so the dots match inputDigits.
 */
package app.lock.overlay

import app.base2.BaseApplication
import app.util.PreferenceStore
import org.evriria.secret.photo.album.R
import org.evriria.secret.photo.album.function.password.KeyboardView

class KeyboardHandler(val owner: PasscodeView) : KeyboardView.OnKeyboardClickListener {
    /**
     * Does nothing on an empty entry, so repeated deletes never go below zero digits.
     */
    override fun onDelete() {
        if (owner.inputDigits.size > 0) {
            owner.inputDigits.removeAt(owner.inputDigits.size - 1)
            owner.refreshDots()
        }
    }

    override fun onDigit(digit: Int) {
        val inputCount = owner.inputDigits.size
        // Presses beyond maxLength are ignored, so inputDigits never outgrows dotViews.
        if (inputCount < owner.maxLength) {
            owner.inputDigits.add(digit)
            owner.refreshDots()
            
            if (owner.inputDigits.size == owner.maxLength) {
                // Digits 1, 2, 3, 4 become the string "1234", which is the form stored in and
                // compared with the preferences.
                val sb = StringBuilder()
                for (d in owner.inputDigits) {
                    sb.append(d)
                }
                
                val currentState = owner.state
                // First pass of a new code: keep it, clear the dots and wait for the repeat in
                // state 1.
                if (currentState == 0) {
                    owner.pendingPassword = sb.toString()
                    owner.titleView?.text = BaseApplication.getAppContext().getString(R.string.tip_pwd_confirm)
                    owner.inputDigits.clear()
                    owner.refreshDots()
                    owner.state = 1
                } else if (currentState != 1) {
                    if (currentState == 2) {
                        val input = sb.toString()
                        val savedPassword = PreferenceStore.getInstance().sharedPreferences.getString("cm_ksvp_asda", "") ?: ""
                        if (input == savedPassword) {
                            // With unlockMode 0, a correct saved code clears the entry and moves
                            // on to entering a new code in state 0.
                            if (owner.unlockMode == 0) {
                                owner.inputDigits.clear()
                                owner.refreshDots()
                                owner.titleView?.text = BaseApplication.getAppContext().getString(R.string.tip_pwd_verify)
                                owner.state = 0
                            } else {
                                owner.handler.postDelayed(ResetStateRunnable(owner), owner.resetDelay)
                            }
                        } else {
                            owner.handler.postDelayed(ResetViewsRunnable(owner), owner.resetDelay)
                        }
                    }
                } else if (sb.toString() == owner.pendingPassword) {
                    // The equality above with a non-null string proves pendingPassword is non-null
                    // here, so the assertion cannot throw.
                    val pendingPassword = owner.pendingPassword!!
                    val save = PreferenceStore.getInstance().sharedPreferences.edit().putString("cm_ksvp_asda", pendingPassword)
                    save.apply()
                    owner.pendingPassword = null
                    owner.handler.postDelayed(ResetStateRunnable(owner), owner.resetDelay)
                } else {
                    owner.handler.postDelayed(ResetViewsRunnable(owner), owner.resetDelay)
                }
            }
        }
    }
}
