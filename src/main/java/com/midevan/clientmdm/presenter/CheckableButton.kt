/*
 * Shows an icon and a label as one clickable, focusable item whose background, icon, label text
 * and checkable flag are read once from styled attributes in init. It implements Checkable: a
 * click turns it on through toggle and setChecked, while an already checked item ignores clicks,
 * so only setChecked(false) turns it off. Each real change pushes the state to direct Checkable
 * children, notifies the stored listeners and refreshes the drawable state, where pressed takes
 * precedence over checked.
 */
package com.midevan.clientmdm.presenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.injection2.AttributeIds
import app.binding.CheckableItemBinding

class CheckableButton @JvmOverloads  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {
    interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: CheckableButton, isChecked: Boolean)
    }

    /**
     * Initialized before the init block below, which reads binding.icon and binding.label, so this
     * declaration must stay above init.
     */
    private val binding = CheckableItemBinding.inflate(LayoutInflater.from(context), this)
    private var checkable = false
    private var checked = false
    private val listeners = mutableListOf<OnCheckedChangeListener>()


    private fun isCheckableView(view: View): Boolean {
        return view is Checkable
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Asks for one extra slot for the single state merged below; a pressed, checked item reports
     * only state_pressed.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState: IntArray = super.onCreateDrawableState(extraSpace + 1)
        if (isPressed) {
            mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_pressed))
        }
        else if (isChecked) {
            mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_checked))
        }
        return drawableState
    }

    override fun performClick(): Boolean {
        if (isChecked)
            return false

        toggle()
        return super.performClick()
    }

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, AttributeIds.checkableButton, 0, 0)

        background = typedArray.getDrawable(1)
        binding.icon.setImageDrawable(typedArray.getDrawable(4))
        binding.label.text = typedArray.getText(3)
        // Defaults to true when the attribute is absent, replacing the false field initializer.
        checkable = typedArray.getBoolean(5, true)

        typedArray.recycle()

        binding.label.setTextColor(ContextCompat.getColor(context, 2131100441))

        isClickable = true
        isFocusable = true
    }

    fun setCheckable(value: Boolean) {
        checkable = value
    }

    override fun setChecked(value: Boolean) {
        // No-op when not checkable or when the value is unchanged, so children, listeners and the
        // redraw are touched only on real transitions.
        if (checkable && checked != value) {
            checked = value
            children.filter { isCheckableView(it) }.forEach { (it as Checkable).isChecked = value }

            listeners.forEach { it.onCheckedChanged(this, value) }
            refreshDrawableState()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        children.forEach { it.isEnabled = enabled }
    }

    override fun toggle() {
        isChecked = !checked
    }
}
