/*
 * Presents the registration choices and opens the IMEI, user or QR code screen. It navigates
 * either when a button is clicked or when the view model's registration data has IMEI or USER as
 * its type. Both view model flows are collected only while the view is resumed. The IMEI button is
 * shown only while the view model reports IMEI registration as allowed.
 */
package com.midevan.clientmdm.presenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import binding.RegistrationChoiceBinding
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import com.midevan.clientmdm.domain.models.RegistrationDataModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.viewmodel.RegistrationViewModel

/**
 * The enrolment flag from the navigation status is passed to the base class through isEnrolled.
 */
internal class RegistrationChoiceFragment :
    ConditionalFragment(R.layout.registration_choice, ::isEnrolled) {

    /**
     * Assigned in onCreateView before bindListeners runs, which reads it; reading it earlier
     * throws.
     */
    private lateinit var binding: RegistrationChoiceBinding
    /**
     * Resolved on first navigation from a click or a collected value, not when the fragment is
     * constructed.
     */
    private val navController by lazy { findNavController() }
    private val viewModel by viewModels<RegistrationViewModel>()

    companion object {
        private fun isEnrolled(status: NavigationStatusModel) = status.enrolment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RegistrationChoiceBinding.inflate(layoutInflater, container, false).also {
        binding = it
        setPendingNavigation(getString(R.string.NotEnrolled))

        bindListeners()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below RESUMED and is restarted on each
            // resume, so the latest type is acted on again after returning.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.registrationData.collectLatest {
                    logVerbose.log("$logTag: new registration data: $it")
                    when (it.type) {
                        RegistrationDataModel.Type.IMEI -> goToImei()
                        RegistrationDataModel.Type.USER -> goToUser()
                        // MANUAL keeps the user on this screen to pick a method by hand.
                        RegistrationDataModel.Type.MANUAL -> {}
                    }
                }
            }
        }
    }.root

    private fun goToImei() {
        log.info("$logTag: going to IMEI")
        navController.navigate(R.id.action_registrationChoiceFragment_to_registrationImeiFragment)
    }

    private fun goToQrCode() {
        log.info("$logTag: going to QrCode")
        navController.navigate(R.id.action_registrationChoiceFragment_to_registrationQrCodeFragment)
    }

    private fun goToUser() {
        log.info("$logTag: going to User")
        navController.navigate(R.id.action_registrationChoiceFragment_to_registrationUserFragment)
    }

    /**
     * Must run after binding is assigned, since every listener and the visibility collector write
     * through it.
     */
    fun bindListeners() {
        binding.imeiButton.setOnClickListener { goToImei() }
        binding.userButton.setOnClickListener { goToUser() }
        binding.qrCodeButton.setOnClickListener { goToQrCode() }

        // Tied to the view's lifecycle, so the collector ends with the view it writes to.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.isRegistrationByImeiAllowed.collectLatest {
                    logVerbose.log("$logTag: IMEI allowed ? $it")
                    // Any value other than true hides the button with GONE, so it takes no layout
                    // space.
                    binding.imeiButton.visibility = when (it) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                }
            }
        }
    }
}
