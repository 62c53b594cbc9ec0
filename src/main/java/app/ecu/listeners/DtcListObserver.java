/*
 * Applies a DTC load result to the DTC fragment. On success the adapter gets the returned list,
 * and a no-codes message shows when that list is empty. On failure the list is emptied and the
 * outcome's message appears as a toast.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import android.view.View;
import android.widget.Toast;

import app.repository.Outcome;

import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.ui.ecu.fragments.DtcFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.prirotix.adapter.DtcListAdapter;

public final class DtcListObserver
  implements Observer
{
  public final DtcFragment fragment;
  
  @Override
  public final void onChanged(Object paramObject)
  {
      Outcome outcome = (Outcome)paramObject;
      int i = DtcFragment.NO_ID;
      Objects.requireNonNull(fragment);
      if (outcome.success)
      {
          List dtcs = (List)outcome.value;
          // An empty list still goes to the adapter, so codes shown before are cleared before the
          // empty text is toggled.
          fragment.adapter.setItems(dtcs);
          if (dtcs.size() == 0) {
              fragment.noDtcText.setVisibility(View.VISIBLE);
          } else {
              fragment.noDtcText.setVisibility(View.GONE);
          }
      }
      else
      {
          DtcListAdapter adapter = fragment.adapter;
          // A zero-length array gives an empty list; notifyDataSetChanged is needed because items
          // is assigned directly rather than through setItems.
          Dtc[] emptyDtcs = new Dtc[0];
          Objects.requireNonNull(adapter);
          adapter.items = Arrays.asList(emptyDtcs);
          adapter.notifyDataSetChanged();
          Toast.makeText(fragment.getContext(), outcome.message, Toast.LENGTH_SHORT).show();
      }
  }

  public DtcListObserver(DtcFragment fragment)
  {
      this.fragment = fragment;
  }
}
