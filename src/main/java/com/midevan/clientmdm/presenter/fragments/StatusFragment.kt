/*
 * Shows the device-management status screen: enrolment and last-contact dates, a configured or
 * unconfigured status icon, support email and phone with buttons that open an email chooser or the
 * dialer, and the connected user's name and email. updateData copies the view model's
 * displayStatus into the views on every onResume and on each emission of the MDM command flow.
 * updateUser reruns whenever the connected-user flow emits. onCreateView must run before either
 * update, because it assigns the lateinit binding they write to.
 */
package com.midevan.clientmdm.presenter.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import databinding.FragmentStatusBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.navigation.ConnectedUserUseCase
import app.navigation.OnMdmCommandReceivedUseCase
import app.viewmodel.DisplayStatusViewModel

class StatusFragment : Hilt_StatusFragment(R.layout.fragment_status, { status: NavigationStatusModel -> status.status }) {
    private val viewModel by viewModels<DisplayStatusViewModel>()
    private lateinit var binding: FragmentStatusBinding

    @Inject
    lateinit var getConnectedUserUseCase: ConnectedUserUseCase

    @Inject
    lateinit var onMdmCommandReceivedUseCase: OnMdmCommandReceivedUseCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStatusBinding.inflate(layoutInflater, container, false)
        setPendingNavigation(getString(R.string.status))

        setClickListeners()
        observeLifecycleFlows()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateData()
    }

    private fun setClickListeners() {
        // The button is hidden while the support email is blank. The isNotEmpty check also stops
        // an empty address from reaching the chooser.
        binding.emailButton.setOnClickListener {
            val toEmail = binding.emailText.text as String
            if (toEmail.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_SEND)
                // The message/rfc822 MIME type narrows the chooser to apps that handle email.
                intent.type = "message/rfc822"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(toEmail))
                startActivity(Intent.createChooser(intent, getString(R.string.send_support_email_chooser)))
            }
        }

        binding.phoneButton.setOnClickListener {
            val phone = binding.phoneText.text as String
            // Only dots and dashes are removed, and the ends are trimmed. For example,
            // "555.123-4567" becomes "5551234567", while inner spaces are kept.
            val phoneDigitsOnly = phone.replace(".", "").replace("-", "").trim()
            // ACTION_DIAL only fills in the dialer and does not place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneDigitsOnly")
            startActivity(intent)
        }
    }

    private fun observeLifecycleFlows() {
        // Use lifecycle-aware collection
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches RESUMED and is cancelled when the view
            // pauses, so updates never touch a paused view. Both child launches run side by side
            // and are cancelled together.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Parallel collection
                launch {
                    onMdmCommandReceivedUseCase().collect { updateData() }
                }
                launch {
                    getConnectedUserUseCase().collect { updateUser() }
                }
            }
        }
    }

    /**
     * data has changed so need to refresh all display fields
     */
    private fun updateData() {
        logVerbose.log("StatusFragment.updateData")
        val displayStatus = viewModel.displayStatus

        // a date on this reference day is shown as unknown; the stored defaults keep a time of day
        val epoch2011 = Calendar.getInstance()
        epoch2011.set(Calendar.YEAR, 2011)
        epoch2011.set(Calendar.MONTH, Calendar.FEBRUARY)
        epoch2011.set(Calendar.DATE, 1)
        val epoch2011Time = epoch2011.time
        // Dates are shown in 12-hour form with an AM/PM marker from the French locale. dayFormat
        // is used only for the day comparison.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.FRENCH)
        val dayFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // Only a date on the reference day shows "unknown"; any other date is formatted.
        if (dayFormat.format(displayStatus.enrolmentDate) == dayFormat.format(epoch2011Time)) binding.enrolmentDateText.setText(R.string.text_unknown)
        else binding.enrolmentDateText.text = getString(R.string.enrolmentDate, dateFormat.format(displayStatus.enrolmentDate))
        if (dayFormat.format(displayStatus.lastContactDate) == dayFormat.format(epoch2011Time)) binding.lastContactText.setText(R.string.text_unknown)
        else binding.lastContactText.text = getString(R.string.lastContactDate, dateFormat.format(displayStatus.lastContactDate))

        // icons coloring
        val color: Int = if (displayStatus.isConfigured) getColor(requireContext(), R.color.colorGreen) else getColor(requireContext(), R.color.colorRed)
        // The icon is tinted green when the device is configured and red otherwise.
        binding.statusIcon.setColorFilter(color)

        // email
        binding.emailText.text = displayStatus.supportEmail
        // INVISIBLE keeps the button's layout space, so the rows do not shift when a value is
        // blank.
        binding.emailButton.visibility = if (displayStatus.supportEmail.isBlank()) View.INVISIBLE else View.VISIBLE

        // phone
        binding.phoneText.text = displayStatus.supportPhone
        binding.phoneButton.visibility = if (displayStatus.supportPhone.isBlank()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * connected user has changed so refresh the user fields
     */
    private fun updateUser() {
        logVerbose.log("StatusFragment.updateUser")
        // The current value is read from the use case again instead of using the item the
        // collector received.
        val connectedUser = getConnectedUserUseCase().value
        var userName = connectedUser.userName
        // An empty user name falls back to the placeholder string resource.
        binding.userNameText.text = if (userName.isEmpty()) getString(R.string.mdmUserNameText3) else userName

        // An address that fails Patterns.EMAIL_ADDRESS is treated as empty, so malformed input
        // shows the placeholder text below.
        var userEmail = if (Patterns.EMAIL_ADDRESS.matcher(connectedUser.userEmail).matches()) connectedUser.userEmail else ""
        binding.userEmailText.text = if (userEmail.isEmpty()) getString(R.string.mdmUserEmailText3) else userEmail
    }

    companion object
}
