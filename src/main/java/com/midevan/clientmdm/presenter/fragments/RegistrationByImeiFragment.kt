/*
 * Form screen where the user enters a mobile site URL, a security code and an IMEI, then starts
 * enrolment through ImeiRegistrationViewModel. Each keystroke goes from the text watchers into the
 * view model, and the field errors are read back from it. While the view is resumed, four
 * collectors run side by side: one refills the fields, one enables the start button, one shows
 * errors and one leaves the screen when IMEI registration is disallowed. Every exit path,
 * including system back, goes through navigateBack, so the view model is switched to manual entry
 * before navigating up.
 */
package com.midevan.clientmdm.presenter.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import databinding.FragmentRegistrationByImeiBinding
import app.helper.WindowHelper
import app.viewmodel.ImeiRegistrationViewModel
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import com.midevan.clientmdm.domain.models.RegistrationDataModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.mdm.registration.RegistrationStateProvider as RegistrationByImeiAllowedUseCase

class RegistrationByImeiFragment : ViewBindingFragment(
    2131492936,
    { status: NavigationStatusModel -> status.enrolment }
) {
    private val viewModel: ImeiRegistrationViewModel by viewModels()

    private lateinit var binding: FragmentRegistrationByImeiBinding

    // Must be assigned before the view reaches RESUMED, because the collector below reads its
    // state then and an unassigned lateinit throws.
    lateinit var getIsRegistrationByImeiAllowed: RegistrationByImeiAllowedUseCase

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentRegistrationByImeiBinding.inflate(layoutInflater, container, false)
        setPendingNavigation(getString(2131952329))

        // Watchers are attached before the collectors start, so the setText calls below also fire
        // them and push the restored values back into the view model.
        addTextWatchers()

        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts each time the view resumes and is cancelled when it drops below
            // RESUMED, so the four child collectors only run while the screen is in the
            // foreground.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    viewModel.registrationData.collectLatest {
                        log.info("${RegistrationByImeiFragment::class.simpleName}: new registration data: $it")
                        // Only MANUAL and IMEI data keep this screen open. Any other type leaves
                        // at once, and the fields are not filled.
                        when (it.type) {
                            RegistrationDataModel.Type.MANUAL, RegistrationDataModel.Type.IMEI -> {}
                            else -> {
                                navigateBack()
                                return@collectLatest
                            }
                        }
                        // Only non-empty values overwrite a field, so an empty emission never
                        // clears what the user has already typed.
                        if (it.mobileSiteUrl.isNotEmpty()) {
                            binding.mobileSiteUrlEditText.setText(it.mobileSiteUrl)
                        }
                        if (it.securityCode.isNotEmpty()) {
                            binding.securityCodeEditText.setText(it.securityCode)
                        }
                        if (!it.imei.isNullOrEmpty()) {
                            binding.imeiEditText.setText(it.imei)
                        }
                    }
                }
                launch {
                    getIsRegistrationByImeiAllowed.state.collectLatest {
                        log.info("${RegistrationByImeiFragment::class.simpleName}: is registration by IMEI allowed? $it")
                        // Compares against false explicitly, so a null state keeps the screen
                        // open. Only an explicit false navigates back.
                        if (it == false) {
                            navigateBack()
                        }
                    }
                }
                launch {
                    viewModel.errorFlow.collectLatest {
                        log.info("${RegistrationByImeiFragment::class.simpleName} enrolment error: ${it?.error}")
                        // A null error or an empty message hides the error area.
                        showErrorMessage(it?.error)
                    }
                }
                launch {
                    viewModel.loadingFlow.collectLatest {
                        log.debug("${RegistrationByImeiFragment::class.simpleName} are data valid? $it")
                        // The emitted Boolean directly enables or disables the start button.
                        binding.startEnrolmentButton.isEnabled = it
                    }
                }
            }
        }
        // Tied to the view lifecycle, so the callback is removed with the view. It is created
        // enabled, so back presses are taken over and routed through navigateBack.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            })
        return binding.root
    }

    private fun addTextWatchers() {
        binding.mobileSiteUrlEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setMobileSiteUrl(s.toString())
                // Read after the new value is stored, so the shown error matches the current text.
                // A null error clears the field's error.
                binding.mobileSiteUrlLayout.error =
                    viewModel.mobileSiteUrlError?.resolve(requireContext())
            }
        })
        binding.securityCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setSecurityCode(s.toString())
                binding.securityCodeLayout.error =
                    viewModel.securityCodeError?.resolve(requireContext())
            }
        })
        binding.imeiEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Unlike the other two fields, no error is shown here; the IMEI only updates the
                // view model.
                viewModel.setImei(s.toString())
            }
        })

        binding.startEnrolmentButton.setOnClickListener {
            onStartEnrolmentClick(it)
        }
    }

    private fun showErrorMessage(error: String?) {
        if (error.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the layout's space, so the form does not shift when
            // an error appears.
            binding.errorMessageLayout.visibility = View.INVISIBLE
        } else {
            binding.errorMessageText.text = error
            // Fades from fully transparent to opaque over 1000 ms, slowing toward the end.
            val fadeInAnimation = AlphaAnimation(0f, 1f)
            fadeInAnimation.interpolator = DecelerateInterpolator()
            fadeInAnimation.duration = 1000
            // shareInterpolator is false, so the fade keeps its own DecelerateInterpolator.
            val animation = AnimationSet(false)
            animation.addAnimation(fadeInAnimation)
            binding.errorMessageLayout.animation = animation
            binding.errorMessageLayout.visibility = View.VISIBLE
        }
    }

    private fun navigateBack() {
        // Resets the view model to manual entry before leaving, so the previous screen sees MANUAL
        // data rather than IMEI data.
        viewModel.switchToManualEntry()
        findNavController().navigateUp()
    }

    companion object

    private fun onStartEnrolmentClick(v: View) {
        // The system bars are adjusted before enrolment begins, on every click.
        WindowHelper.instance.applyFragmentSystemBars(this)
        log.info("${RegistrationByImeiFragment::class.simpleName}: start enrolment")
        viewModel.startEnrolment()
    }
}
