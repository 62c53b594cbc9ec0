/*
 * Updates the ECU info list when a new value snapshot arrives. It finds the adapter item whose
 * request id and parameter id both match the snapshot, and stores the value as that item's note.
 * It then logs the change and redraws only that row.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import app.ecu.param.ParameterInfo;
import app.ecu.param.ValueSnapshot;
import app.prirotix.adapter.EcuInfoAdapter;

import eu.veltero.logger.Logger;

public final class ParameterValueObserver
  implements Observer
{
  public final EcuInfoAdapter parameters;

  @Override
  public final void onChanged(Object paramObject)
  {
      ValueSnapshot param = (ValueSnapshot)paramObject;
      boolean valid = false;
      int position = 0;
      // position counts the items already passed, so it equals the matched item's adapter index;
      // for example, a match on the third item calls notifyItemChanged(2).
      for (Object paramParam : parameters.items)
      {
          ParameterInfo parameter = (ParameterInfo)paramParam;
          if ((parameter.requestId == param.parameterId.requestId) && (parameter.paramId == param.parameterId.id))
          {
              parameter.note = param.value;
              valid = true;
          }
          else
          {
              Logger.addWarning(Logger.Tag.App, "Failed to update value");
          }
          if (valid)
          {
              eu.veltero.logger.Logger.Tag tag = eu.veltero.logger.Logger.Tag.Debug;
              StringBuilder builder = new StringBuilder("EcuInfo Param: ");
              builder.append(parameter.description);
              builder.append(" | ");
              builder.append(parameter.note);
              Logger.addLog(tag, builder.toString());
              parameters.notifyItemChanged(position);
              // Returning after the first match leaves later items untouched, and when nothing
              // matches no row is redrawn.
              return;
          }
          position++;
      }
  }

  public ParameterValueObserver(EcuInfoAdapter parameters)
  {
      this.parameters = parameters;
  }
}
