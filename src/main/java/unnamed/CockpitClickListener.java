/*
 * Routes a click on a cockpit row to one of two callbacks on a CockpitListAdapter. Id 0 fires the
 * item-click callback and id 1 the remove-click callback, each with the stored cockpit cast to
 * CockpitItem. An unset callback makes the click do nothing.
 */
package unnamed;

import android.view.View;

import app.cockpit.list.CockpitItem;
import app.cockpit.list.CockpitListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// $id picks which adapter callback receives the clicked cockpit.
public final class CockpitClickListener implements View.OnClickListener {
   public final int $id;
   /**
    * Typed as Object, but onClick casts it to CockpitListAdapter, so any other type throws
    * ClassCastException at click time.
    */
   public final Object holder;
   public final Object cockpit;

   public CockpitClickListener(final int id, final Object holder, final Object cockpit) {
      this.$id = id;
      this.holder = holder;
      this.cockpit = cockpit;
   }

   @Override
   public final void onClick(View view) {
      switch(this.$id) {
      case 0:
         // The callback is read on each click, so one set after this listener was built still
         // applies.
         Function1<CockpitItem, Unit> itemClick = ((CockpitListAdapter)this.holder).getOnItemClick();
         if (itemClick != null) {
            CockpitItem item = (CockpitItem)this.cockpit;
            itemClick.invoke(item);
         }
         break;
      case 1:
         Function1<CockpitItem, Unit> removeClick = ((CockpitListAdapter)this.holder).getOnRemoveClick();
         if (removeClick != null) {
            CockpitItem item = (CockpitItem)this.cockpit;
            removeClick.invoke(item);
         }
         break;
      default:
         // Any id other than 0 or 1 throws NullPointerException when clicked.
         throw null;
      }

   }
}
