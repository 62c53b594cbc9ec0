/*
 * Converts a database cockpit row into the CustomCockpit model, rebuilding each stored parameter's
 * composite id from its request id and parameter id, and grouping the row's ECU, car, system and
 * year columns into one EcuId.
 */
package app.cockpit.data

import app.cockpit.model2.CustomCockpit
import app.cockpit.model2.EcuId
import app.cockpit.model2.SavedParameter
import eu.veltero.cockpit.repositories.database.DbCustomCockpit
import eu.veltero.core.ecu.parameters.ParameterId

fun toCockpitConfig(dbCockpit: DbCustomCockpit): CustomCockpit {
    val id = dbCockpit.id
    val temp = dbCockpit.isTemp
    val name = dbCockpit.name
    // Arguments are positional, so their order must match the CustomCockpit constructor; the
    // mapped parameter list keeps the row's order.
    return CustomCockpit(
        id,
        temp,
        name,
        dbCockpit.parameters.map { param ->
            SavedParameter(
                parameterId = ParameterId(param.parameterRequestId, param.parameterId),
                type = param.type,
                min = param.min,
                max = param.max
            )
        },
        EcuId(
            dbCockpit.ecuId,
            dbCockpit.carId,
            dbCockpit.systemId,
            dbCockpit.year
        )
    )
}
