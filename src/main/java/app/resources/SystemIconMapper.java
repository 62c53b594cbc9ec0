/*
 * Maps numeric system ids to drawable resource ids for system icons, and falls back to a generic
 * icon for any id it does not list. The method reads no state, so any instance gives the same
 * answer. A caller can pass a raw id straight in without checking it first, since every int value
 * returns some drawable.
 */
package app.resources;

import eu.veltero.maxielm.R;

public class SystemIconMapper {

    /**
     * No instance is created in this class; getSystemIcon uses no fields, so whichever instance a
     * caller holds returns identical results.
     */
    public static SystemIconMapper instance;

    /**
     * A plain switch on the id. For example 12 returns the diesel engine drawable, 44509 the
     * central lock drawable, and 99 falls through to the other icon.
     */
    public int getSystemIcon(int systemId) {
        switch (systemId) {
            // Ids 10 to 26 form one contiguous run with a separate icon each.
            case 10:
                return R.drawable.ic_id_system_engine;
            case 11:
                return R.drawable.ic_id_system_engine_petrol;
            case 12:
                return R.drawable.ic_id_system_engine_diesel;
            case 13:
                return R.drawable.ic_id_system_brake;
            case 14:
                return R.drawable.ic_id_system_restraints;
            case 15:
                return R.drawable.ic_id_system_gearbox;
            case 16:
                return R.drawable.ic_id_system_body;
            case 17:
                return R.drawable.ic_id_system_dashboard;
            case 18:
                return R.drawable.ic_id_system_immobiliser;
            case 19:
                return R.drawable.ic_id_system_climatecontrol;
            case 20:
                return R.drawable.ic_id_system_steering;
            case 21:
                return R.drawable.ic_id_system_door;
            case 22:
                return R.drawable.ic_id_system_headlight;
            case 23:
                return R.drawable.ic_id_system_additionalheater;
            case 24:
                return R.drawable.ic_id_system_tyrepressure;
            case 25:
                return R.drawable.ic_id_system_parking;
            case 26:
                return R.drawable.ic_id_system_protection;
            // The remaining ids are sparse and listed in ascending order. A new id can go in as
            // another case anywhere, since case order does not affect which case matches.
            case 22908:
                return R.drawable.ic_id_system_generic_electronic_module;
            case 22909:
                return R.drawable.ic_id_system_speech_recognition_module;
            case 22910:
                return R.drawable.ic_id_system_audio_control_module;
            case 28947:
                return R.drawable.ic_id_system_electrical_center;
            case 39017:
                return R.drawable.ic_id_system_fuel_pump;
            case 42717:
                return R.drawable.ic_id_system_trailer_connection;
            case 43363:
                return R.drawable.ic_id_system_uppercontrolpanel;
            case 43474:
                return R.drawable.ic_id_system_sam;
            case 44251:
                return R.drawable.ic_id_system_overhead;
            case 44425:
                return R.drawable.ic_id_system_suspension;
            case 44509:
                return R.drawable.ic_id_system_centrallock;
            case 44531:
                return R.drawable.ic_id_system_centralgateway;
            case 64518:
                return R.drawable.ic_id_system_battery;
            case 64527:
                return R.drawable.ic_id_system_convenience;
            case 94318:
                return R.drawable.ic_id_system_electric_vehicles;
            case 95018:
                return R.drawable.ic_id_system_service_light_reset;
            case 101435:
                return R.drawable.ic_id_system_lower_control_panel;
            case 102645:
                return R.drawable.ic_id_system_infotainment;
            // Every unlisted id, including zero and negative values, gets this fallback, so no
            // input throws.
            default:
                return R.drawable.ic_id_system_other;
        }
    }
}
