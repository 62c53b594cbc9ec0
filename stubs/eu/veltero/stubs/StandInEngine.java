// Stand-in for the app's native engine library (the nine .so files MaxiElmApp loads: db, ecu,
// obdcon, logger, resource, ...), which is not in the tree: a plain stand-in for an engine and a
// device. This class is its state and its workings; the Shadow* classes beside it are the Java
// bodies of the `native` / `external` methods and call in here. It keeps what the library keeps
// (open databases, ECU sessions and connections, the fault codes stored in each ECU, the log being
// written), reads its vehicle database from engine-data.json beside it, and computes readings from
// the inputs and from the time since the session began (VehicleModel).
package eu.veltero.stubs;

import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eu.veltero.core.account.license.LicenseResult;
import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.HelpTopic;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.lambdas.Lambda;
import eu.veltero.core.ecu.lambdas.LambdaResult;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.ParameterDomain;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.core.resources.ResourceDatabaseInfo;
import eu.veltero.obdcon.Connection;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StandInEngine {
    /** The data file, as a class path resource (stubs/ is also a test resource root). */
    static final String DATA_RESOURCE = "/eu/veltero/stubs/engine-data.json";
    /** The same file relative to the project directory, for runs where stubs/ is only a source root. */
    static final String DATA_FILE = "stubs/eu/veltero/stubs/engine-data.json";
    /** System property that may name another data file. */
    static final String DATA_PROPERTY = "standin.engineData";

    // Status codes, as the library reports them through its getLastStatus calls.
    static final int OK = 0;
    static final int INVALID_HANDLE = -1;
    static final int FILE_NOT_FOUND = -2;
    static final int CONNECTION_NOT_OPEN = -3;
    static final int NOT_IN_DATABASE = -4;
    static final int NOT_SUPPORTED = -5;
    static final int ECU_NOT_CONNECTED = -6;
    static final int NO_RESPONSE = -7;
    static final int INVALID_VALUE = -8;
    /** ConnectEcuTask reads this one as "unlicensed". */
    static final int UNLICENSED = -17;

    /** The demo adapter's read and write functions, as LibraryManager hands them to Connection.createDemo. */
    static final long DEMO_READ_FUNCTION = 0x5EAD0001L;
    static final long DEMO_WRITE_FUNCTION = 0x3A1E0001L;

    /** Feature.MessageBoxResult icons and ApplicationHandler button/result codes. */
    private static final int ICON_CRITICAL = 0x10, ICON_QUESTION = 0x20, ICON_WARNING = 0x30, ICON_INFORMATION = 0x04;
    private static final int BUTTONS_OK_CANCEL = 0x01, RESULT_OK = 0;

    /** A device takes some time to answer a request; LiveParameterTask polls without pausing. */
    private static final long REQUEST_MILLIS = 25;

    private static JsonObject data;
    private static StandInEngine instance;

    static synchronized StandInEngine get() {
        if (instance == null) {
            instance = new StandInEngine(data());
        }
        return instance;
    }

    /** A new session: everything open is forgotten, the ECUs hold their starting fault codes again. */
    static synchronized StandInEngine restart() {
        if (instance != null) {
            instance.closeLog();
        }
        instance = new StandInEngine(data());
        return instance;
    }

    static synchronized JsonObject data() {
        if (data == null) {
            data = loadData();
        }
        return data;
    }

    private static JsonObject loadData() {
        try {
            String override = System.getProperty(DATA_PROPERTY);
            InputStream in = override != null ? new FileInputStream(override)
                    : StandInEngine.class.getResourceAsStream(DATA_RESOURCE);
            if (in == null) {
                in = new FileInputStream(new File(System.getProperty("user.dir"), DATA_FILE));
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in engine data not found: " + DATA_RESOURCE, e);
        }
    }

    // ---------------------------------------------------------------- state

    private final JsonObject db;
    private final VehicleModel model;
    private final long sessionStart = System.nanoTime();
    private int nextHandle = 1;

    private int ecuStatus = OK;
    private int resourceStatus = OK;
    private int connectionStatus = OK;

    private final Map<Integer, String> resourceFiles = new HashMap<>();
    private final Map<Integer, String> databases = new HashMap<>();
    private final Map<Integer, Link> connections = new HashMap<>();
    private final Map<Integer, EcuSession> ecus = new HashMap<>();
    /** Fault codes stored in each ECU unit of the car, by unit name. */
    private final Map<String, List<JsonObject>> faultMemory = new HashMap<>();
    private final Set<Integer> licensedManufacturers = new HashSet<>();
    private final Map<Integer, PowerMeter> powerMeters = new HashMap<>();
    private int openConnectionScopes;
    private double fanDuty;
    private Writer log;
    private String logPath;
    private String lastCommunicationError = "";

    private StandInEngine(JsonObject db) {
        this.db = db;
        this.model = new VehicleModel(vehicle().get("idleRpm").getAsDouble());
        for (Map.Entry<String, JsonElement> unit : db.getAsJsonObject("dtcs").entrySet()) {
            List<JsonObject> codes = new ArrayList<>();
            for (JsonElement code : unit.getValue().getAsJsonArray()) {
                codes.add(code.getAsJsonObject());
            }
            faultMemory.put(unit.getKey(), codes);
        }
    }

    /** An adapter connection created by one of the Connection.create* calls. */
    private static final class Link {
        final int handle;
        final String kind;
        final String address;
        boolean open = true;
        final StringBuilder replies = new StringBuilder();
        boolean echo = true;

        Link(int handle, String kind, String address) {
            this.handle = handle;
            this.kind = kind;
            this.address = address;
        }
    }

    /** An ECU loaded on a connection. */
    private static final class EcuSession {
        final int handle;
        final JsonObject ecu;
        final boolean obd;
        final String unit;
        final JsonObject support;
        final int connection;
        final ApplicationHandler handler;
        boolean connected;

        EcuSession(int handle, JsonObject ecu, boolean obd, String unit, JsonObject support, int connection,
                   ApplicationHandler handler) {
            this.handle = handle;
            this.ecu = ecu;
            this.obd = obd;
            this.unit = unit;
            this.support = support;
            this.connection = connection;
            this.handler = handler;
        }
    }

    /** Power from successive (time, speed) samples, per HorsePowerCalculator handle. */
    private static final class PowerMeter {
        double mass;
        boolean hasSample;
        double time;
        double speed;
    }

    double seconds() {
        return (System.nanoTime() - sessionStart) / 1e9;
    }

    /** The demo car stands still until the given session time (s), then pulls away at full throttle (DemoDrive). */
    synchronized void launchAt(double seconds) {
        model.launchAt = seconds;
    }

    /** The outside air temperature (°C) of the demo car (DemoDrive). */
    synchronized void ambient(double celsius) {
        model.ambient = celsius;
    }

    private JsonObject vehicle() {
        return db.getAsJsonObject("vehicle");
    }

    // ---------------------------------------------------------------- library, build information

    synchronized boolean initialize(String databasePath) {
        boolean found = databasePath != null && new File(databasePath).isFile();
        ecuStatus = found ? OK : FILE_NOT_FOUND;
        trace("Library initialized with " + databasePath + (found ? "" : " (file not found)"));
        return found;
    }

    String libraryVersion() {
        return db.getAsJsonObject("library").get("version").getAsString();
    }

    String libraryBuildDate() {
        return db.getAsJsonObject("library").get("built").getAsString();
    }

    // ---------------------------------------------------------------- resource (text) databases

    /** Language database files in dir that match pattern ("maxiElm.*.db"), the * being the language. */
    synchronized ResourceDatabaseInfo[] availableResources(String dir, String pattern) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            resourceStatus = FILE_NOT_FOUND;
            return null;
        }
        Pattern glob = Pattern.compile(Pattern.quote(pattern).replace("*", "\\E(.+)\\Q"));
        List<ResourceDatabaseInfo> infos = new ArrayList<>();
        Arrays.sort(files);
        for (File file : files) {
            Matcher matcher = glob.matcher(file.getName());
            if (file.isFile() && matcher.matches()) {
                infos.add(new ResourceDatabaseInfo(matcher.group(1), file.getAbsolutePath(), versionOf(file)));
            }
        }
        resourceStatus = OK;
        return infos.toArray(new ResourceDatabaseInfo[0]);
    }

    synchronized int openResource(String file) {
        if (file == null || !new File(file).isFile()) {
            resourceStatus = FILE_NOT_FOUND;
            return -1;
        }
        int handle = nextHandle++;
        resourceFiles.put(handle, file);
        resourceStatus = OK;
        return handle;
    }

    synchronized int closeResource(int handle) {
        resourceStatus = resourceFiles.remove(handle) != null ? OK : INVALID_HANDLE;
        return resourceStatus;
    }

    synchronized int resourceStatus() {
        return resourceStatus;
    }

    /** The text with the given id in an open language database, null when it holds none ("texts"). */
    synchronized String resourceText(int handle, int id) {
        JsonElement text = db.has("texts") ? db.getAsJsonObject("texts").get(Integer.toString(id)) : null;
        resourceStatus = resourceFiles.containsKey(handle) ? OK : INVALID_HANDLE;
        return resourceStatus == OK && text != null ? text.getAsString() : null;
    }

    // ---------------------------------------------------------------- vehicle database

    String databaseVersion() {
        return db.getAsJsonObject("database").get("version").getAsString();
    }

    /**
     * The version of a database file: the one the file names ("..., version 2", as the account
     * server stand-in serves its downloads), else the data file's (the databases in the assets).
     */
    private String versionOf(File file) {
        try {
            Matcher matcher = Pattern.compile("version (\\S+)").matcher(
                    new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8));
            if (matcher.find()) return matcher.group(1);
        } catch (IOException e) {
            // unreadable: the data file's version
        }
        return databaseVersion();
    }

    synchronized int openDatabase(EcuDb.Info info, String path) {
        if (path == null || !new File(path).isFile()) {
            ecuStatus = FILE_NOT_FOUND;
            return -1;
        }
        JsonObject database = db.getAsJsonObject("database");
        ReflectionHelpers.setField(info, "version", versionOf(new File(path)));
        ReflectionHelpers.setField(info, "created", database.get("created").getAsString());
        List<HelpTopic> topics = new ArrayList<>();
        for (JsonElement topic : database.getAsJsonArray("helpTopics")) {
            JsonArray ids = topic.getAsJsonArray();
            topics.add(new HelpTopic(ids.get(0).getAsInt(), ids.get(1).getAsInt()));
        }
        ReflectionHelpers.callInstanceMethod(info, "setHelpTopics",
                ClassParameter.from(HelpTopic[].class, topics.toArray(new HelpTopic[0])));
        int handle = nextHandle++;
        databases.put(handle, path);
        ecuStatus = OK;
        trace("Database opened: " + path);
        return handle;
    }

    synchronized void closeDatabase(int handle) {
        ecuStatus = databases.remove(handle) != null ? OK : INVALID_HANDLE;
    }

    synchronized int ecuStatus() {
        return ecuStatus;
    }

    private boolean databaseOpen(int handle) {
        if (!databases.containsKey(handle)) {
            ecuStatus = INVALID_HANDLE;
            return false;
        }
        return true;
    }

    synchronized Manufacturer[] manufacturers(int dbHandle) {
        if (!databaseOpen(dbHandle)) {
            return null;
        }
        List<Manufacturer> result = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray("manufacturers")) {
            JsonObject m = element.getAsJsonObject();
            result.add(new Manufacturer(m.get("id").getAsInt(), m.get("name").getAsString(),
                    m.get("findEngine").getAsBoolean()));
        }
        ecuStatus = OK;
        return result.toArray(new Manufacturer[0]);
    }

    /** The OBD-II protocols for manufacturer 1, else the ECUs that the database has for that make. */
    synchronized EcuInfo[] availableEcus(int dbHandle, int manufacturerId) {
        if (!databaseOpen(dbHandle)) {
            return null;
        }
        List<EcuInfo> result = new ArrayList<>();
        if (manufacturerId == Manufacturer.getObdII().getId()) {
            for (JsonElement element : db.getAsJsonArray("protocols")) {
                JsonObject p = element.getAsJsonObject();
                result.add(new EcuInfo(p.get("id").getAsInt(), 0, "", "", 0, 0, "OBD II", 0, "", "",
                        p.get("name").getAsString(), false, false, false, false));
            }
        } else {
            for (JsonElement element : db.getAsJsonArray("ecus")) {
                JsonObject e = element.getAsJsonObject();
                if (e.get("manufacturer").getAsInt() == manufacturerId) {
                    result.add(ecuInfo(e));
                }
            }
        }
        ecuStatus = OK;
        return result.toArray(new EcuInfo[0]);
    }

    private static EcuInfo ecuInfo(JsonObject e) {
        return new EcuInfo(e.get("id").getAsInt(), e.get("carId").getAsInt(), e.get("car").getAsString(),
                e.get("year").getAsString(), e.get("yearId").getAsInt(), e.get("systemId").getAsInt(),
                e.get("system").getAsString(), e.get("engineId").getAsInt(), e.get("engineName").getAsString(),
                e.get("ecuName").getAsString(), e.get("name").getAsString(), e.get("engine").getAsBoolean(),
                e.get("diesel").getAsBoolean(), e.get("petrol").getAsBoolean(),
                e.get("manufacturer").getAsInt() == Manufacturer.DEMO_ID);
    }

    private boolean licensed(int manufacturerId) {
        return manufacturerId == Manufacturer.DEMO_ID || licensedManufacturers.contains(manufacturerId);
    }

    /** Asks the car over the connection which of the make's engines for that car and year answers. */
    synchronized EcuDb.NativeFindEngineResult findEngine(int connection, int dbHandle, int manufacturerId,
                                                         int carId, int year) {
        if (!databaseOpen(dbHandle)) {
            return findEngineResult(false, 0, 0, "Database is not open");
        }
        if (!linkOpen(connection)) {
            ecuStatus = CONNECTION_NOT_OPEN;
            return findEngineResult(false, 0, 0, "No connection with the interface");
        }
        if (!licensed(manufacturerId)) {
            ecuStatus = UNLICENSED;
            return findEngineResult(false, 0, 0, "Manufacturer is not licensed");
        }
        for (JsonElement element : db.getAsJsonArray("ecus")) {
            JsonObject e = element.getAsJsonObject();
            if (e.get("manufacturer").getAsInt() == manufacturerId && e.get("carId").getAsInt() == carId
                    && (e.get("yearId").getAsInt() == year || e.get("year").getAsString().equals(Integer.toString(year)))
                    && e.get("engine").getAsBoolean() && e.get("installed").getAsBoolean()) {
                ecuStatus = OK;
                trace("Engine found: " + e.get("engineName").getAsString());
                return findEngineResult(true, e.get("id").getAsInt(), e.get("engineId").getAsInt(),
                        e.get("engineName").getAsString());
            }
        }
        ecuStatus = NO_RESPONSE;
        return findEngineResult(false, 0, 0, "No engine of this car and year answers");
    }

    private static EcuDb.NativeFindEngineResult findEngineResult(boolean success, int ecuId, int engineId, String message) {
        return ReflectionHelpers.callConstructor(EcuDb.NativeFindEngineResult.class,
                ClassParameter.from(boolean.class, success), ClassParameter.from(int.class, ecuId),
                ClassParameter.from(int.class, engineId), ClassParameter.from(String.class, message));
    }

    // ---------------------------------------------------------------- licence

    /** No licence is held here: every key is refused and no manufacturer is licensed. */
    synchronized LicenseResult setLicense(Set<Integer> manufacturersAccess) {
        licensedManufacturers.clear();
        trace("Licence refused");
        return new LicenseResult(false, 0, 0, 0);
    }

    // ---------------------------------------------------------------- ECU sessions

    synchronized int loadEcu(ApplicationHandler handler, int dbHandle, int connection, int ecuId, int carId,
                             int yearId, int systemId) {
        if (!databaseOpen(dbHandle)) {
            return -1;
        }
        if (!linkOpen(connection)) {
            ecuStatus = CONNECTION_NOT_OPEN;
            return -1;
        }
        JsonObject entry = null;
        boolean obd = false;
        for (JsonElement element : db.getAsJsonArray("protocols")) {
            if (element.getAsJsonObject().get("id").getAsInt() == ecuId && carId == 0) {
                entry = element.getAsJsonObject();
                obd = true;
            }
        }
        for (JsonElement element : db.getAsJsonArray("ecus")) {
            JsonObject e = element.getAsJsonObject();
            if (e.get("id").getAsInt() == ecuId && e.get("carId").getAsInt() == carId
                    && e.get("yearId").getAsInt() == yearId && e.get("systemId").getAsInt() == systemId) {
                entry = e;
            }
        }
        if (entry == null) {
            ecuStatus = NOT_IN_DATABASE;
            return -1;
        }
        String unit = obd ? vehicle().get("obdUnit").getAsString() : entry.get("unit").getAsString();
        String supportName = obd ? "obd" : entry.get("support").getAsString();
        JsonObject support = db.getAsJsonObject("supports").getAsJsonObject(supportName);
        int handle = nextHandle++;
        ecus.put(handle, new EcuSession(handle, entry, obd, unit, support, connection, handler));
        ecuStatus = OK;
        trace("ECU loaded: " + entry.get("name").getAsString() + " (id " + ecuId + ") on connection " + connection);
        if (handler != null) {
            progress(handler, "progressRange", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 2));
            progress(handler, "progressText", ClassParameter.from(String.class, "Loading " + entry.get("name").getAsString()));
            progress(handler, "progressValue", ClassParameter.from(int.class, 2));
        }
        return handle;
    }

    /** ApplicationHandler's progress callbacks are private: the library calls them as native code does. */
    private static void progress(ApplicationHandler handler, String method, ClassParameter<?>... args) {
        ReflectionHelpers.callInstanceMethod(handler, method, args);
    }

    private EcuSession session(int handle) {
        EcuSession session = ecus.get(handle);
        if (session == null) {
            ecuStatus = INVALID_HANDLE;
        }
        return session;
    }

    /** The session, if it is connected and its connection is still open; else null with the status set. */
    private EcuSession connected(int handle) {
        EcuSession session = session(handle);
        if (session == null) {
            return null;
        }
        if (!session.connected) {
            ecuStatus = ECU_NOT_CONNECTED;
            return null;
        }
        if (!linkOpen(session.connection)) {
            ecuStatus = CONNECTION_NOT_OPEN;
            return null;
        }
        return session;
    }

    private String address(EcuSession session) {
        if (!session.obd) {
            return session.ecu.get("address").getAsString();
        }
        for (JsonElement element : db.getAsJsonArray("ecus")) {
            JsonObject e = element.getAsJsonObject();
            if (e.get("unit").getAsString().equals(session.unit) && e.get("installed").getAsBoolean()) {
                return e.get("address").getAsString();
            }
        }
        return "7E8";
    }

    /**
     * Starts the diagnostic session: the make must be licensed (the demo make always is), an OBD-II
     * protocol must be the car's own or automatic detection, and the ECU must be fitted to the car.
     * Fills in the ECU's diagnostic address.
     */
    synchronized boolean connect(int handle, List<String> diagnosticAddress) {
        EcuSession session = session(handle);
        if (session == null) {
            return false;
        }
        if (!linkOpen(session.connection)) {
            ecuStatus = CONNECTION_NOT_OPEN;
            return false;
        }
        int manufacturer = session.obd ? Manufacturer.getObdII().getId() : session.ecu.get("manufacturer").getAsInt();
        if (!licensed(manufacturer)) {
            ecuStatus = UNLICENSED;
            trace("Connect refused: manufacturer " + manufacturer + " is not licensed");
            return false;
        }
        boolean answers;
        if (session.obd) {
            int protocol = session.ecu.get("id").getAsInt();
            answers = protocol == 1 || protocol == vehicle().get("protocol").getAsInt();
        } else {
            answers = session.ecu.get("installed").getAsBoolean();
        }
        if (!answers) {
            ecuStatus = NO_RESPONSE;
            trace("Connect failed: no answer from " + session.ecu.get("name").getAsString());
            return false;
        }
        session.connected = true;
        if (diagnosticAddress != null) {
            diagnosticAddress.add(address(session));
        }
        ecuStatus = OK;
        trace("Connected with " + session.ecu.get("name").getAsString() + " at " + address(session));
        return true;
    }

    synchronized int disconnect(int handle) {
        EcuSession session = session(handle);
        if (session == null) {
            return INVALID_HANDLE;
        }
        session.connected = false;
        trace("Disconnected from " + session.ecu.get("name").getAsString());
        return ecuStatus = OK;
    }

    synchronized void closeEcu(int handle) {
        ecuStatus = ecus.remove(handle) != null ? OK : INVALID_HANDLE;
    }

    synchronized int beginSession(int handle) {
        return connected(handle) != null ? (ecuStatus = OK) : ecuStatus;
    }

    /** 0 while the ECU answers on an open connection, else the connection counts as lost. */
    synchronized int keepTransmission(int handle) {
        return connected(handle) != null ? OK : ecuStatus;
    }

    synchronized Ecu.Support support(int handle) {
        EcuSession session = session(handle);
        if (session == null) {
            return null;
        }
        JsonObject s = session.support;
        HashMap<Integer, String> infoRequests = new HashMap<>();
        HashMap<Integer, String> liveRequests = new HashMap<>();
        Parameter[] infos = parameters(s.getAsJsonArray("info"), infoRequests);
        Parameter[] configurations = parameters(s.getAsJsonArray("configuration"), new HashMap<>());
        Parameter[] live = parameters(s.getAsJsonArray("live"), liveRequests);
        List<Lambda> lambdas = new ArrayList<>();
        for (JsonElement id : s.getAsJsonArray("lambdas")) {
            JsonObject lambda = byId("lambdas", id.getAsInt());
            lambdas.add(new Lambda(lambda.get("id").getAsInt(), lambda.get("name").getAsString()));
        }
        ecuStatus = OK;
        return new Ecu.Support(ints(s.getAsJsonArray("access")), infos, configurations, infoRequests, live,
                liveRequests, features(s.getAsJsonArray("tests")), features(s.getAsJsonArray("adaptations")),
                features(s.getAsJsonArray("inspections")), lambdas.toArray(new Lambda[0]));
    }

    private JsonObject byId(String list, int id) {
        for (JsonElement element : db.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("engine-data.json: no " + list + " entry with id " + id);
    }

    private static int[] ints(JsonArray array) {
        int[] result = new int[array.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.get(i).getAsInt();
        }
        return result;
    }

    /** The texts of a feature parameter's check boxes or radio buttons. */
    private static String[] enums(JsonObject parameter) {
        List<String> enums = new ArrayList<>();
        if (parameter.has("enums")) {
            for (JsonElement element : parameter.getAsJsonArray("enums")) {
                enums.add(element.getAsString());
            }
        }
        return enums.toArray(new String[0]);
    }

    private static boolean isText(JsonObject parameter) {
        return !parameter.has("decimals");
    }

    private Parameter[] parameters(JsonArray ids, Map<Integer, String> requests) {
        List<Parameter> result = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject p = byId("parameters", id.getAsInt());
            boolean text = isText(p);
            result.add(new Parameter(p.get("request").getAsInt(), p.get("id").getAsInt(), p.get("name").getAsString(),
                    text ? "" : p.get("units").getAsString(), "standin-" + p.get("id").getAsInt(), text ? 0 : 1,
                    text ? 0f : p.get("min").getAsFloat(), text ? 0f : p.get("max").getAsFloat(), 0,
                    text ? -1 : p.get("mnemonic").getAsInt(), p.get("label").getAsString()));
            if (!requests.containsKey(p.get("request").getAsInt())) {
                requests.put(p.get("request").getAsInt(), p.get("name").getAsString());
            }
        }
        return result.toArray(new Parameter[0]);
    }

    private Feature[] features(JsonArray ids) {
        List<Feature> result = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject f = byId("features", id.getAsInt());
            List<FeatureParameter> parameters = new ArrayList<>();
            for (JsonElement element : f.getAsJsonArray("parameters")) {
                JsonObject p = element.getAsJsonObject();
                parameters.add(new FeatureParameter(false, p.get("description").getAsString(),
                        new ParameterDomain(p.get("min").getAsDouble(), p.get("max").getAsDouble(), true,
                                p.get("domain").getAsInt()),
                        p.get("decimals").getAsInt(), p.get("validChars").getAsString(), enums(p)));
            }
            List<Action> actions = new ArrayList<>();
            for (JsonElement element : f.getAsJsonArray("actions")) {
                JsonObject a = element.getAsJsonObject();
                actions.add(new Action(a.get("id").getAsInt(), a.get("function").getAsString(),
                        a.get("description").getAsString(), a.get("isLong").getAsInt(), a.get("withParameters").getAsBoolean()));
            }
            result.add(new Feature(f.get("id").getAsInt(), f.get("name").getAsString(), "Close",
                    new Action(0, "read", "Read", 0, false), actions.toArray(new Action[0]),
                    parameters.toArray(new FeatureParameter[0]), new int[]{f.get("info").getAsInt()},
                    f.get("type").getAsInt()));
        }
        return result.toArray(new Feature[0]);
    }

    private static boolean listed(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** The values one request of the given kind ("info", "configuration", "live") answers. */
    Value[] read(int handle, String kind, int requestId) {
        pause();
        synchronized (this) {
            EcuSession session = connected(handle);
            if (session == null) {
                return null;
            }
            List<Value> values = new ArrayList<>();
            double t = seconds();
            for (JsonElement id : session.support.getAsJsonArray(kind)) {
                JsonObject p = byId("parameters", id.getAsInt());
                if (p.get("request").getAsInt() == requestId) {
                    values.add(value(session, p, t));
                }
            }
            if (values.isEmpty()) {
                ecuStatus = NOT_SUPPORTED;
                return null;
            }
            ecuStatus = OK;
            StringBuilder line = new StringBuilder("Read " + kind + " request " + requestId + ":");
            for (Value v : values) {
                line.append(' ').append(v.getValue()).append(v.getUnits());
            }
            trace(line.toString());
            return values.toArray(new Value[0]);
        }
    }

    private Value value(EcuSession session, JsonObject p, double t) {
        String address = address(session);
        if (isText(p)) {
            return new Value(address, p.get("id").getAsInt(), 0, 0, 0, text(session, p.get("quantity").getAsString()), "",
                    new ParameterDomain(0, 0, false, ParameterDomain.Type.String.getValue()));
        }
        int decimals = p.get("decimals").getAsInt();
        double reading = model.value(p.get("quantity").getAsString(), t, fanDuty);
        ParameterDomain.Type type = decimals == 0 ? ParameterDomain.Type.Int : ParameterDomain.Type.Double;
        return new Value(address, p.get("id").getAsInt(), 0, 0, 0, format(reading, decimals), p.get("units").getAsString(),
                new ParameterDomain(p.get("min").getAsDouble(), p.get("max").getAsDouble(), true, type.getValue()));
    }

    private String text(EcuSession session, String quantity) {
        switch (quantity) {
            case "protocol":
                return byId("protocols", vehicle().get("protocol").getAsInt()).get("name").getAsString();
            case "vin":
            case "calibration":
            case "coding":
                return vehicle().get(quantity).getAsString();
            case "mil":
                return storedCodes(session.unit) > 0 ? "On" : "Off";
            case "dtcCount":
                return Integer.toString(storedCodes(session.unit));
            case "ecuName":
                if (!session.obd) {
                    return session.ecu.get("ecuName").getAsString();
                }
                for (JsonElement element : db.getAsJsonArray("ecus")) {
                    JsonObject e = element.getAsJsonObject();
                    if (e.get("unit").getAsString().equals(session.unit) && e.get("installed").getAsBoolean()) {
                        return e.get("ecuName").getAsString();
                    }
                }
                return "";
            default:
                throw new IllegalStateException("engine-data.json: unknown text quantity " + quantity);
        }
    }

    private int storedCodes(String unit) {
        int count = 0;
        for (JsonObject code : faultMemory.get(unit)) {
            if (code.get("type").getAsString().equals("Stored")) {
                count++;
            }
        }
        return count;
    }

    private static String format(double value, int decimals) {
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", value);
    }

    Dtc[] readDtc(int handle) {
        pause();
        synchronized (this) {
            EcuSession session = connected(handle);
            if (session == null) {
                return null;
            }
            List<Dtc> result = new ArrayList<>();
            for (JsonObject code : faultMemory.get(session.unit)) {
                result.add(new Dtc(code.get("code").getAsString(), code.get("type").getAsString(),
                        code.get("description").getAsString(), freezeFrame(session, code.get("frozenAt").getAsDouble()),
                        code.get("explanation").getAsInt()));
            }
            ecuStatus = OK;
            trace("Read DTC: " + result.size() + " code(s) in " + session.unit);
            return result.toArray(new Dtc[0]);
        }
    }

    /** The engine speed, vehicle speed, coolant temperature and load when the code was stored. */
    private Dtc.FreezeData[] freezeFrame(EcuSession session, double t) {
        List<Dtc.FreezeData> frame = new ArrayList<>();
        for (int id : new int[]{12, 13, 14, 15}) {
            JsonObject p = byId("parameters", id);
            frame.add(new Dtc.FreezeData(address(session), "00",
                    format(model.value(p.get("quantity").getAsString(), t, 0), p.get("decimals").getAsInt()),
                    p.get("units").getAsString(), p.get("name").getAsString()));
        }
        return frame.toArray(new Dtc.FreezeData[0]);
    }

    synchronized boolean clearDtc(int handle) {
        EcuSession session = connected(handle);
        if (session == null) {
            return false;
        }
        if (!listed(session.support.getAsJsonArray("access"), Ecu.Access.ClearFaultCodes.ordinal() + 1)) {
            ecuStatus = NOT_SUPPORTED;
            return false;
        }
        int cleared = faultMemory.get(session.unit).size();
        faultMemory.get(session.unit).clear();
        ecuStatus = OK;
        trace("Clear DTC: " + cleared + " code(s) cleared in " + session.unit);
        return true;
    }

    LambdaResult[] readLambdas(int handle, int lambdaId) {
        pause();
        synchronized (this) {
            EcuSession session = connected(handle);
            if (session == null) {
                return null;
            }
            if (!listed(session.support.getAsJsonArray("lambdas"), lambdaId)) {
                ecuStatus = NOT_SUPPORTED;
                return null;
            }
            double t = seconds();
            List<LambdaResult> results = new ArrayList<>();
            for (JsonElement element : byId("lambdas", lambdaId).getAsJsonArray("results")) {
                JsonObject r = element.getAsJsonObject();
                int decimals = r.get("decimals").getAsInt();
                double value = model.value(r.get("quantity").getAsString(), t, fanDuty);
                double min = r.get("min").getAsDouble();
                double max = r.get("max").getAsDouble();
                results.add(new LambdaResult(value >= min && value <= max ? 1 : 0, r.get("id").getAsString(),
                        r.get("name").getAsString(), r.get("units").getAsString(), format(value, decimals),
                        format(min, decimals), format(max, decimals)));
            }
            ecuStatus = OK;
            trace("Read lambda " + lambdaId + ": " + results.size() + " result(s)");
            return results.toArray(new LambdaResult[0]);
        }
    }

    // ---------------------------------------------------------------- features

    private JsonObject feature(EcuSession session, int featureId, int type) {
        String list = type == 0 ? "tests" : type == 1 ? "inspections" : "adaptations";
        if (!listed(session.support.getAsJsonArray(list), featureId)) {
            ecuStatus = NOT_SUPPORTED;
            return null;
        }
        return byId("features", featureId);
    }

    synchronized boolean readFeature(int handle, int featureId, String[] parameters, List<Value> results, int type) {
        EcuSession session = connected(handle);
        JsonObject f = session == null ? null : feature(session, featureId, type);
        if (f == null) {
            return false;
        }
        double t = seconds();
        int index = 0;
        for (JsonElement element : f.getAsJsonArray("parameters")) {
            JsonObject p = element.getAsJsonObject();
            double reading = model.value(p.get("quantity").getAsString(), t, fanDuty);
            results.add(new Value(address(session), index++, 0, 0, 0, format(reading, p.get("decimals").getAsInt()), "",
                    new ParameterDomain(p.get("min").getAsDouble(), p.get("max").getAsDouble(), true, p.get("domain").getAsInt())));
        }
        ecuStatus = OK;
        trace("Read feature " + f.get("name").getAsString());
        return true;
    }

    /**
     * Runs one action of a feature. An action that needs the user's go-ahead asks through the
     * ApplicationHandler the ECU was loaded with (this blocks until the user answers).
     */
    Feature.MessageBoxResult executeFeature(int handle, int featureId, int actionId, String[] parameters, int type) {
        JsonObject f;
        JsonObject action = null;
        ApplicationHandler handler;
        synchronized (this) {
            EcuSession session = connected(handle);
            f = session == null ? null : feature(session, featureId, type);
            if (f == null) {
                return null;
            }
            for (JsonElement element : f.getAsJsonArray("actions")) {
                if (element.getAsJsonObject().get("id").getAsInt() == actionId) {
                    action = element.getAsJsonObject();
                }
            }
            if (action == null) {
                ecuStatus = NOT_SUPPORTED;
                return null;
            }
            handler = session.handler != null ? session.handler : ApplicationHandler.getInstance();
        }
        String name = f.get("name").getAsString();
        if (action.has("ask")) {
            int answer = handler.messageBox(ICON_QUESTION, name, action.get("ask").getAsString(), BUTTONS_OK_CANCEL);
            if (answer != RESULT_OK) {
                trace("Feature " + name + ": cancelled by the user");
                return messageBoxResult(ICON_WARNING, name + ": cancelled");
            }
        }
        synchronized (this) {
            switch (action.get("function").getAsString()) {
                case "fanOn": {
                    double duty;
                    try {
                        duty = Double.parseDouble(parameters.length > 0 ? parameters[0].trim() : "");
                    } catch (NumberFormatException e) {
                        duty = -1;
                    }
                    if (duty < 0 || duty > 100) {
                        ecuStatus = INVALID_VALUE;
                        return messageBoxResult(ICON_CRITICAL, name + ": the duty must be 0 to 100 %");
                    }
                    progress(handler, "progressText", ClassParameter.from(String.class, "Switching on " + name));
                    fanDuty = duty;
                    break;
                }
                case "fanOff":
                    fanDuty = 0;
                    break;
                default:
                    ecuStatus = NOT_SUPPORTED;
                    return null;
            }
            ecuStatus = OK;
            String result = fanDuty > 0 ? String.format(Locale.US, "%s running at %.0f %%", name, fanDuty) : name + " switched off";
            trace("Feature " + name + ": " + result);
            return messageBoxResult(ICON_INFORMATION, result);
        }
    }

    private static Feature.MessageBoxResult messageBoxResult(int icon, String text) {
        return ReflectionHelpers.callConstructor(Feature.MessageBoxResult.class,
                ClassParameter.from(int.class, icon), ClassParameter.from(String.class, text));
    }

    /** The adapter test of the settings screen: the ELM327 identifies itself and reads the battery. */
    synchronized eu.veltero.core.ecu.Elm327.Result testAdapter(int connection) {
        Link link = connections.get(connection);
        if (link == null || !link.open) {
            return new eu.veltero.core.ecu.Elm327.Result(CONNECTION_NOT_OPEN, false, "No response from the interface");
        }
        elmReply(link, "ATE0");
        String id = elmReply(link, "ATI").replace("\r", "").replace(">", "").trim();
        String voltage = elmReply(link, "ATRV").replace("\r", "").replace(">", "").trim();
        boolean obd = elmReply(link, "0100").startsWith("41");
        trace("Adapter test: " + id + ", " + voltage + (obd ? ", vehicle answers" : ""));
        return new eu.veltero.core.ecu.Elm327.Result(OK, obd, id + ", " + voltage);
    }

    // ---------------------------------------------------------------- adapter connections

    private boolean linkOpen(int handle) {
        Link link = connections.get(handle);
        return link != null && link.open;
    }

    synchronized void initializeConnection() {
        openConnectionScopes++;
    }

    synchronized void finalizeConnection() {
        openConnectionScopes = Math.max(0, openConnectionScopes - 1);
    }

    synchronized int connectionStatus() {
        return connectionStatus;
    }

    private boolean wifiAdapterAt(String address, int port) {
        for (JsonElement element : db.getAsJsonObject("adapter").getAsJsonArray("wifi")) {
            if (element.getAsString().equals(address + ":" + port)) {
                return true;
            }
        }
        return false;
    }

    /** The protocol number (1 TCP, 2 UDP) of the Wi-Fi adapter at address:port, 0 if none answers. */
    synchronized int availableWifi(String address, int port) {
        if (!wifiAdapterAt(address, port)) {
            connectionStatus = Connection.Status.INTERFACE_NOT_FOUND.getValue();
            return 0;
        }
        connectionStatus = OK;
        return db.getAsJsonObject("adapter").get("wifiProtocol").getAsInt();
    }

    synchronized Connection createWifi(String address, int port, int protocol) {
        if (!wifiAdapterAt(address, port) || protocol != db.getAsJsonObject("adapter").get("wifiProtocol").getAsInt()) {
            connectionStatus = Connection.Status.INTERFACE_NOT_FOUND.getValue();
            return null;
        }
        return link("wifi", address + ":" + port);
    }

    synchronized Connection createBluetooth(String address, List<Connection.PortInfo> bonded) {
        for (Connection.PortInfo info : bonded) {
            if (info.address != null && info.address.equals(address)) {
                return link("bluetooth", address);
            }
        }
        connectionStatus = Connection.Status.INTERFACE_NOT_FOUND.getValue();
        return null;
    }

    synchronized Connection createUsb(long location, List<Connection.PortInfo> attached) {
        for (Connection.PortInfo info : attached) {
            if (info.location == location) {
                return link("usb", Long.toString(location));
            }
        }
        connectionStatus = Connection.Status.INTERFACE_NOT_FOUND.getValue();
        return null;
    }

    synchronized Connection createDemo(long writeFunction, long readFunction) {
        if (writeFunction != DEMO_WRITE_FUNCTION || readFunction != DEMO_READ_FUNCTION) {
            connectionStatus = Connection.Status.APPLICATION_ERROR.getValue();
            return null;
        }
        return link("demo", "demo");
    }

    private Connection link(String kind, String address) {
        int handle = nextHandle++;
        connections.put(handle, new Link(handle, kind, address));
        connectionStatus = OK;
        trace("Connection " + handle + " created: " + kind + " " + address);
        return ReflectionHelpers.callConstructor(Connection.class, ClassParameter.from(int.class, handle));
    }

    synchronized Connection.Status closeConnection(int handle) {
        Link link = connections.get(handle);
        if (link == null || !link.open) {
            return status(Connection.Status.CONNECTION_DOES_NOT_EXISTS);
        }
        link.open = false;
        trace("Connection " + handle + " closed");
        return status(Connection.Status.OK);
    }

    private Connection.Status status(Connection.Status status) {
        connectionStatus = status.getValue();
        return status;
    }

    private Link openLink(int handle) {
        Link link = connections.get(handle);
        if (link == null || !link.open) {
            connectionStatus = Connection.Status.CONNECTION_DOES_NOT_EXISTS.getValue();
            return null;
        }
        connectionStatus = OK;
        return link;
    }

    /** The adapter is found and already activated: it reports its serial and firmware. */
    synchronized Connection.Status findInterface(int handle, Connection.ObdInterfaceInfo info) {
        Link link = openLink(handle);
        if (link == null) {
            return Connection.Status.CONNECTION_DOES_NOT_EXISTS;
        }
        JsonObject adapter = db.getAsJsonObject("adapter");
        info.velteroSerial = adapter.get("serial").getAsString();
        info.elmVersion = adapter.get("elm").getAsString();
        info.mpmVersion = "";
        info.FTDI = link.kind.equals("usb");
        info.MPMCOM = !link.kind.equals("demo");
        return status(Connection.Status.OK);
    }

    synchronized Connection.Status interfaceInfo(int handle, Connection.ObdInterfaceInfo info) {
        return findInterface(handle, info);
    }

    synchronized Connection.Status setSpeed(int handle) {
        return openLink(handle) == null ? Connection.Status.CONNECTION_DOES_NOT_EXISTS : status(Connection.Status.OK);
    }

    synchronized String readVoltage(int handle) {
        Link link = openLink(handle);
        return link == null ? null : String.format(Locale.US, "%.1fV\r", model.voltage(seconds(), fanDuty));
    }

    synchronized Connection.Status write(int handle, String command) {
        Link link = openLink(handle);
        if (link == null) {
            return Connection.Status.CONNECTION_DOES_NOT_EXISTS;
        }
        link.replies.append(elmReply(link, command));
        trace("Adapter <- " + command.trim());
        return Connection.Status.OK;
    }

    synchronized String read(int handle, long maxLength) {
        Link link = openLink(handle);
        if (link == null) {
            return null;
        }
        int n = (int) Math.min(link.replies.length(), maxLength > 0 ? maxLength : link.replies.length());
        String reply = link.replies.substring(0, n);
        link.replies.delete(0, n);
        return reply;
    }

    /** What the emulated ELM327 answers to one command, its prompt included. */
    private String elmReply(Link link, String raw) {
        String command = raw.trim().toUpperCase(Locale.ROOT).replace(" ", "");
        String echo = link.echo ? raw.trim() + "\r" : "";
        String elm = db.getAsJsonObject("adapter").get("elm").getAsString();
        double t = seconds();
        String answer;
        if (command.equals("ATZ")) {
            link.echo = true;
            answer = "\r" + elm;
        } else if (command.equals("ATI")) {
            answer = elm;
        } else if (command.equals("ATE0")) {
            link.echo = false;
            echo = raw.trim() + "\r";
            answer = "OK";
        } else if (command.equals("ATRV")) {
            answer = String.format(Locale.US, "%.1fV", model.voltage(t, fanDuty));
        } else if (command.startsWith("AT")) {
            answer = "OK";
        } else if (command.startsWith("01") && command.length() == 4) {
            answer = mode01(command.substring(2), t);
        } else if (command.equals("03")) {
            StringBuilder codes = new StringBuilder("43");
            for (JsonObject code : faultMemory.get(vehicle().get("obdUnit").getAsString())) {
                if (code.get("type").getAsString().equals("Stored")) {
                    codes.append(' ').append(encodeDtc(code.get("code").getAsString()));
                }
            }
            answer = codes.toString();
        } else if (command.equals("04")) {
            faultMemory.get(vehicle().get("obdUnit").getAsString()).clear();
            answer = "44";
        } else {
            answer = "?";
        }
        return echo + answer + "\r\r>";
    }

    private String mode01(String pid, double t) {
        switch (pid) {
            case "00": return "41 00 18 3B 80 00";
            case "04": return String.format(Locale.US, "41 04 %02X", Math.round(model.load(t) * 255 / 100));
            case "05": return String.format(Locale.US, "41 05 %02X", Math.round(model.coolant(t, fanDuty) + 40));
            case "0B": return String.format(Locale.US, "41 0B %02X", Math.min(255, Math.round(model.manifold(t))));
            case "0C": {
                long raw = Math.round(model.rpm(t) * 4);
                return String.format(Locale.US, "41 0C %02X %02X", raw >> 8, raw & 0xFF);
            }
            case "0D": return String.format(Locale.US, "41 0D %02X", Math.round(model.speed(t)));
            case "0F": return String.format(Locale.US, "41 0F %02X", Math.round(model.intakeAir(t) + 40));
            case "11": return String.format(Locale.US, "41 11 %02X", Math.round(model.throttle(t) * 255 / 100));
            default: return "NO DATA";
        }
    }

    /** "P0128" as the two bytes of a mode 03 answer ("01 28"). */
    private static String encodeDtc(String code) {
        int system = "PCBU".indexOf(code.charAt(0));
        int value = (system << 14) | Integer.parseInt(code.substring(1), 16);
        return String.format(Locale.US, "%02X %02X", value >> 8, value & 0xFF);
    }

    /** Adapters known to Android (bonded Bluetooth devices, attached FTDI chips), as the native side lists them. */
    synchronized Connection.Status listPorts(List<Connection.PortInfo> ports, Connection.PortInfo[] found) {
        if (found == null) {
            return status(Connection.Status.COMMUNICATION_NOT_AVAILABLE);
        }
        ports.addAll(Arrays.asList(found));
        return status(Connection.Status.OK);
    }

    synchronized void communicationError(String message, int value) {
        lastCommunicationError = message;
        trace("Communication error " + value + ": " + message);
    }

    // ---------------------------------------------------------------- ECU trace log

    /** Opens dir/name with the header and answers its path; every later library action is traced in it. */
    synchronized String startLog(String dir, String name, String header) {
        closeLog();
        File file = new File(dir, name);
        try {
            log = new FileWriter(file, false);
            log.write(header);
            log.write("\n");
            log.flush();
            logPath = file.getAbsolutePath();
            trace("Log started");
            return logPath;
        } catch (IOException e) {
            log = null;
            logPath = null;
            return null;
        }
    }

    synchronized void stopLog() {
        trace("Log stopped");
        closeLog();
    }

    private void closeLog() {
        if (log != null) {
            try {
                log.close();
            } catch (IOException ignored) {
                // a stand-in's trace file: nothing else to do
            }
        }
        log = null;
        logPath = null;
    }

    private void trace(String line) {
        if (log == null) {
            return;
        }
        try {
            log.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line + "\n");
            log.flush();
        } catch (IOException e) {
            closeLog();
        }
    }

    // ---------------------------------------------------------------- performance (horse power)

    synchronized int createPowerMeter() {
        int handle = nextHandle++;
        powerMeters.put(handle, new PowerMeter());
        return handle;
    }

    synchronized int setMass(int handle, double mass) {
        PowerMeter meter = powerMeters.get(handle);
        if (meter == null || !(mass > 0)) {
            return INVALID_VALUE;
        }
        meter.mass = mass;
        return OK;
    }

    /**
     * Power in horsepower between the previous sample and this one (time in s, speed in km/h): the
     * force that accelerates the mass plus rolling resistance and air drag, times the mean speed.
     */
    synchronized double horsePower(int handle, double time, double speedKmh) {
        PowerMeter meter = powerMeters.get(handle);
        if (meter == null) {
            return 0;
        }
        double v = speedKmh / 3.6;
        double power = 0;
        if (meter.hasSample && time > meter.time) {
            double a = (v - meter.speed) / (time - meter.time);
            double mean = (v + meter.speed) / 2;
            double force = meter.mass * a + 0.015 * meter.mass * 9.81 + 0.5 * 1.2 * 0.65 * mean * mean;
            power = force * mean / 745.7;
        }
        meter.hasSample = true;
        meter.time = time;
        meter.speed = v;
        return power;
    }

    synchronized int clearPowerMeter(int handle) {
        PowerMeter meter = powerMeters.get(handle);
        if (meter == null) {
            return INVALID_HANDLE;
        }
        meter.hasSample = false;
        return OK;
    }

    synchronized int freePowerMeter(int handle) {
        return powerMeters.remove(handle) != null ? OK : INVALID_HANDLE;
    }

    // ---------------------------------------------------------------- device id

    /** Ids derived from the device's Build fields, so the same device always gets the same ids. */
    static String[] phoneId() {
        String first = digest(Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT);
        String second = digest(Build.BOARD + "|" + Build.HARDWARE + "|" + Build.DEVICE + "|" + Build.ID);
        String registration = Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;
        return new String[]{first, second, registration};
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format(Locale.US, "%02x", hash[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(REQUEST_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
