/*
 * Two shared instances, ids 0 and 1, both return null for any input. An instance built with
 * another id throws NullPointerException on invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

// Ignores the given throwable and always yields null.
public final class NullThrowableHandler implements Function1<Object, Object> {
   public static final NullThrowableHandler defaultHandler = new NullThrowableHandler(0);
   public static final NullThrowableHandler cancelHandler;
   public final int $id;

   static {
      // Set in the static block after defaultHandler, so both exist once the class is initialised.
      cancelHandler = new NullThrowableHandler(1);
   }

   public NullThrowableHandler(final int id) {
      this.$id = id;
   }

   @Override
   public final Object invoke(Object throwable) {
      switch(this.$id) {
      case 0:
         return null;
      case 1:
         return null;
      default:
         throw null;
      }
   }
}
