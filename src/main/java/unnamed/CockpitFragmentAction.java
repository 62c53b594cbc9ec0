package unnamed;

import android.os.Bundle;

import app.ui.dialog.ConfirmDeleteDialog;
import app.cockpit.list.CockpitItem;

import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment;

import m.p.b.l_2;
import m.p.c.j_2;

// $id picks which cockpit action runs against the list fragment.
public final class CockpitFragmentAction extends j_2 implements l_2 {
   public final int $id;
   public final Object fragment;

   public CockpitFragmentAction(final int id, final Object fragment) {
      super(1);
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object e(Object argument) {
      // Id 0 reports the cockpit to the fragment listener, id 1 opens a delete confirmation; other
      // ids throw NullPointerException.
      switch(this.$id) {
      case 0:
         CockpitItem cockpit = (CockpitItem)argument;
         if (cockpit.custom) {
            CockpitListFragment.CockpitListListener selectedListener = ((CockpitListFragment)this.fragment).listener;
            // With no listener attached, the event is dropped.
            if (selectedListener != null) {
               selectedListener.onCockpitSelected(cockpit.id);
            }
         } else {
            CockpitListFragment.CockpitListListener deletedListener = ((CockpitListFragment)this.fragment).listener;
            if (deletedListener != null) {
               deletedListener.onCockpitDeleted(cockpit.id);
            }
         }

         return m.l_2.a;
      case 1:
         CockpitItem item = (CockpitItem)argument;
         Long cockpitId = item.id;
         ConfirmDeleteDialog dialog = new ConfirmDeleteDialog();
         Bundle arguments = new Bundle();
         // putLong unboxes the Long id, so a cockpit whose id is null throws NullPointerException
         // before any dialog is shown.
         arguments.putLong("arg_cockpit_id", cockpitId);
         dialog.k1(arguments);
         dialog.w1(((CockpitListFragment)this.fragment).Y(), (String)null);
         return m.l_2.a;
      default:
         throw null;
      }
   }
}
