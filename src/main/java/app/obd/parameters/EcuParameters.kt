/*
 * Builds a fixed, simulated set of ECU parameters whose values come from ValueProvider objects
 * rather than from a live connection. Text parameters hold constant strings, while value
 * parameters pair a configured Parameter with a provider (constant, cycling or sine-based) that
 * ParameterEntry samples at the current time. Every entry is created in the init block, in call
 * order. Each Parameter's first constructor argument is its index in its own list, so text and
 * value parameters are numbered independently from 0. Helper methods also assemble Dtc records and
 * freeze-frame data from text resource ids.
 */
package app.obd.parameters

import app.core.TextResources
import eu.veltero.core.ecu.EcuInfo
import eu.veltero.core.ecu.lambdas.Lambda
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.parameters.Dtc
import eu.veltero.core.ecu.parameters.Parameter
import eu.veltero.core.ecu.parameters.Parameter.Type
import eu.veltero.core.ecu.parameters.Parameter.Type.Range

/**
 * Holds ECU parameters together with the sources of their values.
 */
class EcuParameters(
    val ecuInfo: EcuInfo
) {
    var ready = false
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so these resolved
     * texts must stay above the init block that hands them to providers; placed below it, they
     * would not yet be assigned when the providers are built.
     */
    val onText = TextResources.getDatabaseText(1545)
    val offText = TextResources.getDatabaseText(690)
    val completeText = TextResources.getDatabaseText(5814)
    val runningText = TextResources.getDatabaseText(687)
    val openLoopText = TextResources.getDatabaseText(51003)
    val closedLoopText = TextResources.getDatabaseText(51004)
    val unknownText = TextResources.getDatabaseText(3453)
    val faultTextHead = TextResources.getDatabaseText(29)
    val faultTextTail = TextResources.getDatabaseText(28)
    val notSupportedText = TextResources.getDatabaseText(170112)
    /**
     * Filled by addTextParameter; every entry here uses a ConstantText and has no type, mnemonic
     * or units set.
     */
    val textParameters = arrayListOf<ParameterEntry>()
    /**
     * Filled by addValueParameter and addConstantParameter; each entry carries a Parameter type,
     * mnemonic and units.
     */
    val valueParameters = arrayListOf<ParameterEntry>()
    val lambdas = arrayListOf<Lambda>()

    init {
        // The first text parameter reports the name from the EcuInfo passed in, while the calls
        // after it use fixed literal strings.
        addTextParameter(
            158235,
            ecuInfo.name
        )
        addTextParameter(
            21261,
            "W0L0ZCF4841046242"
        )
        addTextParameter(
            51132,
            "EOBD"
        )
        addTextParameter(
            51131,
            "00000011"
        )
        addTextParameter(
            51176,
            "O20P101CA7CP130A"
        )
        addTextParameter(
            51177,
            "0000A383 00007719"
        )

        // CyclingText switches once per second: from 0 to 999 ms it yields onText, from 1000 to
        // 1999 ms it yields offText, and then the pair repeats.
        addValueParameter(
            51116,
            "MIL",
            Type.String,
            Mnemonic.UNDEFINED,
            CyclingText(onText, offText),
            ""
        ) // mil
        addConstantParameter(
            51115,
            "DTC_CNT", Range, Mnemonic.UNDEFINED,
            "2",
            ""
        ) // dtc_cnt
        // Zero decimals makes this provider print whole numbers across a span of 3000, from -1000
        // to 2000.
        addValueParameter(
            1660,
            "",
            Range, Mnemonic.MNEMONIC_PRESSURE_UNITS_KILOPASCAL_BOOST,
            SineValue(-1000f, 2000f, 0),
            "kPa"
        )
        addValueParameter(
            51065,
            "MIS", Type.String, Mnemonic.UNDEFINED,
            CyclingText(completeText, runningText),
            ""
        ) // mis
        // Constant parameters still go into valueParameters, and only their provider never
        // changes.
        addConstantParameter(
            51062,
            "FUEL", Type.String, Mnemonic.UNDEFINED,
            completeText,
            ""
        ) // fuel
        addConstantParameter(
            51059,
            "CCM", Type.String, Mnemonic.UNDEFINED, completeText,
            ""
        ) // ccm
        addConstantParameter(
            51058,
            "CAT", Type.String, Mnemonic.UNDEFINED,
            completeText,
            ""
        ) // cat
        addConstantParameter(
            51066,
            "O2S", Type.String, Mnemonic.UNDEFINED, completeText,
            ""
        ) // o2s
        addConstantParameter(
            51064,
            "HTR", Type.String, Mnemonic.UNDEFINED, completeText,
            ""
        ) // htr
        addValueParameter(
            51118,
            "FUELSYSA",
            Type.String, Mnemonic.UNDEFINED,
            CyclingText(openLoopText, closedLoopText),
            ""
        ) // fuelsysa
        addConstantParameter(
            51119,
            "FUELSYSB",
            Type.String, Mnemonic.UNDEFINED, unknownText,
            ""
        ) // fuelsysb
        // If the entry's request id gives zero offsets, then at t = 0 all four sines are 0, the
        // value sits mid-range and it prints as 50.00.
        addValueParameter(
            51120,
            "LOAD_PCT", Range,
            Mnemonic.MNEMONIC_PERCENT_ENGINE_LOAD_RANGE_0_100, SineValue(0f, 100f),
            "%"
        ) // load_pct
        addValueParameter(
            51121,
            "ECT",
            Range, Mnemonic.MNEMONIC_TEMPERATURE_UNITS_CELSIUS_COOLANT_OPTIMUM_RANGE_80_100,
            SineValue(60f, 100f),
            "°C"
        ) // ect
        addValueParameter(
            51095,
            "SHRTFT1",
            Range, Mnemonic.UNDEFINED,
            SineValue(0f, 100f),
            "%"
        ) // shrtft1
        addValueParameter(
            51052,
            "LONGFT1",
            Range, Mnemonic.UNDEFINED,
            SineValue(0f, 100f),
            "%"
        ) // longft1
        addConstantParameter(
            51123,
            "MAP",
            Range,
            Mnemonic.UNDEFINED,
            "99",
            "kPa"
        ) // map
        addValueParameter(
            51124,
            "RPM", Range,
            Mnemonic.MNEMONIC_ROTATIONAL_FREQUENCY_UNITS_PER_MINUTE_0_9000, SineValue(0f, 8500f),
            "Rpm"
        ) // rpm
        addValueParameter(
            51125,
            "VSS", Range,
            Mnemonic.MNEMONIC_VELOCITY_UNITS_KILOMETER_PER_HOUR, SineValue(0f, 130f, 0),
            "Km/h"
        ) // vss
        addValueParameter(
            51126,
            "SPARKADV",
            Range, Mnemonic.UNDEFINED,
            SineValue(0f, 100f),
            "°"
        ) // sparkadv
        addValueParameter(
            51127,
            "IAT",
            Range,
            Mnemonic.MNEMONIC_TEMPERATURE_UNITS_CELSIUS_INTAKE_AIR, SineValue(-20f, 10f),
            "°C"
        ) // iat
        addValueParameter(
            21552,
            "MAF",
            Range, Mnemonic.UNDEFINED,
            SineValue(0f, 10f),
            "g/s"
        ) // maf
        addValueParameter(
            51129,
            "TP",
            Range, Mnemonic.UNDEFINED,
            SineValue(-20f, 10f),
            "%"
        ) // tp
        addValueParameter(
            51080,
            "O2S12",
            Range, Mnemonic.MNEMONIC_VOLTAGE_UNITS_VOLT_OXYGEN_SENSOR, SineValue(0.2f, 1.4f),
            "V"
        ) // o2s12
        addValueParameter(
            51097,
            "SHRTFT12",
            Range, Mnemonic.UNDEFINED,
            SineValue(0f, 100f),
            "%"
        ) // shrtft12
        addValueParameter(
            51136,
            "MIL_DIST",
            Range, Mnemonic.UNDEFINED,
            SineValue(1000f, 30000f),
            "km"
        ) // mil_dist
        addValueParameter(
            21535,
            "FRP",
            Range, Mnemonic.UNDEFINED,
            SineValue(100f, 1000f),
            "kPa"
        ) // frp
        addValueParameter(
            51040,
            "LAMBDA11",
            Range,
            Mnemonic.MNEMONIC_RATIO_OXYGEN_SENSOR_LAMBDA, SineValue(0.2f, 1.0f),
            ""
        ) // lambda11
        addValueParameter(
            51079,
            "O2S11",
            Range, Mnemonic.MNEMONIC_VOLTAGE_UNITS_VOLT_OXYGEN_SENSOR, SineValue(0.0f, 1.4f),
            "V"
        ) // o2s11
        addValueParameter(
            51067,
            "O2S11",
            Range, Mnemonic.MNEMONIC_CURRENT_UNITS_MILLIAMPER_OXYGEN_SENSOR, SineValue(0.0f, 100f),
            "mA"
        ) // o2s11

        // Lambda names are resolved after all parameters are added, and the three Lambda objects
        // are numbered 1 to 3 in this order.
        val lambda1 = TextResources.getDatabaseText(169070)
        val lambda2 = TextResources.getDatabaseText(169701)
        val lambda3 = TextResources.getDatabaseText(169107)
        lambdas.addAll(listOf(Lambda(1, lambda1), Lambda(2, lambda2), Lambda(3, lambda3)))
    }

    /**
     * The index passed to Parameter is the list size before the add, so the first call gets 0, the
     * second gets 1 and so on; reordering these calls renumbers the entries.
     */
    private fun addTextParameter(textResId: Int,text: String, label: String = "") {
        val name: String = TextResources.getDatabaseText(textResId)
        val parameter = Parameter(textParameters.size, 0, name)
        parameter.setLabel(label)
        textParameters.add(ParameterEntry(parameter, ConstantText(text)))
    }

    /**
     * Resolves the display name from the text resource id, sets type, label, mnemonic and units,
     * and pairs the Parameter with the given provider under the next index in valueParameters.
     * ParameterEntry then hands the parameter's request id to any SineValue, so wave offsets
     * differ between entries.
     */
    fun addValueParameter(
        nameTextResId: Int,
        label: String,
        type: Parameter.Type,
        mnemonic: Mnemonic,
        value: ValueProvider,
        units: String
    ) {
        val name: String = TextResources.getDatabaseText(nameTextResId)
        val parameter = Parameter(valueParameters.size, 0, name)
        parameter.setType(type)
        parameter.setLabel(label)
        parameter.setMnemonic(mnemonic)
        parameter.setUnits(units)
        valueParameters.add(ParameterEntry(parameter, value))
    }

    /**
     * Wraps the fixed string in a ConstantText and delegates to addValueParameter, so the entry
     * looks like any other value parameter except that its reading never changes.
     */
    fun addConstantParameter(
        nameTextResId: Int,
        label: String,
        type: Parameter.Type,
        mnemonic: Mnemonic,
        value: String,
        units: String
    ) {
        val source = ConstantText(value)
        addValueParameter(nameTextResId,label, type, mnemonic, source, units)
    }

    /**
     * Both message arguments are text resource ids rather than texts; their resolved strings are
     * joined with a CR LF line break to form the Dtc message.
     */
    fun createDtc(
        code: String?, name: String?,
        messageHead: Int,
        messageTail: Int,
        type: Int,
        freezeData: Array<Dtc.FreezeData>?
    ): Dtc {
        val messageHeadStr = TextResources.getDatabaseText(messageHead)
        val messageTailStr = TextResources.getDatabaseText(messageTail)
        val text = "$messageHeadStr\r\n$messageTailStr"
        return Dtc(code, name, text, freezeData, type)
    }

    /**
     * Only the name and the text resolved from textResId vary between calls; the other three
     * FreezeData arguments are fixed literals.
     */
    fun createFreezeData(name: String?, textResId: Int): Dtc.FreezeData {
        val nameStr = TextResources.getDatabaseText(textResId)
        return Dtc.FreezeData("7E8", "00", "0.00", name, nameStr)
    }

    /**
     * Returns the Parameter objects of the text entries only; value parameters are not part of
     * this list.
     */
    fun getParameters(): List<Parameter> = textParameters.map { it.parameter }

}
