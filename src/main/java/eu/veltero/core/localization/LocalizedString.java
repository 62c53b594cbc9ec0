/*
 * Defines a fixed catalogue of user-facing texts as public static instances, each pairing a
 * numeric database id with an Android string resource id. Callers hand an instance to
 * TextResources to get its text, and format fills a template fetched that way with arguments.
 * getAllStrings and getName find the instances by reflecting over this class's own static fields,
 * so those lookups depend on the field declarations, their names and the @Keep marker.
 * CustomString lets free text travel where a LocalizedString is expected, with both ids left at
 * zero.
 */
package eu.veltero.core.localization;

import androidx.annotation.Keep;

import app.core.TextResources;

import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Keep
public class LocalizedString
{
    // region Main title
    public static LocalizedString title_obdConnection = new LocalizedString(1, R.string.title_obdConnection);
    /**
     * The database id 5298 is also passed by overview_liveParameters. The two remain separate
     * objects, so getName still tells them apart by identity, while getDatabaseId returns the same
     * number for both.
     */
    public static LocalizedString title_liveParameters = new LocalizedString(5298, R.string.title_liveParameters);
    /**
     * These static initialisers run in declaration order when the class is initialised, so every
     * entry exists before any method of this class runs. Code that receives one of these objects
     * therefore never sees a null entry, unless a field is reassigned elsewhere.
     */
    public static LocalizedString title_configurations = new LocalizedString(191855, R.string.title_configurations);
    /**
     * The id 44595 here is shared with overview_ecuInfo, and each object keeps its own resource
     * id. Anything that keys on getDatabaseId alone will merge the two entries, while getXmlId
     * keeps them distinct.
     */
    public static LocalizedString title_ecuInfo = new LocalizedString(44595, R.string.title_ecuInfo);
    /**
     * This entry and overview_faultCodes both pass 5297, although their field names use different
     * wording. getName separates them only because it compares object identity, not ids.
     */
    public static LocalizedString title_dtcCodes = new LocalizedString(5297, R.string.title_dtcCodes);
    public static LocalizedString title_about = new LocalizedString(191186, R.string.title_about);
    /**
     * title_help and menu_help share 172582 as database id but point at different R.string
     * entries, so the resource lookup and the database id can disagree about which entries are the
     * same.
     */
    public static LocalizedString title_help = new LocalizedString(172582, R.string.title_help);
    /**
     * The fields are public and not final, so any code can replace an entry. getAllStrings and
     * getName read the current field values on each call, so a replacement shows up in both.
     */
    public static LocalizedString title_favourites = new LocalizedString(172575, R.string.title_favourites);
    /**
     * The id 172579 appears again on menu_history. A map built from getDatabaseId to entries would
     * keep only one of the two, depending on insertion order.
     */
    public static LocalizedString title_history = new LocalizedString(172579, R.string.title_history);
    public static LocalizedString title_manufacturers = new LocalizedString(8168, R.string.title_manufacturers);
    public static LocalizedString title_cars = new LocalizedString(5281, R.string.title_cars);
    public static LocalizedString title_years = new LocalizedString(5282, R.string.title_years);
    public static LocalizedString title_engines = new LocalizedString(10, R.string.title_engines);
    public static LocalizedString title_chooseCockpit = new LocalizedString(193715, R.string.title_chooseCockpit);
    public static LocalizedString title_lambdas = new LocalizedString(196975, R.string.title_lambdas);
    // endregion

    // region Cockpit
    public static LocalizedString cockpit_saveCockpit = new LocalizedString(193716, R.string.cockpit_saveCockpit);
    /**
     * Entries such as this one pass 0 as database id. getDatabaseId then returns 0, the same value
     * every CustomString carries, so code keyed on that id alone cannot tell these entries from
     * each other or from custom text.
     */
    public static LocalizedString cockpit_savedInfo = new LocalizedString(0, R.string.cockpit_savedInfo);
    public static LocalizedString cockpit_name = new LocalizedString(193717, R.string.cockpit_name);
    public static LocalizedString cockpit_nameTemplate = new LocalizedString(193718, R.string.cockpit_nameTemplate);
    public static LocalizedString cockpit_noCockpits = new LocalizedString(193719, R.string.cockpit_noCockpits);
    public static LocalizedString cockpit_default = new LocalizedString(193720, R.string.cockpit_default);
    public static LocalizedString cockpit_offroad = new LocalizedString(193721, R.string.cockpit_offroad);
    public static LocalizedString cockpit_sport = new LocalizedString(193873, R.string.cockpit_sport);
    public static LocalizedString cockpit_dragRace = new LocalizedString(0, R.string.cockpit_dragRace);
    public static LocalizedString cockpit_raceTrack = new LocalizedString(0, R.string.cockpit_raceTrack);
    public static LocalizedString cockpit_carWeightWithUnits = new LocalizedString(193874, R.string.cockpit_carWeightWithUnits);
    public static LocalizedString cockpit_performanceWarningTitle = new LocalizedString(193876, R.string.cockpit_performanceWarningTitle);
    public static LocalizedString cockpit_performanceWarningContent = new LocalizedString(193875, R.string.cockpit_performanceWarningContent);
    public static LocalizedString cockpit_performanceInstructionTitle = new LocalizedString(193877, R.string.cockpit_performanceInstructionTitle);
    public static LocalizedString cockpit_performanceInstructionContent = new LocalizedString(193878, R.string.cockpit_performanceInstructionContent);
    public static LocalizedString cockpit_performanceInfoContinue = new LocalizedString(193879, R.string.cockpit_performanceInfoContinue);
    public static LocalizedString cockpit_performanceInfoStart = new LocalizedString(193880, R.string.cockpit_performanceInfoStart);
    public static LocalizedString cockpit_carWeight = new LocalizedString(193881, R.string.cockpit_carWeight);
    public static LocalizedString cockpit_performanceStart = new LocalizedString(193882, R.string.cockpit_performanceStart);
    public static LocalizedString cockpit_performanceCancel = new LocalizedString(193883, R.string.cockpit_performanceCancel);
    public static LocalizedString cockpit_lapsStart = new LocalizedString(0, R.string.cockpit_lapsStart);
    public static LocalizedString cockpit_lapsCancel = new LocalizedString(0, R.string.cockpit_lapsCancel);
    public static LocalizedString cockpit_waitingForGps = new LocalizedString(193884, R.string.cockpit_waitingForGps);
    public static LocalizedString cockpit_signalWeak = new LocalizedString(193885, R.string.cockpit_signalWeak);
    public static LocalizedString cockpit_signalStrong = new LocalizedString(193886, R.string.cockpit_signalStrong);
    public static LocalizedString cockpit_performanceDrive = new LocalizedString(193887, R.string.cockpit_performanceDrive);
    public static LocalizedString cockpit_speed = new LocalizedString(194784, R.string.cockpit_speed);
    public static LocalizedString cockpit_boost = new LocalizedString(194785, R.string.cockpit_boost);
    public static LocalizedString cockpit_resultPoweredBy = new LocalizedString(193888, R.string.cockpit_resultPoweredBy);
    public static LocalizedString cockpit_resultPerformanceTitle = new LocalizedString(193889, R.string.cockpit_resultPerformanceTitle);
    public static LocalizedString cockpit_resultEnterCarName = new LocalizedString(193890, R.string.cockpit_resultEnterCarName);
    /**
     * The one and default variations both pass 193891, while the two-and-four variation between
     * them passes 0. Each still carries its own resource id, so only the database id coincides.
     */
    public static LocalizedString cockpit_horsePower_one_variation = new LocalizedString(193891, R.string.cockpit_horsePower_one_variation);
    public static LocalizedString cockpit_horsePower_two_and_four_variation = new LocalizedString(0, R.string.cockpit_horsePower_two_and_four_variation);
    public static LocalizedString cockpit_horsePower_default_variation = new LocalizedString(193891, R.string.cockpit_horsePower_default_variation);
    public static LocalizedString cockpit_performanceData = new LocalizedString(0, R.string.cockpit_performanceData);
    public static LocalizedString cockpit_dataSent = new LocalizedString(0, R.string.cockpit_dataSent);
    public static LocalizedString cockpit_resultCarWeight = new LocalizedString(0, R.string.cockpit_resultCarWeight);
    // endregion

    // region Main Menu
    public static LocalizedString menu_obd = new LocalizedString(172574, R.string.menu_OBDII);
    public static LocalizedString menu_diagnostics = new LocalizedString(191187, R.string.menu_diagnostics);
    public static LocalizedString menu_favourite = new LocalizedString(191188, R.string.menu_favourite);
    public static LocalizedString menu_history = new LocalizedString(172579, R.string.menu_history);
    public static LocalizedString menu_settings = new LocalizedString(172578, R.string.menu_settings);
    public static LocalizedString menu_myAccount = new LocalizedString(191189, R.string.menu_myAccount);
    public static LocalizedString menu_help = new LocalizedString(172582, R.string.menu_help);
    /**
     * Here the field name menu_information and the resource name menu_info differ, just as
     * menu_obd above uses R.string.menu_OBDII. getName reports the field name, never the resource
     * name, so the two must not be treated as interchangeable.
     */
    public static LocalizedString menu_information = new LocalizedString(191190, R.string.menu_info);
    public static LocalizedString menu_simulationEnabled = new LocalizedString(194786, R.string.menu_simulationEnabled);
    // endregion

    // region Settings
    public static LocalizedString settings_saved = new LocalizedString(191191, R.string.settings_saved);
    public static LocalizedString settings_wifi = new LocalizedString(191192, R.string.settings_wifi);
    public static LocalizedString settings_bluetooth = new LocalizedString(191193, R.string.settings_bluetooth);
    public static LocalizedString settings_usb = new LocalizedString(191194, R.string.settings_usb);
    public static LocalizedString settings_simulation = new LocalizedString(191195, R.string.settings_simulation);
    public static LocalizedString settings_elm327 = new LocalizedString(0, R.string.settings_elm327);
    public static LocalizedString settings_veltero = new LocalizedString(0, R.string.settings_veltero);
    public static LocalizedString settings_custom_wifi = new LocalizedString(0, R.string.settings_custom_wifi);
    public static LocalizedString settings_laguageChoice = new LocalizedString(191196, R.string.settings_laguageChoice);
    public static LocalizedString settings_default = new LocalizedString(191197, R.string.settings_default);
    public static LocalizedString settings_connectionChoice = new LocalizedString(191198, R.string.settings_connectionChoice);
    public static LocalizedString settings_compatibilityTest = new LocalizedString(191199, R.string.settings_compatibilityTest);
    public static LocalizedString settings_turnOnBt = new LocalizedString(191200, R.string.settings_turnOnBt);
    public static LocalizedString settings_failedToGetBtDevices = new LocalizedString(191201, R.string.settings_failedToGetBtDevices);
    public static LocalizedString settings_btTitle = new LocalizedString(191202, R.string.settings_btTitle);
    public static LocalizedString settings_btWarning = new LocalizedString(191203, R.string.settings_btWarning);
    public static LocalizedString settings_interfaceMissingQuestion = new LocalizedString(0, R.string.settings_interfaceMissingQuestion);
    public static LocalizedString settings_selectDevice = new LocalizedString(193722, R.string.settings_selectDevice);
    public static LocalizedString settings_units = new LocalizedString(193892, R.string.settings_units);
    public static LocalizedString settings_metricUnits = new LocalizedString(193893, R.string.settings_metricUnits);
    public static LocalizedString settings_imperialUnits = new LocalizedString(193894, R.string.settings_imperialUnits);
    public static LocalizedString settings_btNotFound = new LocalizedString(0, R.string.settings_btNotFound);
    // endregion

    // region Information
    public static LocalizedString info_version = new LocalizedString(191204, R.string.info_version);
    /**
     * The field is named info_dbDate but reads R.string.info_date. getName on this object returns
     * "info_dbDate".
     */
    public static LocalizedString info_dbDate = new LocalizedString(191856, R.string.info_date);
    public static LocalizedString info_database = new LocalizedString(191206, R.string.info_database);
    public static LocalizedString info_appProtected = new LocalizedString(191207, R.string.info_appProtected);
    public static LocalizedString info_usedLibraries = new LocalizedString(191208, R.string.info_usedLibraries);
    public static LocalizedString info_newVersionAvailable = new LocalizedString(0, R.string.info_newVersionAvailable);
    public static LocalizedString info_newVersionInfo = new LocalizedString(0, R.string.info_newVersionInfo);
    // endregion

    // region DiagnosticTroubleCodes
    public static LocalizedString dtc_refresh = new LocalizedString(191210, R.string.dtc_refresh);
    public static LocalizedString dtc_clear = new LocalizedString(191211, R.string.dtc_clear);
    public static LocalizedString dtc_frozenFrames = new LocalizedString(191212, R.string.dtc_frozenFrames);
    public static LocalizedString dtc_description = new LocalizedString(5296, R.string.dtc_description);
    public static LocalizedString dtc_failed = new LocalizedString(191213, R.string.dtc_failed);
    public static LocalizedString dtc_noDtc = new LocalizedString(191214, R.string.dtc_noDtc);
    // endregion

    // region Overview
    public static LocalizedString overview_disconnect = new LocalizedString(191215, R.string.overview_disconnect);
    public static LocalizedString overview_ecuInfo = new LocalizedString(44595, R.string.overview_ecuInfo);
    public static LocalizedString overview_liveParameters = new LocalizedString(5298, R.string.overview_liveParameters);
    public static LocalizedString overview_faultCodes = new LocalizedString(5297, R.string.overview_faultCodes);
    /**
     * overview_tests and tests_title both pass 51427 and are otherwise independent objects with
     * their own resource ids.
     */
    public static LocalizedString overview_tests = new LocalizedString(51427, R.string.overview_tests);
    public static LocalizedString overview_inspections = new LocalizedString(51403, R.string.overview_inspections);
    public static LocalizedString overview_adaptations = new LocalizedString(51432, R.string.overview_adaptations);
    public static LocalizedString overview_cockpit = new LocalizedString(191216, R.string.overview_cockpit);
	// endregion

    // region ECU
    public static LocalizedString ecu_simulationEnabledTitle = new LocalizedString(194787, R.string.ecu_simulationEnabledTitle);
    public static LocalizedString ecu_simulationEnabledContent = new LocalizedString(194788, R.string.ecu_simulationEnabledContent);
    public static LocalizedString ecu_loading = new LocalizedString(191217, R.string.ecu_loading);
    public static LocalizedString ecu_chooseEcu = new LocalizedString(191218, R.string.ecu_chooseEcu);
    public static LocalizedString ecu_loginFirstToSendLog = new LocalizedString(191219, R.string.ecu_loginFirstToSendLog);
    public static LocalizedString ecu_favourite = new LocalizedString(191220, R.string.ecu_favourite);
    public static LocalizedString ecu_noManufacturers = new LocalizedString(191221, R.string.ecu_noManufacturers);
    public static LocalizedString ecu_noItems = new LocalizedString(191222, R.string.ecu_noItems);
    public static LocalizedString ecu_information = new LocalizedString(191223, R.string.ecu_information);
    public static LocalizedString ecu_failedFeatureRead = new LocalizedString(191224, R.string.ecu_failedFeatureRead);
    public static LocalizedString ecu_failedFeatureExecute = new LocalizedString(191225, R.string.ecu_failedFeatureExecute);
    public static LocalizedString ecu_show = new LocalizedString(191226, R.string.ecu_show);
    public static LocalizedString ecu_textNotFound = new LocalizedString(194789, R.string.ecu_textNotFound);
    public static LocalizedString ecu_cancelling = new LocalizedString(196976, R.string.ecu_cancelling);
    public static LocalizedString ecu_failedToReadLambda = new LocalizedString(196977, R.string.ecu_failedToReadLambda);
    public static LocalizedString ecu_min = new LocalizedString(196978, R.string.ecu_min);
    public static LocalizedString ecu_max = new LocalizedString(196979, R.string.ecu_max);
    public static LocalizedString ecu_notAvailableInSimulation = new LocalizedString(196980, R.string.ecu_notAvailableInSimulation);
    // endregion

    // region Parameters
    public static LocalizedString parameters_failedToRead = new LocalizedString(191227, R.string.parameters_failedToRead);
    // endregion

    // region Tests
    public static LocalizedString tests_title = new LocalizedString(51427, R.string.tests_title);
    // endregion

    // region Live parameters
    public static LocalizedString liveParameters_read = new LocalizedString(191228, R.string.liveParameters_read);
    public static LocalizedString liveParameters_chart = new LocalizedString(191229, R.string.liveParameters_chart);
    public static LocalizedString liveParameters_chartClear = new LocalizedString(193895, R.string.liveParameters_chartClear);
    public static LocalizedString liveParameters_chartStart = new LocalizedString(193896, R.string.liveParameters_chartStart);
    public static LocalizedString liveParameters_chartStop = new LocalizedString(193897, R.string.liveParameters_chartStop);
    public static LocalizedString liveParameters_cockpit = new LocalizedString(191230, R.string.liveParameters_cockpit);
    public static LocalizedString liveParameters_selectAtLeastOne = new LocalizedString(191231, R.string.liveParameters_selectAtLeastOne);
    public static LocalizedString liveParameters_selectedToMany = new LocalizedString(191232, R.string.liveParameters_selectedToMany);
    public static LocalizedString liveParameters_selectMoreThanRecommended = new LocalizedString(191233, R.string.liveParameters_selectMoreThanRecommended);
    public static LocalizedString liveParameters_saving = new LocalizedString(196981, R.string.liveParameters_saving);
    public static LocalizedString liveParameters_saveSuccess = new LocalizedString(0, R.string.liveParameters_saveSuccess);
    public static LocalizedString liveParameters_saveFailed = new LocalizedString(196983, R.string.liveParameters_saveFailed);
    public static LocalizedString chart_saveTitle = new LocalizedString(196984, R.string.chart_saveTitle);
    public static LocalizedString chart_description = new LocalizedString(196985, R.string.chart_description);
    // endregion

    // region Engine select
    public static LocalizedString engineSelect_engineSelection = new LocalizedString(191239, R.string.engineSelect_engineSelection);
    /**
     * The field name says detect while the resource name says find. Callers resolving by getName
     * will see the field name, not the resource key.
     */
    public static LocalizedString engineSelect_detectEngineWarning = new LocalizedString(191240, R.string.engineSelect_findEngineWarning);
    public static LocalizedString engineSelect_detect = new LocalizedString(191241, R.string.engineSelect_detect);
    public static LocalizedString engineSelect_selectManually = new LocalizedString(191242, R.string.engineSelect_selectManually);
    public static LocalizedString engineSelect_continueWithoutEngine = new LocalizedString(191243, R.string.engineSelect_continueWithoutEngine);
    // endregion

    // region Connection failed
    public static LocalizedString connectionFailed_failedToConnect = new LocalizedString(191234, R.string.connectionFailed_failedToConnect);
    public static LocalizedString connectionFailed_lostConnection = new LocalizedString(191235, R.string.connectionFailed_lostConnection);
    public static LocalizedString connectionFailed_sendLogs = new LocalizedString(191236, R.string.connectionFailed_sendLogs);
    public static LocalizedString connectionFailed_tryAgain = new LocalizedString(191237, R.string.connectionFailed_tryAgain);
    public static LocalizedString connectionFailed_return = new LocalizedString(191238, R.string.connectionFailed_return);
    public static LocalizedString connectionFailed_failedToActivateInterface = new LocalizedString(0, R.string.connectionFailed_failedToActivateInterface);
    public static LocalizedString connectionFailed_failedToActivateWifiInterface = new LocalizedString(0, R.string.connectionFailed_failedToActivateWifiInterface);
    public static LocalizedString connectionFailed_interfaceNotAssigned = new LocalizedString(0, R.string.connectionFailed_interfaceNotAssigned);
    // endregion

    // region Connect Task
    public static LocalizedString connectTask_connecting = new LocalizedString(191244, R.string.connectTask_connecting);
    public static LocalizedString connectTask_connectionNotSet = new LocalizedString(191246, R.string.connectTask_connectionNotSet);
    public static LocalizedString connectTask_wifi_noWifiInterfaceFound = new LocalizedString(191245, R.string.connectTask_wifi_noWifiInterfaceFound);
    public static LocalizedString connectTask_bt_failedToGetDevices = new LocalizedString(191247, R.string.connectTask_bt_failedToGetDevices);
    public static LocalizedString connectTask_bt_noAvailableDevices = new LocalizedString(191248, R.string.connectTask_bt_noAvailableDevices);
    public static LocalizedString connectTask_bt_failedToFindInterface = new LocalizedString(191249, R.string.connectTask_bt_failedToFindInterface);
    public static LocalizedString connectTask_ftdi_failedToGetDevices = new LocalizedString(191250, R.string.connectTask_ftdi_failedToGetDevices);
    public static LocalizedString connectTask_ftdi_noAvailableDevices = new LocalizedString(191251, R.string.connectTask_ftdi_noAvailableDevices);
    public static LocalizedString connectTask_ftdi_failedToFindInterface = new LocalizedString(191252, R.string.connectTask_ftdi_failedToFindInterface);
    public static LocalizedString connectTask_failedToConnectWithInterface = new LocalizedString(191253, R.string.connectTask_failedToConnectWithInterface);
    public static LocalizedString connectTask_interrupted = new LocalizedString(191254, R.string.connectTask_interrupted);
    public static LocalizedString connectTask_connectingWithInterface = new LocalizedString(191255, R.string.connectTask_connectingWithInterface);
    public static LocalizedString connectTask_loadingEcu = new LocalizedString(191256, R.string.connectTask_loadingEcu);
    public static LocalizedString connectTask_connectingWithEcu = new LocalizedString(191257, R.string.connectTask_connectingWithEcu);
    public static LocalizedString connectTask_failedLicense = new LocalizedString(191258, R.string.connectTask_failedLicense);
    public static LocalizedString connectTask_failedToLoadEcu = new LocalizedString(191259, R.string.connectTask_failedToLoadEcu);
    public static LocalizedString connectTask_failedToConnectWithEcu = new LocalizedString(0, R.string.connectTask_failedToConnectWithEcu);
    public static LocalizedString connectTask_loadingSupport = new LocalizedString(191261, R.string.connectTask_loadingSupport);
    public static LocalizedString connectTask_failedToLoadSupport = new LocalizedString(191262, R.string.connectTask_failedToLoadSupport);
    // endregion

    // region Favourite cars
    public static LocalizedString favouriteCars_notAvailableInSimulation = new LocalizedString(194790, R.string.favouriteCars_notAvailableInSimulation);
    public static LocalizedString favouriteCars_clear = new LocalizedString(191263, R.string.favouriteCars_clear);
    public static LocalizedString favouriteCars_empty = new LocalizedString(191264, R.string.favouriteCars_empty);
    // endregion

    // region History cars
    public static LocalizedString historyCars_clear = new LocalizedString(191265, R.string.historyCars_clear);
    public static LocalizedString historyCars_empty = new LocalizedString(191266, R.string.historyCars_empty);
    // endregion

    // region Network
    public static LocalizedString task_cancelled = new LocalizedString(191267, R.string.task_cancelled);
    public static LocalizedString network_noInternet = new LocalizedString(191268, R.string.network_noInternet);
    public static LocalizedString network_serverError = new LocalizedString(191269, R.string.network_serverError);
    public static LocalizedString network_unknownError = new LocalizedString(191270, R.string.network_unknownError);
    public static LocalizedString network_passwordNotAscii = new LocalizedString(196986, R.string.network_passwordNotAscii);

    /**
     * The sendLogs entries sit inside the Network region. Region markers are comments only, so
     * grouping has no effect on getAllStrings, whose order comes from reflection rather than from
     * these blocks.
     */
    public static LocalizedString sendLogs_sendingLogs = new LocalizedString(191271, R.string.sendLogs_sendingLogs);
    public static LocalizedString sendLogs_unknownError = new LocalizedString(191272, R.string.sendLogs_unknownError);
    public static LocalizedString sendLogs_failedToSendLogs = new LocalizedString(191273, R.string.sendLogs_failedToSendLogs);
    public static LocalizedString sendLogs_failedInfo = new LocalizedString(191274, R.string.sendLogs_failedInfo);
    public static LocalizedString sendLogs_tryAgain = new LocalizedString(191275, R.string.sendLogs_tryAgain);
    public static LocalizedString sendLogs_successfullySend = new LocalizedString(191276, R.string.sendLogs_successfullySend);
    public static LocalizedString sendLogs_thanks = new LocalizedString(191277, R.string.sendLogs_thanks);
    public static LocalizedString sendLogs_title = new LocalizedString(191278, R.string.sendLogs_title);
    public static LocalizedString sendLogs_describeProblem = new LocalizedString(191279, R.string.sendLogs_describeProblem);
    public static LocalizedString sendLogs_send = new LocalizedString(191280, R.string.sendLogs_send);
    public static LocalizedString sendLogs_foundPendingLogs = new LocalizedString(191281, R.string.sendLogs_foundPendingLogs);
    public static LocalizedString sendLogs_outOfSpace = new LocalizedString(193014, R.string.sendLogs_outOfSpace);
    public static LocalizedString sendLogs_externalStorageFailed = new LocalizedString(193015, R.string.sendLogs_externalStorageFailed);

    public static LocalizedString network_loggedIn = new LocalizedString(191282, R.string.network_loggedIn);
    public static LocalizedString network_logout = new LocalizedString(191283, R.string.network_logout);
    public static LocalizedString network_signIn = new LocalizedString(191284, R.string.network_signIn);
    public static LocalizedString network_signUp = new LocalizedString(191285, R.string.network_signUp);
    public static LocalizedString network_email = new LocalizedString(191286, R.string.network_email);
    public static LocalizedString network_username = new LocalizedString(191287, R.string.network_username);
    public static LocalizedString network_serialNumber = new LocalizedString(194791, R.string.network_serialNumber);
    public static LocalizedString network_emailOrSerialNumber = new LocalizedString(193898, R.string.network_emailOrSerialNumber);
    public static LocalizedString network_password = new LocalizedString(191289, R.string.network_password);
    public static LocalizedString network_passwordReset = new LocalizedString(191288, R.string.network_passwordReset);
    public static LocalizedString network_verifyPassword = new LocalizedString(191290, R.string.network_verifyPassword);
    
    public static LocalizedString network_emailEmpty = new LocalizedString(191291, R.string.network_emailEmpty);
    public static LocalizedString network_usernameEmpty = new LocalizedString(191292, R.string.network_usernameEmpty);
    public static LocalizedString network_emailOrSerialNumberEmpty = new LocalizedString(193899, R.string.network_emailOrSerialNumberEmpty);
    public static LocalizedString network_passwordEmpty = new LocalizedString(191293, R.string.network_passwordEmpty);
    public static LocalizedString network_wrongCredentials = new LocalizedString(191294, R.string.network_wrongCredentials);
    public static LocalizedString network_accountUsed = new LocalizedString(191295, R.string.network_accountUsed);
    public static LocalizedString network_toManyDevices = new LocalizedString(191857, R.string.network_toManyDevices);
    public static LocalizedString network_accountNotActivated = new LocalizedString(193725, R.string.network_accountNotActivated);
    public static LocalizedString network_forcedLogout = new LocalizedString(191296, R.string.network_forcedLogout);
    public static LocalizedString network_licenseNotReady = new LocalizedString(191305, R.string.network_licenseNotReady);
    public static LocalizedString network_outOfSpace = new LocalizedString(191306, R.string.network_outOfSpace);
    public static LocalizedString network_failedConnect = new LocalizedString(191858, R.string.network_failedConnect);
    
    public static LocalizedString network_usernameMinLength = new LocalizedString(191297, R.string.network_usernameMinLength);
    public static LocalizedString network_passwordRequirements = new LocalizedString(191298, R.string.network_passwordRequirements);
    public static LocalizedString network_passwordChars = new LocalizedString(191299, R.string.network_passwordChars);
    public static LocalizedString network_passwordsNotEqual = new LocalizedString(191300, R.string.network_passwordsNotEqual);
    public static LocalizedString network_emailInvalid = new LocalizedString(191301, R.string.network_emailInvalid);
    public static LocalizedString network_emailInUse = new LocalizedString(191302, R.string.network_emailInUse);
    public static LocalizedString network_termsNotAccepted = new LocalizedString(191859, R.string.network_termsNotAccepted);
    public static LocalizedString network_signInFailed = new LocalizedString(191303, R.string.network_signInFailed);
    public static LocalizedString network_network_signInFailedNetworkError = new LocalizedString(194792, R.string.network_network_signInFailedNetworkError);
    public static LocalizedString network_emailFailedSend = new LocalizedString(191304, R.string.network_emailFailedSend);

    public static LocalizedString network_dbUpdateComplete = new LocalizedString(191307, R.string.network_dbUpdateComplete);
    public static LocalizedString network_dbUpdateFailed = new LocalizedString(191308, R.string.network_dbUpdateFailed);
    public static LocalizedString network_downloadingLang = new LocalizedString(191309, R.string.network_downloadingLang);

    /**
     * These network_ fields read databases_ resources. Renaming one side alone would change either
     * what getName returns or which resource backs the entry, not both.
     */
    public static LocalizedString network_langUpdateRequired = new LocalizedString(191335, R.string.databases_langUpdateRequired);
    public static LocalizedString network_langDownloadWarning = new LocalizedString(191336, R.string.databases_langDownloadWarning);
    public static LocalizedString network_newDbAvailable = new LocalizedString(191337, R.string.databases_newDbAvailable);

    public static LocalizedString network_goToClientPanel = new LocalizedString(191860, R.string.network_goToClientPanel);
    public static LocalizedString network_refreshLicense = new LocalizedString(191861, R.string.network_refreshLicense);
    public static LocalizedString databases_dbUpdateSize = new LocalizedString(191862, R.string.databases_dbUpdateSize);
    public static LocalizedString databases_dbUpdateVersion = new LocalizedString(191863, R.string.databases_dbUpdateVersion);
    public static LocalizedString databases_updateTitle = new LocalizedString(191332, R.string.databases_updateTitle);
    public static LocalizedString databases_longTimeWarning = new LocalizedString(191333, R.string.databases_longTimeWarning);

    public static LocalizedString databases_pressAgainToCancel = new LocalizedString(191334, R.string.databases_pressAgainToCancel);
    public static LocalizedString databases_updateMainDbFirst = new LocalizedString(191864, R.string.databases_updateMainDbFirst);
    /**
     * network_dbUpdateWarning follows the same pattern of a network_ field name over a databases_
     * resource.
     */
    public static LocalizedString network_dbUpdateWarning = new LocalizedString(191338, R.string.databases_dbUpdateWarning);
    // endregion

    // region Download
    public static LocalizedString download_downloadingProgress = new LocalizedString(191313, R.string.download_downloadingProgress);
    public static LocalizedString download_failed = new LocalizedString(191314, R.string.download_failed);
    // endregion
    
    // region No license
    public static LocalizedString noLicense_title = new LocalizedString(191865, R.string.noLicense_title);
    public static LocalizedString noLicense_mainMsg = new LocalizedString(191866, R.string.noLicense_mainMsg);
    public static LocalizedString noLicense_buyLicenseMsg = new LocalizedString(191867, R.string.noLicense_buyLicenseMsg);
    public static LocalizedString noLicense_titleNotReady = new LocalizedString(0, R.string.noLicense_titleNotReady);
    public static LocalizedString noLicense_licenseNoReady = new LocalizedString(0, R.string.noLicense_licenseNoReady);
    public static LocalizedString noLicense_licenseNotReadyLong = new LocalizedString(0, R.string.noLicense_licenseNotReadyLong);
    // endregion

    // region Trial
    public static LocalizedString trial_title = new LocalizedString(191328, R.string.trial_title);
    public static LocalizedString trial_info = new LocalizedString(191329, R.string.trial_info);
    public static LocalizedString trial_msg = new LocalizedString(191870, R.string.trial_msg);
    public static LocalizedString trial_finishedTitle = new LocalizedString(191871, R.string.trial_finishedTitle);
    public static LocalizedString trial_finishedMsg = new LocalizedString(191872, R.string.trial_finishedMsg);
    // endregion

    // region Check account
    public static LocalizedString checkAccount_failedSetLicense = new LocalizedString(191315, R.string.checkAccount_failedSetLicense);
    public static LocalizedString checkAccount_unknownError = new LocalizedString(191316, R.string.checkAccount_unknownError);
    public static LocalizedString checkAccount_serverError = new LocalizedString(191317, R.string.checkAccount_serverError);
    public static LocalizedString checkAccount_noInternet = new LocalizedString(191318, R.string.checkAccount_noInternet);
    // endregion

    // region Elm327 test
    public static LocalizedString elm327Test_testing = new LocalizedString(191319, R.string.elm327Test_testing);
    public static LocalizedString elm327Test_isCompatible = new LocalizedString(191320, R.string.elm327Test_isCompatible);
    public static LocalizedString elm327Test_isNotCompatible = new LocalizedString(191321, R.string.elm327Test_isNotCompatible);
    public static LocalizedString elm327Test_failedTest = new LocalizedString(191322, R.string.elm327Test_failedTest);
    public static LocalizedString elm327Test_canceling = new LocalizedString(191324, R.string.elm327Test_canceling);
    public static LocalizedString elm327Test_failedConnect = new LocalizedString(191323, R.string.elm327Test_failedConnect);
    // endregion

    // region Privacy policy
    public static LocalizedString privacyPolicy_info = new LocalizedString(191325, R.string.privacyPolicy_info);
    public static LocalizedString privacyPolicy_accept = new LocalizedString(191326, R.string.privacyPolicy_accept);
    public static LocalizedString privacyPolicy_crashReportsAgree = new LocalizedString(191873, R.string.privacyPolicy_crashReportsAgree);
    // endregion

    // region Sign up
    public static LocalizedString signUp_usernameSpaceRequirements = new LocalizedString(0, R.string.signUp_usernameSpaceRequirements);
    public static LocalizedString signUp_emailSpaceRequirements = new LocalizedString(0, R.string.signUp_emailSpaceRequirements);
    public static LocalizedString signUp_doYouHaveInterface = new LocalizedString(194793, R.string.signUp_doYouHaveInterface);
    public static LocalizedString signUp_success = new LocalizedString(191330, R.string.signUp_success);
    public static LocalizedString signUp_infoAfterSuccess = new LocalizedString(191331, R.string.signUp_infoAfterSuccess);
    public static LocalizedString signUp_acceptMarketing = new LocalizedString(191875, R.string.signUp_acceptMarketing);
    public static LocalizedString signUp_accountLanguage = new LocalizedString(191877, R.string.signUp_accountLanguage);
    public static LocalizedString signUp_passwordRequirements = new LocalizedString(191878, R.string.signUp_passwordRequirements);
    public static LocalizedString signUp_privacyPolicy = new LocalizedString(191876, R.string.signUp_privacyPolicy);
    public static LocalizedString singUp_acceptTerms = new LocalizedString(191874, R.string.singUp_acceptTerms);
    public static LocalizedString signUp_withGoogle = new LocalizedString(193900, R.string.signUp_withGoogle);
    public static LocalizedString signUp_withFacebook = new LocalizedString(193901, R.string.signUp_withFacebook);
    // endregion

    // region Sign in
    public static LocalizedString signIn_signInWithSerial = new LocalizedString(196987, R.string.signIn_signInWithSerial);
    public static LocalizedString signIn_accountInfo = new LocalizedString(196988, R.string.signIn_accountInfo);
    public static LocalizedString signIn_dontHaveAccountQuestion = new LocalizedString(196989, R.string.signIn_dontHaveAccountQuestion);
    // endregion

    // region Intro
    public static LocalizedString intro_title = new LocalizedString(191879, R.string.intro_title);
    public static LocalizedString intro_titleSafety = new LocalizedString(191880, R.string.intro_titleSafety);
    public static LocalizedString intro_textSafety = new LocalizedString(191881, R.string.intro_textSafety);
    public static LocalizedString intro_titleAccuracy = new LocalizedString(194794, R.string.intro_titleAccuracy);
    public static LocalizedString intro_textAccuracy = new LocalizedString(194795, R.string.intro_textAccuracy);
    public static LocalizedString intro_titleResponsibility = new LocalizedString(194796, R.string.intro_titleResponsibility);
    public static LocalizedString intro_textResponsibility = new LocalizedString(194797, R.string.intro_textResponsibility);
    public static LocalizedString intro_titleSupport = new LocalizedString(194798, R.string.intro_titleSupport);
    public static LocalizedString intro_textSupport = new LocalizedString(194799, R.string.intro_textSupport);
    public static LocalizedString intro_accept = new LocalizedString(191890, R.string.intro_accept);

    public static LocalizedString intro_titleKnowledge = new LocalizedString(191882, R.string.intro_titleKnowledge);
    public static LocalizedString intro_textKnowledge = new LocalizedString(191883, R.string.intro_textKnowledge);
    public static LocalizedString intro_titleHelpDevelop = new LocalizedString(191884, R.string.intro_titleHelpDevelop);
    public static LocalizedString intro_textHelpDevelop = new LocalizedString(191886, R.string.intro_textHelpDevelop);
    public static LocalizedString intro_statistics = new LocalizedString(191888, R.string.intro_statistics);
    // endregion

    // region Slides
    public static LocalizedString slides_defaultCockpitTitle = new LocalizedString(193902, R.string.slides_defaultCockpitTitle);
    public static LocalizedString slides_defaultCockpitDescription = new LocalizedString(193903, R.string.slides_defaultCockpitDescription);
    public static LocalizedString slides_offroadCockpitTitle = new LocalizedString(193904, R.string.slides_offroadCockpitTitle);
    public static LocalizedString slides_offroadCockpitDescription = new LocalizedString(193905, R.string.slides_offroadCockpitDescription);
    public static LocalizedString slides_sportCockpitTitle = new LocalizedString(193906, R.string.slides_sportCockpitTitle);
    public static LocalizedString slides_sportCockpitDescription = new LocalizedString(193907, R.string.slides_sportCockpitDescription);
    public static LocalizedString slides_dtcTitle = new LocalizedString(193908, R.string.slides_dtcTitle);
    public static LocalizedString slides_dtcDescription = new LocalizedString(193909, R.string.slides_dtcDescription);
    public static LocalizedString slides_chartTitle = new LocalizedString(193910, R.string.slides_chartTitle);
    public static LocalizedString slides_chartDescription = new LocalizedString(193911, R.string.slides_chartDescription);
    // endregion

    // region Menu
    public static LocalizedString menu_pressAgainToQuit = new LocalizedString(191339, R.string.menu_pressAgainToQuit);
    public static LocalizedString menu_outdatedDatabases = new LocalizedString(196990, R.string.menu_outdatedDatabases);
    public static LocalizedString menu_updateDatabasesFirst = new LocalizedString(196991, R.string.menu_updateDatabasesFirst);
    // endregion

    // region Disconnect
    public static LocalizedString disconnect_closingEcuConnection = new LocalizedString(191340, R.string.disconnect_closingEcuConnection);
    public static LocalizedString disconnect_disconnecting = new LocalizedString(191341, R.string.disconnect_disconnecting);
    public static LocalizedString disconnect_info = new LocalizedString(191342, R.string.disconnect_info);
    public static LocalizedString disconnect_infoOnBack = new LocalizedString(191343, R.string.disconnect_infoOnBack);
    // endregion

    // region Scan
    public static LocalizedString scan_scanCar = new LocalizedString(193726, R.string.scan_scanCar);
    public static LocalizedString scan_scanning = new LocalizedString(191344, R.string.scan_scanning);
    public static LocalizedString scan_clearingDtc = new LocalizedString(191345, R.string.scan_clearingDtc);
    public static LocalizedString scan_longTimeWarning = new LocalizedString(191346, R.string.scan_longTimeWarning);
    public static LocalizedString scan_questionDtc = new LocalizedString(191347, R.string.scan_questionDtc);
    public static LocalizedString scan_questionDtcExplanation = new LocalizedString(191348, R.string.scan_questionDtcExplanation);
    public static LocalizedString scan_finished = new LocalizedString(191349, R.string.scan_finished);
    public static LocalizedString scan_failed = new LocalizedString(191350, R.string.scan_failed);
    public static LocalizedString scan_successMsg = new LocalizedString(191351, R.string.scan_successMsg);
    public static LocalizedString scan_removedDtc = new LocalizedString(191352, R.string.scan_removedDtc);
    public static LocalizedString scan_foundDtc = new LocalizedString(191353, R.string.scan_foundDtc);
    // endregion

    // region Captcha
    public static LocalizedString captcha_title = new LocalizedString(191891, R.string.captcha_title);
    public static LocalizedString captcha_verificationMsg = new LocalizedString(191892, R.string.captcha_verificationMsg);
    public static LocalizedString captcha_additionalInfo = new LocalizedString(191893, R.string.captcha_additionalInfo);
    public static LocalizedString captcha_verify = new LocalizedString(191894, R.string.captcha_verify);
    public static LocalizedString captcha_unknownError = new LocalizedString(191895, R.string.captcha_unknownError);
    // endregion

    // region Alerts and Dialogs
    public static LocalizedString lockedManufacturer_info = new LocalizedString(193915, R.string.lockedManufacturer_info);
    public static LocalizedString delete_cockpit_title = new LocalizedString(0, R.string.delete_cockpit_title);
    // endregion

    // region Buttons
    public static LocalizedString button_save = new LocalizedString(191209, R.string.button_save);
    public static LocalizedString button_continue = new LocalizedString(191897, R.string.button_continue);
    public static LocalizedString button_no = new LocalizedString(193728, R.string.button_no);
    public static LocalizedString button_yes = new LocalizedString(193727, R.string.button_yes);
    public static LocalizedString button_ok = new LocalizedString(193912, R.string.button_ok);
    public static LocalizedString button_cancel = new LocalizedString(193913, R.string.button_cancel);
    public static LocalizedString button_share = new LocalizedString(193914, R.string.button_share);
    public static LocalizedString button_next = new LocalizedString(194800, R.string.button_next);
    public static LocalizedString button_skip = new LocalizedString(194801, R.string.button_skip);
    public static LocalizedString button_finish = new LocalizedString(194802, R.string.button_finish);
    public static LocalizedString button_privacyPolicy = new LocalizedString(191327, R.string.button_privacyPolicy);
    public static LocalizedString button_terms = new LocalizedString(194803, R.string.button_terms);
    public static LocalizedString button_userAccount = new LocalizedString(196992, R.string.button_userAccount);
    public static LocalizedString button_refresh = new LocalizedString(0, R.string.button_refresh);
    public static LocalizedString button_pair = new LocalizedString(0, R.string.button_pair);
    public static LocalizedString button_update = new LocalizedString(0, R.string.button_update);
    public static LocalizedString button_notNow = new LocalizedString(0, R.string.button_notNow);
    public static LocalizedString button_confirm = new LocalizedString(0, R.string.button_confirm);
    // endregion

    // region Rate dialog
    public static LocalizedString rate_dialog_title = new LocalizedString(0, R.string.rate_dialog_title);
    public static LocalizedString rate_dialog_message = new LocalizedString(0, R.string.rate_dialog_message);
    public static LocalizedString rate_dialog_ok = new LocalizedString(0, R.string.rate_dialog_ok);
    public static LocalizedString rate_dialog_cancel = new LocalizedString(0, R.string.rate_dialog_cancel);
    public static LocalizedString rate_dialog_no = new LocalizedString(0, R.string.rate_dialog_no);
    // endregion

    public static LocalizedString interface_assignment_access_denied = new LocalizedString(0, R.string.interface_assignment_access_denied);
    /**
     * These last two entries sit outside any region. Like all the others they are picked up by
     * getAllStrings, because it selects fields by the static modifier, not by position.
     */
    public static LocalizedString account_authorization_logout = new LocalizedString(0, R.string.account_authorization_logout);

    /**
     * This numeric id is handed out through getDatabaseId and set once by a constructor. Values
     * are not unique across entries: zero recurs often, and several non-zero ids are shared by two
     * entries.
     */
    private final int databaseId;
    /**
     * The Android string resource id returned by getXmlId. It stays 0 for instances built with the
     * one-argument constructor, which in this class means CustomString.
     */
    private final int xmlId;

    /**
     * This constructor is private, like the two-argument form, so new instances come only from the
     * static fields here and from CustomString, which as a nested class may call it. It leaves
     * xmlId at 0, so getXmlId on such an instance returns 0.
     */
    private LocalizedString(int databaseId)
    {
        this.databaseId = databaseId;
        this.xmlId = 0;
    }

    /**
     * Stores both ids without checking them. Every static entry above uses this form, so each of
     * them carries an R.string id alongside its database id.
     */
    private LocalizedString(int databaseId, int xmlId)
    {
        this.databaseId = databaseId;
        this.xmlId = xmlId;
    }

    /**
     * Builds a fresh list of the current values of the static fields found by getStaticFields,
     * reading each with field.get(null) because a static field needs no receiver. As this is a
     * static method of the class, the class is initialised before it runs, so every field already
     * holds its object. Order follows reflection, which Java does not guarantee to match
     * declaration order.
     */
    public static List<LocalizedString> getAllStrings()
    {
        List<Field> fields = getStaticFields();
        // The list is sized to the field count, so in the usual case, where every field reads
        // successfully, it never has to grow.
        List<LocalizedString> strings = new ArrayList<>(fields.size());

        for(Field field : fields)
        {
            try
            {
                // The cast holds for every static field declared above. If a static field of
                // another type were added, the ClassCastException would land in the catch below,
                // and that field would be logged and left out.
                strings.add((LocalizedString)field.get(null));
            }
            catch(Exception e)
            {
                // Logging and continuing means one unreadable field costs only its own entry. The
                // returned list can then be shorter than the field count, and callers get no
                // signal of this apart from the log.
                Logger.addError(Logger.Tag.Core, "Failed to get LocalizedString field", e);
            }
        }

        return strings;
    }

    /**
     * Collects this class's own static fields. The reflection runs again on every call, with no
     * caching, so both getAllStrings and getName pay a full scan of all declared fields each time
     * they are called.
     */
    private static List<Field> getStaticFields()
    {
        // getDeclaredFields returns private and public fields alike but excludes inherited fields
        // and fields of nested classes, so CustomString.text never appears here.
        Field[] fields = LocalizedString.class.getDeclaredFields();
        List<Field> foundFields = new ArrayList<>();

        for(Field field : fields)
        {
            // This test drops the instance fields databaseId and xmlId, which are the only
            // non-static fields declared here. What remains is the set of catalogue entries.
            if(Modifier.isStatic(field.getModifiers()))
                foundFields.add(field);
        }

        return foundFields;
    }

    /**
     * Looks up the template text for this entry through TextResources and fills its format
     * specifiers from args. Locale.ENGLISH fixes number formatting whatever the device language
     * is. For a template "%.1f kg" and 1234.5 the result is "1234.5 kg" with a dot, where a German
     * locale would give a comma.
     */
    public String format(Object... args)
    {
        // Whatever string the lookup yields is used verbatim as the format pattern, so a literal
        // percent sign in the text must be written as %% or the formatter throws. If the lookup
        // yields null, String.format throws a NullPointerException.
        String template = TextResources.getString(this);
        // Java's formatter throws MissingFormatArgumentException when args holds fewer values than
        // the template needs, and silently ignores extra values. With no args the text still
        // passes through the formatter, so %% collapses to a single % and any remaining specifier
        // triggers an exception.
        return String.format(Locale.ENGLISH, template, args);
    }

    /**
     * Returns the id fixed at construction. Because zero and several other values repeat across
     * entries, this number works as a lookup key into a database table but not as an identity for
     * the object.
     */
    public int getDatabaseId()
    {
        return databaseId;
    }

    /**
     * Finds the name of the static field that currently holds this exact object, comparing with ==
     * so two entries with equal ids still resolve to their own names. For example,
     * menu_history.getName() returns "menu_history" even though title_history carries the same
     * database id 172579. The scan stops at the first match. Since each field holds a separate
     * object, that is the only match unless code reassigns one field to another's object.
     */
    public String getName()
    {
        for(Field f : getStaticFields())
        {
            try
            {
                // f.get(null) reads the field's current value, so a field reassigned elsewhere is
                // matched by its new value, not by the object originally built here.
                if(f.get(null) == this)
                    return f.getName();
            }
            catch(IllegalAccessException e)
            {
                // An access failure ends the whole search with a fixed marker string instead of
                // moving on to the next field. Both this marker and "Not found" are ordinary
                // strings that cannot be told apart by type from a real field name.
                return "Failed to find";
            }
        }

        // Reached when no static field holds this object, which is the usual outcome for a
        // CustomString or for an entry whose field was reassigned.
        return "Not found";
    }

    /**
     * Returns the resource id passed at construction, or 0 for objects from the one-argument
     * constructor. Generated R.string ids are never 0 on Android, so a 0 here marks an object with
     * no resource behind it.
     */
    public int getXmlId()
    {
        return xmlId;
    }

    /**
     * Wraps free text as a LocalizedString so it can be passed wherever an entry is accepted. Both
     * ids are 0 and it is held by no static field, so getAllStrings never lists it and getName
     * reports "Not found". Its content is available only through the text field.
     */
    public static class CustomString extends LocalizedString
    {
        /**
         * The field is public and mutable, so the wrapped text can be changed after construction.
         * The constructor always overwrites the initial value, so text becomes null when the
         * constructor is given null.
         */
        public String text = "";

        /**
         * Passes 0 as database id through the one-argument super constructor, which also sets
         * xmlId to 0. The given text is stored as is, with no trimming or null check.
         */
        public CustomString(String text)
        {
            super(0);
            this.text = text;
        }
    }
}
