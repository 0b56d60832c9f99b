/*
 * Shows the details of one catalog application that arrives in the fragment arguments under the
 * key "application". A view model, built from that argument through the injected assisted factory,
 * emits application state; while the view is resumed, each emission redraws the icon, title,
 * version, categories, description, error text and both buttons. Exactly one of the two buttons is
 * visible, chosen by whether the state carries an error, and both call installOrLaunch on the view
 * model.
 */
package com.midevan.clientmdm.presenter.fragments

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.CatalogModel
import com.midevan.clientmdm.domain.models.NavigationStatusModel
import app.binding.PhotoDetailBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.appcompat.content.res.AppCompatResources
import app.viewmodel.ApplicationDetailsViewModel

class ApplicationDetailsFragment : Hilt_ApplicationDetailsFragment(R.layout.photo_detail, Companion::shouldShowApplications) {

    /**
     * The view model is created lazily on first access, which uses assistedFactory; the
     * "application" argument must be present, or the !! throws a NullPointerException at that
     * point.
     */
    private val viewModel: ApplicationDetailsViewModel by viewModels {
        ApplicationDetailsViewModel.Factory(
            assistedFactory,
            BundleCompat.getParcelable(requireArguments(), "application", CatalogModel::class.java)!!
        )
    }

    @Inject
    lateinit var assistedFactory: ApplicationDetailsViewModel.AssistedFactory

    private lateinit var binding: PhotoDetailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PhotoDetailBinding.inflate(layoutInflater, container, false)

        // The title falls back to "Application" when the argument is missing or its name is null.
        setPendingNavigation(
            BundleCompat.getParcelable(requireArguments(), "application", CatalogModel::class.java)?.name
                ?: "Application"
        )
        setupViews()
        // Collection starts each time the view reaches RESUMED and is cancelled when it drops
        // below that state; collectLatest drops an unfinished redraw when a newer state arrives.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.catalogApplicationFlow.collectLatest {
                    val context = requireContext()
                    // An app counts as correct when error is null or the empty string.
                    val correctApp = it.error.isNullOrEmpty()

                    // An empty icon string and malformed Base64, which Base64.decode rejects by
                    // throwing, both fall back to the default drawable.
                    if (it.icon.isNotEmpty()) {
                        try {
                            val decodedBytes = Base64.decode(it.icon, Base64.DEFAULT)
                            binding.imageView.setImageBitmap(
                                BitmapFactory.decodeByteArray(
                                    decodedBytes,
                                    0,
                                    decodedBytes.size
                                )
                            )
                        } catch (ex : Exception) {
                            binding.imageView.setImageResource(R.drawable.default_phone)
                        }
                    } else {
                        binding.imageView.setImageResource(R.drawable.default_phone)
                    }

                    binding.titleView.text = it.bundleId
                    binding.footerView.text = getString(R.string.version, it.version)
                    // The arguments are left, top, right and bottom, so only recommended apps get
                    // a drawable at the right end of the version line.
                    binding.footerView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        if (it.isRecommended) {
                            AppCompatResources.getDrawable(context, R.drawable.ic_secondary)
                        } else {
                            null
                        },
                        null
                    )

                    // Both buttons share one label taken from the view model's status and are
                    // disabled while the app is being modified.
                    binding.actionButton.text = context.getString(viewModel.getStatusTextRes())
                    binding.actionButton.isEnabled = !it.isBeingModified
                    binding.actionButton.visibility = if (correctApp) View.VISIBLE else View.INVISIBLE

                    binding.closeButton.text = context.getString(viewModel.getStatusTextRes())
                    binding.closeButton.isEnabled = !it.isBeingModified
                    // This reads the actionButton visibility set just above, so the two
                    // assignments must stay in this order. With an error, actionButton is
                    // INVISIBLE and closeButton is VISIBLE; without one, the reverse. INVISIBLE
                    // keeps the layout space.
                    binding.closeButton.visibility = if (binding.actionButton.visibility == View.VISIBLE) {
                                                        View.INVISIBLE
                                                     } else {
                                                         View.VISIBLE
                                                     }

                    binding.badgeView.visibility = if (it.categories.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    binding.subtitleView.text = it.getAllCategories()
                    // The error area is shown only when an error exists; labelView gets an empty
                    // string when error is null.
                    binding.contentLayout.visibility = if (correctApp) View.GONE else View.VISIBLE
                    binding.labelView.text = it.error ?: ""
                    binding.detailView.text = it.description
                }
            }
        }
        return binding.root
    }

    private fun onInstallClick(view: View?) {
        viewModel.installOrLaunch()
    }

    private fun onRetryClick(view: View?) {
        viewModel.installOrLaunch()
    }

    fun setupViews() {
        with(binding) {
            actionButton.setOnClickListener(::onInstallClick)
            closeButton.setOnClickListener(::onRetryClick)
            // Lets a long description scroll inside detailView.
            detailView.movementMethod = ScrollingMovementMethod()
        }
    }

    companion object {
        /**
         * Passed to the base class constructor; it reads the applications flag of the navigation
         * status.
         */
        private fun shouldShowApplications(status: NavigationStatusModel) : Boolean {
            return status.applications
        }
    }

}
