package com.midevan.clientmdm.presenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.RegistrationDataModel
import databinding.FragmentRegistrationByUserBinding
import app.helper.WindowHelper
import kotlinx.coroutines.launch
import app.viewmodel.UserRegistrationViewModel

class RegistrationByUserFragment : ConditionalFragment(
    R.layout.fragment_registration_by_user,
    { it.enrolment }) {

    private val viewModel: UserRegistrationViewModel by viewModels()

    // View binding.
    private lateinit var binding: FragmentRegistrationByUserBinding

    //region LIFECYCLE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Bind views
        this.binding = FragmentRegistrationByUserBinding.inflate(layoutInflater, container, false)

        // Records the navigation target for this page before any collector runs.
        setPendingNavigation(getString(R.string.navigation_unlock))

        // Start listening UI events and updates
        bindListeners()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors run only while the view is resumed and are cancelled on pause, so no
            // binding access happens after the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // Replays on every return to RESUMED; setText in updateRegistrationData fires
                    // the text watchers, which push the same values back into the view model.
                    viewModel.registrationData.collect { data ->
                        // Update UI settings
                        updateRegistrationData(data)
                    }
                }
                launch {
                    viewModel.errorFlow.collect { error ->
                        showEnrolmentError(error?.error)
                    }
                }
                launch {
                    // The flow value decides whether the enrolment button is enabled; true enables
                    // it, false disables it.
                    viewModel.loadingFlow.collect { isValid ->
                        logVerbose.debug("$logTag: are data valid? $isValid")

                        // Enable 'Start Enrolment' button only for valid data
                        binding.enrolmentButton.isEnabled = isValid
                    }
                }
            }
        }

        // Return the view
        return binding.root
    }

    //endregion LIFECYCLE

    //region UI DATA EVENTS

    private fun bindListeners() {
        // MOBILE SITE URL
        binding.mobileSiteUrlEditText.doAfterTextChanged {
            // Update mobile site URL
            viewModel.setMobileSiteUrl(it.toString())
            // Update error label
            binding.mobileSiteUrlLayout.error = viewModel.mobileSiteUrlError?.resolve(requireContext())
        }

        // ACTIVATION CODE
        binding.activationCodeEditText.doAfterTextChanged {
            // Update activation code
            viewModel.setActivationCode(it.toString())
            // Update error label
            binding.activationCodeLayout.error = viewModel.activationCodeError?.resolve(requireContext())
        }

        // USER IDENTIFIER
        binding.userIdentifierEditText.doAfterTextChanged {
            // Update user identifier
            viewModel.setUserIdentifier(it.toString())
            // Update error label
            binding.userIdentifierLayout.error = viewModel.userIdentifierError?.resolve(requireContext())
        }

        // ENROLMENT BUTTON
        binding.enrolmentButton.setOnClickListener { startEnrolment(it) }

        // BACK PRESS
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Registered with the view lifecycle owner, so the callback is removed when the
                // view is destroyed; it replaces the default back action with leavePage.
                override fun handleOnBackPressed() {
                    log.warning("$logTag: back pressed")
                    leavePage()
                }
            })
    }

    //endregion UI DATA EVENTS

    //region UI ENROLMENT EVENTS

    /**
     * User taps 'Start Enrolment' button event processing.
     */
    private fun startEnrolment(view: View?) {
        log.debug("$logTag: start enrolment")

        WindowHelper.instance.applyFragmentSystemBars(this)

        // Run enrolment process
        showEnrolmentError(null)
        viewModel.startEnrolment()
    }

    private fun showEnrolmentError(error: String?) {
        log.debug("$logTag: enrolment error: $error")
        // A null or empty message hides the container as INVISIBLE, which keeps its layout space
        // so the form does not shift.
        if (error.isNullOrEmpty()) {
            // Hide error message
            binding.errorContainer.visibility = View.INVISIBLE
            return
        }
        binding.errorText.text = error
        // Animate alpha transition
        val animation: Animation = AlphaAnimation(0.0f, 1.0f)
        animation.interpolator = DecelerateInterpolator()
        animation.duration = 1000

        // Use AnimationSet for combining animations
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(animation)
        // The set is attached to the view rather than started; it plays when the container is next
        // drawn, fading in over 1000 ms.
        binding.errorContainer.animation = animationSet

        // Show error message
        binding.errorContainer.visibility = View.VISIBLE
    }

    private fun leavePage() {
        log.debug("$logTag: leave page")
        // The view model switches to manual entry before the back stack is popped, so the change
        // happens before the fragment is removed.
        viewModel.switchToManualEntry()

        val navController = findNavController()
        navController.popBackStack()
    }

    //endregion UI ENROLMENT EVENTS

    //region UI UPDATE INTERNAL

    private fun updateRegistrationData(data: RegistrationDataModel) {
        logVerbose.debug("$logTag.updateRegistrationData($data)")

        // Check if the registration type is supported
        if (data.type != RegistrationDataModel.Type.MANUAL && data.type != RegistrationDataModel.Type.USER) {
            log.warning("$logTag: invalid registration type")

            // Exit page
            leavePage()
            return
        }

        // Display data on the screen
        if (data.mobileSiteUrl.isNotEmpty()) {
            binding.mobileSiteUrlEditText.setText(data.mobileSiteUrl)
        }
        if (data.activationCode.isNotEmpty()) {
            binding.activationCodeEditText.setText(data.activationCode)
        }
        if (data.userIdentifier.isNotEmpty()) {
            binding.userIdentifierEditText.setText(data.userIdentifier)
        }
    }

    //endregion UI UPDATE INTERNAL

    //region COMPANION

    companion object

    //endregion COMPANION
}
