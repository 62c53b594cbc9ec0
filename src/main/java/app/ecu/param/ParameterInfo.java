/*
 * Copies a Parameter's request id, id and description into plain fields at construction; note
 * starts as an empty string.
 */
package app.ecu.param;

import eu.veltero.core.ecu.parameters.Parameter;

public class ParameterInfo {
    public ParameterInfo(Parameter parameter) {
        this.requestId = parameter.getRequestID();
        this.paramId = parameter.getId();
        this.description = parameter.getDescription();
        this.note = "";
    }
    public int requestId;
    public int paramId;
    public String description;
    public String note;
}
