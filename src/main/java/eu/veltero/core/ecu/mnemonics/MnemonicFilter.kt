/*
 * Narrows a parameter list by mnemonic or by mnemonic type through chained calls. Each call
 * replaces the held list and returns the same instance, so every filter builds on the earlier
 * ones. The original list cannot be queried again through this object.
 */
package eu.veltero.core.ecu.mnemonics

import app.ecu.param.ParameterItem

class MnemonicFilter(private var parameters: List<ParameterItem>) {

    fun findAll(): List<ParameterItem> = parameters

    /**
     * Yields null when filtering has left nothing.
     */
    fun findFirst() = parameters.getOrNull(0)

    /**
     * ofType narrows this instance, so after this call every later query sees only that type.
     */
    fun findFirstOfType(type: Mnemonic.Type) = ofType(type).findFirst()

    fun ofEitherMnemonic(vararg mnemonics: Mnemonic): MnemonicFilter {
        parameters = parameters.filter { mnemonics.contains(it.mnemonic) }
        return this
    }

    fun ofType(type: Mnemonic.Type): MnemonicFilter {
        parameters = parameters.filter { it.mnemonic.type == type }
        return this
    }

}
