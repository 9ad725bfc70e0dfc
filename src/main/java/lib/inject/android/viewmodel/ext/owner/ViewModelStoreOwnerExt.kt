package lib.inject.android.viewmodel.ext.owner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

/**
 * The owner's ViewModel of the given class. No qualifier or parameters are used.
 */
fun <T : ViewModel> ViewModelStoreOwner.getViewModel(clazz: KClass<T>, qualifier: Any?, parameters: Any?): T =
    ViewModelProvider(this).get(clazz.java)
