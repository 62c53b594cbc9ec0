/*
 * Converter that turns a ParameterItem into a SavedParameter with the same id and type and an
 * empty starting range.
 */
package app.ecu.listeners;

import app.cockpit.model2.SavedParameter;
import app.ecu.param.ParameterItem;
import app.media.export.Converter;

import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.ParameterId;

import java.util.Objects;

public final class ParameterRequestMapper
  implements Converter
{
  public final SavedParameter.Companion companion;

  @Override
  public final Object apply(Object paramObject)
  {
    ParameterItem parameter = (ParameterItem)paramObject;
    // The companion is only checked for null here; the result comes straight from the
    // SavedParameter constructor.
    Objects.requireNonNull(companion);
    ParameterId parameterId = parameter.parameterId;
    // With min at +infinity and max at -infinity, any finite value is below the starting min and
    // above the starting max.
    Parameter.Type type = parameter.getType();
    // Unbounded range: min starts at +infinity, max at -infinity
    return new SavedParameter(parameterId, type, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY);
  }

  public ParameterRequestMapper(SavedParameter.Companion companion)
  {
    this.companion = companion;
  }
}
