/*
 * Wraps one native ECU session, identified by an integer handle from EcuDb.loadEcu, together with
 * its EcuInfo and the Connection it was loaded on. Each operation passes the handle to a native
 * method. Session calls return integer codes that become Status, reads return arrays of Dtc, Value
 * or LambdaResult, and getSupport returns a Support listing the parameters, features, lambdas and
 * Access rights the ECU offers. Battery voltage is read through the Connection instead and kept as
 * text for other threads. close releases the native session and leaves the handle at -1.
 */
package eu.veltero.core.ecu;

import android.util.SparseArray;

import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.lambdas.Lambda;
import eu.veltero.core.ecu.lambdas.LambdaResult;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.logger.Logger;
import eu.veltero.obdcon.Connection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Ecu {
    /**
     * Native session handle. EcuDb.loadEcu only builds an Ecu for values above zero, every native
     * call below passes it, and close sets it to -1.
     */
    private int handle;
    private Connection connection;
    private EcuInfo ecuInfo;
    /**
     * Volatile, so a value written by readVoltage on one thread is seen by getCurrentVoltage on
     * another. "-" means no reading, both at start and after the connection returns null.
     */
    private volatile String currentVoltage = "-";
    private String vin = "";

    public Ecu(int handle, EcuInfo ecuInfo, Connection connection) {
        this.handle = handle;
        this.ecuInfo = ecuInfo;
        this.connection = connection;
    }

    private native int nativeBeginSession(int handle);
    private native boolean nativeClearDtc(int handle);
    private native int nativeDisconnect(int handle);
    private native boolean nativeConnect(int handle, ArrayList<String> diagnosticAddress);
    private native void nativeClose(int handle);
    private native Dtc[] nativeReadDtc(int handle);
    private native Value[] nativeReadEcuInfo(int handle, int id);
    private native Value[] nativeReadConfiguration(int handle, int id);
    private native Value[] nativeReadLiveParameter(int handle, int id);
    private native LambdaResult[] nativeReadLambdas(int handle, int lambdaId);
    private native int nativeKeepTransmission(int handle);
    private native Support nativeGetSupport(int handle);
    /**
     * Takes no handle, so the status it reports is not tied to this instance; readDtc reads it
     * right after a failed call to log the cause.
     */
    private native int nativeGetLastStatus();

    /**
     * Any native code other than 0 maps to Status.Unknown, so callers can only tell Ok from not
     * Ok; getLastStatusValue keeps the raw code.
     */
    public Status beginSession() {
        return Status.fromValue(nativeBeginSession(handle));
    }

    public boolean clearDtc() {
        return nativeClearDtc(handle);
    }

    public Status disconnect() {
        return Status.fromValue(nativeDisconnect(handle));
    }

    public Connection getConnection() {
        return connection;
    }

    public synchronized String getCurrentVoltage() {
        return currentVoltage;
    }

    public EcuInfo getEcuInfo() {
        return ecuInfo;
    }

    public void setEcuInfo(EcuInfo ecuInfo) {
        this.ecuInfo = ecuInfo;
    }

    public int getHandle() {
        return handle;
    }

    public Status getLastStatus() {
        return Status.fromValue(nativeGetLastStatus());
    }

    public int getLastStatusValue() {
        return nativeGetLastStatus();
    }

    public Support getSupport() {
        return nativeGetSupport(handle);
    }

    public String getVin() {
        return vin;
    }

    public boolean connect(ArrayList<String> diagnosticAddress) {
        return nativeConnect(handle, diagnosticAddress);
    }

    public Status keepTransmission() {
        return Status.fromValue(nativeKeepTransmission(handle));
    }

    /**
     * Returns null when the native read fails, after logging a warning with the raw last status,
     * so callers must null-check the array.
     */
    public Dtc[] readDtc() {
        Dtc[] dtcs = nativeReadDtc(handle);
        if (dtcs == null) {
            Logger.addWarning(Logger.Tag.Core, "Failed to read dtc status: " + nativeGetLastStatus());
        }
        return dtcs;
    }

    /**
     * Returns null on a failed read without logging. Otherwise each value is tagged with the
     * request id, so callers can tell which request produced it.
     */
    public Value[] readEcuConfiguration(int ecuInfoRequest) {
        Value[] values = nativeReadConfiguration(handle, ecuInfoRequest);
        if (values == null) {
            return null;
        }
        for (Value value : values)
        {
            value.setRequestId(ecuInfoRequest);
        }
        return values;
    }

    /**
     * Same contract as readEcuConfiguration: null on failure, and the request id is stamped on
     * each returned value.
     */
    public Value[] readEcuInfo(int ecuInfoRequest) {
        Value[] values = nativeReadEcuInfo(handle, ecuInfoRequest);
        if (values == null) {
            return null;
        }
        for (Value value : values)
        {
            value.setRequestId(ecuInfoRequest);
        }
        return values;
    }

    /**
     * lambda must be non-null, since its id is read first. A failed read logs a warning and
     * returns null.
     */
    public LambdaResult[] readLambdas(Lambda lambda) {
        LambdaResult[] values = nativeReadLambdas(handle, lambda.getId());
        if (values == null)
        {
            Logger.addWarning(Logger.Tag.Core, "Failed to read lambdas");
        }
        return values;
    }

    /**
     * Unlike the other reads, a failed live read gives an empty array rather than null, so callers
     * can iterate the result without a null check.
     */
    public Value[] readLiveParameter(int liveParameterRequest) {
        Value[] values = nativeReadLiveParameter(handle, liveParameterRequest);
        if (values == null) {
            return new Value[0];
        }
        for (Value value : values)
        {
            value.setRequestId(liveParameterRequest);
        }
        return values;
    }

    /**
     * Uses the Java Connection rather than the native handle and removes every carriage return,
     * e.g. "12.4V\r" becomes "12.4V".
     */
    public void readVoltage() {
        String result = connection.readVoltage();
        if (result == null) {
            currentVoltage = "-";
        } else {
            StringBuilder sb = new StringBuilder();
            for (char ch : result.toCharArray()) {
                if (ch != '\r') {
                    sb.append(ch);
                }
            }
            currentVoltage = sb.toString();
        }
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * After this, the handle is -1 and any later call passes -1 to native code, so close must be
     * the last call on this instance.
     */
    public void close(){
        nativeClose(handle);
        handle = -1;
    }

    public enum Status
    {
        Ok(0),
        Unknown(10000);

        private final int value;
        private static final SparseArray<Status> intToTypeMap = new SparseArray<>();

        Status(int value) {
            this.value = value;
        }

        /**
         * Looks the code up in the map built at class load. With only Ok=0 and Unknown=10000,
         * fromValue(0) gives Ok and fromValue(7) gives Unknown.
         */
        public static Status fromValue(int i) {
            Status type = intToTypeMap.get(i);
            if (type == null)
                type = Unknown;
            return type;
        }

        static {
            // Walks every constant, so a new constant becomes reachable through fromValue without
            // further changes; two constants sharing a value would leave only the later one in the
            // map.
            for (Status type : Status.values()) {
                intToTypeMap.put(type.value, type);
            }
        }

        public int getValue() {
            return value;
        }
    }

    public enum Response
    {
        Unknown(10000);

        private final int value;
        private static final SparseArray<Response> intToTypeMap = new SparseArray<>();

        Response(int value) {
            this.value = value;
        }

        /**
         * Unknown is the only constant, so every input returns Unknown.
         */
        public static Response fromValue(int i) {
            Response type = intToTypeMap.get(i);
            if (type == null)
                type = Unknown;
            return type;
        }

        public int getValue() {
            return value;
        }

        static {
            for (Response type : Response.values()) {
                intToTypeMap.put(type.value, type);
            }
        }
    }

    /**
     * What a loaded ECU offers, as returned by getSupport: ECU info, configuration and live
     * parameter definitions with their request-id-to-name maps, test, adaptation and inspection
     * features, lambdas, and the permitted Access operations.
     */
    public static class Support {
        private Parameter[] ecuInfos;
        private Parameter[] configurations;
        private Map<Integer, String> ecuInfoRequests;
        private Parameter[] liveParameters;
        private Map<Integer, String> liveParameterRequests;
        private Feature[] tests;
        private Feature[] adaptations;
        private Feature[] inspections;
        private  Lambda[] lambdas;
        private Set<Access> access = new HashSet<>();

        /**
         * Both access and lambdas are iterated, so neither may be null. An access value outside
         * 1..12 makes Access.fromValue throw IllegalArgumentException and fails the whole
         * construction. Repeated access values collapse into one Set entry.
         */
        public Support(int[] access, Parameter[] ecuInfoParameters, Parameter[] configurations, HashMap<Integer, String> ecuInfoRequests, Parameter[] liveParameters, HashMap<Integer, String> liveParameterRequests, Feature[] tests, Feature[] adaptations, Feature[] inspections, Lambda[] lambdas) {

            for(int item : access){
                Access result = Access.fromValue(item);
                this.access.add(result);
                Logger.addLog(Logger.Tag.Ecu, "Support access: " + result.toString());
            }

            Logger.addLog(Logger.Tag.Debug, "############## Ecu lambdas ####################");
            for(Lambda item : lambdas){
               Logger.addLog(Logger.Tag.Debug, item.getId() + " - " + item.getName());
            }


            // Arrays and maps are stored as given and the getters return these same references, so
            // a change made by one holder is visible to all.
            this.ecuInfos = ecuInfoParameters;
            this.configurations = configurations;
            this.ecuInfoRequests = ecuInfoRequests;
            this.liveParameters = liveParameters;
            this.liveParameterRequests = liveParameterRequests;
            this.tests = tests;
            this.adaptations = adaptations;
            this.inspections = inspections;
            this.lambdas = lambdas;
        }

        public Set<Access> getAccess() {
            return access;
        }

        public Feature[] getAdaptations() {
            return adaptations;
        }

        public Parameter[] getConfigurations() {
            return configurations;
        }

        public Map<Integer, String> getEcuInfoRequests() {
            return ecuInfoRequests;
        }

        public Parameter[] getEcuInfos() {
            return ecuInfos;
        }

        public Feature[] getInspections() {
            return inspections;
        }

        public Lambda[] getLambdas(){
            return lambdas;
        }

        public Map<Integer, String> getLiveParameterRequests() {
            return liveParameterRequests;
        }

        public Parameter[] getLiveParameters() {
            return liveParameters;
        }

        public Feature[] getTests() {
            return tests;
        }
    }

    /**
     * Numeric codes 1 to 12 for the operations an ECU permits, as received in Support's access
     * array.
     */
    public enum Access{
        RefreshTimeout(1),
        KeepConnection(2),
        ReadFaultCodes(3),
        ClearFaultCodes(4),
        ReadParameters(5),
        ReadEcuInfo(6),
        ReadConfiguration(7),
        ExecuteTest(8),
        ExecuteInspection(9),
        ExecuteAdaptation(10),
        BeginSession(11),
        ExecuteLambda(12);

        private final int value;

        Access(int value) {
            this.value = value;
        }

        /**
         * Linear search over the first 12 constants: fromValue(5) returns ReadParameters, while
         * fromValue(0) or fromValue(13) throws IllegalArgumentException. The bound is fixed, so a
         * thirteenth constant would not be found.
         */
        public static Access fromValue(int value) {
            Access[] values = Access.values();
            for (int i = 0; i < 12; i++) {
                Access item = values[i];
                if (item.value == value) {
                    return item;
                }
            }
            throw new IllegalArgumentException("Failed to create Access from value: " + value);
        }

    }

    /**
     * Indicates to what type given parameter belongs
     */
    public enum ParameterType {
        EcuInfo,
        Configuration,
        LiveParameter
    }



}
