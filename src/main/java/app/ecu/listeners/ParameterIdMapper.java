/*
 * Converter that maps a ParameterItem to its parameterId; a single shared INSTANCE is enough
 * because the mapper keeps no state.
 */
package app.ecu.listeners;

import app.ecu.param.ParameterItem;
import app.media.export.Converter;

public final class ParameterIdMapper
  implements Converter
{
  public static final ParameterIdMapper INSTANCE = new ParameterIdMapper();
  
  @Override
  public final Object apply(Object paramObject)
  {
    return ((ParameterItem)paramObject).parameterId;
  }
}
