/*
 * Empty marker interface; it declares no methods and adds no behaviour.
 */
package ecu.api;

public interface EcuMarker {
}
