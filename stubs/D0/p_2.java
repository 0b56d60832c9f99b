// D0.p_2 stands for androidx.fragment.app.FragmentViewModelLazyKt: a reads the lazily resolved owner, b is createViewModelLazy, taking the project's b6.a_2 producers.
package D0;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import b6.a_2;

import kotlin.Lazy;
import kotlin.reflect.KClass;

public final class p_2 {
    private p_2() {
    }

    public static ViewModelStoreOwner a(Lazy owner) {
        return (ViewModelStoreOwner) owner.getValue();
    }

    public static <VM extends ViewModel> Lazy<VM> b(Fragment fragment, KClass<VM> viewModelClass, a_2 storeProducer,
            a_2 extrasProducer, a_2 factoryProducer) {
        return FragmentViewModelLazyKt.createViewModelLazy(fragment, viewModelClass,
                () -> (ViewModelStore) storeProducer.a(),
                () -> (CreationExtras) extrasProducer.a(),
                () -> (ViewModelProvider.Factory) factoryProducer.a());
    }
}
