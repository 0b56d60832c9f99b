/*
 * Serves as the base for screens that may stay on display only while a predicate over the current
 * navigation status holds. Each subclass passes its layout and predicate to the constructor and
 * sets a pending title in onCreateView. On every resume, the predicate is evaluated against the
 * status in the activity-scoped UserStatusViewModel. When it passes, the pending title goes to the
 * view model; when it fails, the screen pops itself off the back stack, or finishes the activity
 * if nothing can be popped. Lifecycle callbacks are logged using the concrete class's simple name
 * as the tag.
 */
package com.midevan.clientmdm.presenter.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.fragment.NavHostFragment;

import logging.Logger;
import logging.VerboseLogger;
import state.NavigationState;
import app.viewmodel.UserStatusViewModel;

import com.midevan.clientmdm.domain.models.NavigationStatusModel;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class ConditionalFragment extends Hilt_ConditionalFragment {
    public VerboseLogger logVerbose;
    /**
     * Both loggers are set from outside. Their getters throw an uninitialized-property exception
     * if read before being set, and that includes the logging done in onCreate.
     */
    public Logger log;
    /**
     * This predicate is applied to the NavigationStatusModel taken from the view model's
     * navigation state. A false result makes onResume navigate away from this screen.
     */
    private final Function1 condition;
    private final String logTag;
    /**
     * Starts empty and is normally overwritten by subclasses in onCreateView. If a subclass never
     * sets it, an empty string reaches setTitle.
     */
    private String pendingNavigation;
    /**
     * Resolved on the first getViewModel call. Its store, extras and factory all come from
     * requireActivity, so the first access must happen while the fragment is attached, and every
     * fragment on the same activity shares one instance.
     */
    private final Lazy viewModelLazy;

    public ConditionalFragment(int contentLayoutId, Function1<? super NavigationStatusModel, Boolean> condition) {
        super(contentLayoutId);
        Intrinsics.checkNotNullParameter(condition, "condition");
        this.condition = condition;
        pendingNavigation = "";
        // The view model is shared with the hosting activity.
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(UserStatusViewModel.class), (Function0)(new Function0<ViewModelStore>() {
            @Override
            public final ViewModelStore invoke() {
                return ConditionalFragment.this.requireActivity().getViewModelStore();
            }
        }), (Function0)(new Function0<CreationExtras>() {
            @Override
            public final CreationExtras invoke() {
                // extrasProducer is a local fixed to null, so this branch always returns the
                // activity's default creation extras.
                Function0<CreationExtras> extrasProducer = null;
                CreationExtras extras;
                if (extrasProducer != null && (extras = (CreationExtras)extrasProducer.invoke()) != null) {
                    return extras;
                } else {
                    return ConditionalFragment.this.requireActivity().getDefaultViewModelCreationExtras();
                }
            }
        }), (Function0)(new Function0<ViewModelProvider.Factory>() {
            @Override
            public final ViewModelProvider.Factory invoke() {
                return ConditionalFragment.this.requireActivity().getDefaultViewModelProviderFactory();
            }
        }));
        // getClass is the runtime class, so the tag is the subclass name, for example
        // NetworkUsageFragment, rather than ConditionalFragment.
        String simpleName = this.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        this.logTag = simpleName;
    }

    protected final UserStatusViewModel getViewModel() {
        return (UserStatusViewModel)viewModelLazy.getValue();
    }

    public final Logger getLog() {
        Logger logger = this.log;
        if (logger != null) {
            return logger;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("log");
            return null;
        }
    }

    public final VerboseLogger getLogVerbose() {
        VerboseLogger verboseLogger = this.logVerbose;
        if (verboseLogger != null) {
            return verboseLogger;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("logVerbose");
            return null;
        }
    }

    protected final String getLogTag() {
        return this.logTag;
    }

    protected final void setPendingNavigation(String pendingNavigation) {
        Intrinsics.checkNotNullParameter(pendingNavigation, "<set-?>");
        this.pendingNavigation = pendingNavigation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getLogVerbose().log(this.getLogTag() + ".onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getLogVerbose().log(this.getLogTag() + ".onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.getLogVerbose().log(this.getLogTag() + ".onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getLogVerbose().log(this.getLogTag() + ".onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The predicate is evaluated here for the log and again on the next line. Each evaluation
        // reads the flow's value at that moment.
        this.getLogVerbose().log(this.getLogTag() + ".onResume, navigation status = " + this.condition.invoke(((NavigationState)this.getViewModel().getNavigationStateFlow().getValue()).getStatus()));
        // Leave the screen once its condition no longer holds; finish the activity when there is nothing to go back to.
        if (!(Boolean) this.condition.invoke(((NavigationState)this.getViewModel().getNavigationStateFlow().getValue()).getStatus())) {
            // popBackStack returns false when there is nothing to pop, for example when this
            // screen is the start destination. In that case the whole activity is finished
            // instead.
            if (!NavHostFragment.findNavController(this).popBackStack()) {
                this.getLogVerbose().log(this.getLogTag() + ": finish activity");
                this.requireActivity().finish();
            }
        } else {
            // Only a screen that passes its predicate publishes its title, so a screen that is
            // being left never overwrites the current one.
            this.getViewModel().setTitle(this.pendingNavigation);
        }
    }
}
