/*
 * Returns fixed one-element iterators of coroutine exception handlers and main dispatcher
 * factories, creating a new instance on each call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ServiceLoaders {
   public static Iterator<CoroutineExceptionHandler> exceptionHandlers() {
      try {
         // Arrays.asList gives a fixed-size list, so calling remove on the returned iterator
         // throws UnsupportedOperationException.
         return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
      } catch (Throwable e) {
         // Any construction failure, including an Error, is rethrown as ServiceConfigurationError
         // with the original message and cause.
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }

   public static Iterator<MainDispatcherFactory> mainDispatcherFactories() {
      try {
         // Same pattern as above: a new factory is created on each call.
         return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }
}
