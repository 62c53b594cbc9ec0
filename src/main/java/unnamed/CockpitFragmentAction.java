/*
 * Runs one of two actions on the CockpitItem passed as the argument, against the
 * CockpitListFragment held in fragment. Id 0 reports the chosen cockpit's id to the fragment's
 * listener, sending custom and predefined cockpits to different listener methods. Id 1 opens a
 * ConfirmDeleteDialog carrying the cockpit id in its arguments, shown through the fragment's child
 * fragment manager.
 */
package unnamed;

import android.os.Bundle;

import app.ui.dialog.ConfirmDeleteDialog;
import app.cockpit.list.CockpitItem;

import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// $id picks which cockpit action runs against the list fragment.
public final class CockpitFragmentAction extends Lambda<Unit> implements Function1<Object, Unit> {
   public final int $id;
   public final Object fragment;

   public CockpitFragmentAction(final int id, final Object fragment) {
      // Arity 1 matches the single argument that invoke takes.
      super(1);
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Unit invoke(Object argument) {
      switch(this.$id) {
      case 0:
         CockpitItem cockpit = (CockpitItem)argument;
         // getCustom picks the listener method; either branch does nothing if the fragment has no
         // listener set.
         if (cockpit.getCustom()) {
            CockpitListFragment.CockpitListListener selectedListener = ((CockpitListFragment)this.fragment).listener;
            if (selectedListener != null) {
               selectedListener.onCockpitSelected(cockpit.getId());
            }
         } else {
            CockpitListFragment.CockpitListListener predefinedListener = ((CockpitListFragment)this.fragment).listener;
            if (predefinedListener != null) {
               predefinedListener.onPredefinedCockpitSelected(cockpit.getId());
            }
         }

         return Unit.INSTANCE;
      case 1:
         CockpitItem item = (CockpitItem)argument;
         Long cockpitId = item.getId();
         ConfirmDeleteDialog dialog = new ConfirmDeleteDialog();
         Bundle arguments = new Bundle();
         // putLong takes a primitive long, so a null id from getId throws NullPointerException
         // when it is unboxed here.
         arguments.putLong("arg_cockpit_id", cockpitId);
         dialog.setArguments(arguments);
         dialog.show(((CockpitListFragment)this.fragment).getChildFragmentManager(), (String)null);
         return Unit.INSTANCE;
      default:
         // Ids other than 0 and 1 throw NullPointerException.
         throw null;
      }
   }
}
