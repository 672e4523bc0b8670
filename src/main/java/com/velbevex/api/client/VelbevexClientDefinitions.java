/*
 * Fills three caller-owned Hashtables, each keyed by a four-character code. The packet table maps
 * codes to PacketProcessor objects that all share one VelbevexClient. The alarm table maps codes
 * to AlarmProcessor objects that turn a Device snapshot and a time into an Alarm with localized
 * text. The history table maps codes to ready-made display labels. The methods keep no state and
 * need no call order; each only puts entries into the table it is given, so calling one again
 * replaces the same keys with new objects. Every key in the alarm table also has a label in the
 * history table.
 */
package com.velbevex.api.client;

import android.content.Context;

import com.velbevex.api.R;
import com.velbevex.api.client.parser.device.ContactTurnedOffProcessor;
import com.velbevex.api.client.parser.device.ContactTurnedOnProcessor;
import com.velbevex.api.client.parser.device.CrashGProcessor;
import com.velbevex.api.client.parser.device.DeviceBootProcessor;
import com.velbevex.api.client.parser.device.DeviceSleepProcessor;
import com.velbevex.api.client.parser.device.DeviceTurnedOffProcessor;
import com.velbevex.api.client.parser.device.DeviceWakeupProcessor;
import com.velbevex.api.client.parser.device.EmergencyEndProcessor;
import com.velbevex.api.client.parser.device.EmergencyProcessor;
import com.velbevex.api.client.parser.device.GprsConnectionSetupProcessor;
import com.velbevex.api.client.parser.device.IdlingEndProcessor;
import com.velbevex.api.client.parser.device.SwitchedToAccumulator;
import com.velbevex.api.client.parser.device.SwitchedToBatteryProcessor;
import com.velbevex.api.client.parser.device.TurnOffButtonPressedProcessor;
import com.velbevex.api.client.parser.device.canbus.CanbusAccPedalPositionProcessor;
import com.velbevex.api.client.parser.device.canbus.CanbusEngineCoolantTemperatureProcessor;
import com.velbevex.api.client.parser.device.canbus.CanbusEngineSpeedProcessor;
import com.velbevex.api.client.parser.device.canbus.CanbusFuelLevelPercentProcessor;
import com.velbevex.api.client.parser.device.canbus.CanbusInstantFuelRateProcessor;
import com.velbevex.api.client.parser.device.canbus.CanbusOdometerProcessor;
import com.velbevex.api.client.parser.device.canbus.CanbusSpeedProcessor;
import com.velbevex.api.client.parser.device.canbus.CanbusTotalEngineHoursProcessor;
import com.velbevex.api.client.parser.device.canbus.CanbusTotalFuelUsedProcessor;
import com.velbevex.api.client.parser.door.DoorClosed1Processor;
import com.velbevex.api.client.parser.door.DoorClosed2Processor;
import com.velbevex.api.client.parser.door.DoorClosed3Processor;
import com.velbevex.api.client.parser.door.DoorClosed4Processor;
import com.velbevex.api.client.parser.door.DoorLeftOpen1Processor;
import com.velbevex.api.client.parser.door.DoorLeftOpen2Processor;
import com.velbevex.api.client.parser.door.DoorLeftOpen3Processor;
import com.velbevex.api.client.parser.door.DoorLeftOpen4Processor;
import com.velbevex.api.client.parser.door.DoorOpened1Processor;
import com.velbevex.api.client.parser.door.DoorOpened2Processor;
import com.velbevex.api.client.parser.door.DoorOpened3Processor;
import com.velbevex.api.client.parser.door.DoorOpened4Processor;
import com.velbevex.api.client.parser.map.InitialMapObsProcessor;
import com.velbevex.api.client.parser.map.MapDefinitionProcessor;
import com.velbevex.api.client.parser.map.RouteCountProcessor;
import com.velbevex.api.client.parser.map.RouteDefItemProcessor;
import com.velbevex.api.client.parser.map.RouteItemProcessor;
import com.velbevex.api.client.parser.packet.AddressSearchProcessor;
import com.velbevex.api.client.parser.packet.DefinitionTimeStampObsProcessor;
import com.velbevex.api.client.parser.packet.DefinitionTimeStampProcessor;
import com.velbevex.api.client.parser.packet.DeviceAddressUpdateProcessor;
import com.velbevex.api.client.parser.packet.DeviceDefinitionProcessor;
import com.velbevex.api.client.parser.packet.DeviceUpdateProcessor;
import com.velbevex.api.client.parser.packet.GroupDefinitionProcessor;
import com.velbevex.api.client.parser.packet.GroupsEndProcessor;
import com.velbevex.api.client.parser.packet.HijackEndProcessor;
import com.velbevex.api.client.parser.packet.LoginResponseProcessor;
import com.velbevex.api.client.parser.packet.OnlineResponseProcessor;
import com.velbevex.api.client.parser.packet.PingProcessor;
import com.velbevex.api.client.parser.packet.ServerIpChangeProcessor;
import com.velbevex.api.client.parser.packet.SessionIdProcessor;
import com.velbevex.api.client.parser.packet.UserOptionsProcessor;
import com.velbevex.api.client.parser.packet.UserRightsPacketPorcessor;
import com.velbevex.api.client.parser.poi.AddPoiPacketProcessor;
import com.velbevex.api.client.parser.poi.PoiListPacketProcessor;
import com.velbevex.api.client.parser.temperature.TemperaturSensor1Processor;
import com.velbevex.api.client.parser.temperature.TemperaturSensor2Processor;
import com.velbevex.api.client.parser.temperature.TemperaturSensor3Processor;
import com.velbevex.api.client.parser.temperature.TemperaturSensor4Processor;
import com.velbevex.api.client.parser.temperature.TemperatureAlarm1Processor;
import com.velbevex.api.client.parser.temperature.TemperatureAlarm2Processor;
import com.velbevex.api.client.parser.temperature.TemperatureAlarm3Processor;
import com.velbevex.api.client.parser.temperature.TemperatureAlarm4Processor;
import com.velbevex.api.client.parser.temperature.TemperatureError1Processor;
import com.velbevex.api.client.parser.temperature.TemperatureError2Processor;
import com.velbevex.api.client.parser.temperature.TemperatureError3Processor;
import com.velbevex.api.client.parser.temperature.TemperatureError4Processor;
import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.Device;

import java.util.Date;
import java.util.Hashtable;

/**
 * Has only static methods, so callers use it without an instance. The Hashtables it fills belong
 * to the caller, which decides their lifetime and when they are read.
 */
public class VelbevexClientDefinitions {

    /**
     * Registers one processor per packet code, and each processor is built with the same client,
     * so all of them act on that one client. Hashtable.put replaces any earlier entry with the
     * same key, which lets a caller re-run this to refresh the table. A null table throws
     * NullPointerException at the first put, because Hashtable rejects null keys and values.
     */
    public static void addPacketDefinitions(Hashtable<String, PacketProcessor> definitions,
                                            VelbevexClient client) {

        // One DeviceUpdateProcessor instance is shared by six codes: PLOG, PLO3, PLO2, PLO1, C550
        // and C649. Any state that instance holds is shared across those codes. To give one of
        // them different handling, register a new instance for that key instead of changing this
        // shared one.
        PacketProcessor deviceUpdateProcessor = new DeviceUpdateProcessor(client);
        definitions.put("PING", new PingProcessor(client));
        definitions.put("SESS", new SessionIdProcessor(client));
        definitions.put("PLOG", deviceUpdateProcessor);
        definitions.put("PLO3", deviceUpdateProcessor);
        definitions.put("PLO2", deviceUpdateProcessor);
        definitions.put("PLO1", deviceUpdateProcessor);
        definitions.put("C550", deviceUpdateProcessor);
        definitions.put("C649", deviceUpdateProcessor);
        // C459 and C458 each get their own processor, separate from the shared device-update
        // instance above, so packets with these codes never reach DeviceUpdateProcessor.
        definitions.put("C459", new DeviceAddressUpdateProcessor(client));
        definitions.put("C458", new DeviceDefinitionProcessor(client));
        definitions.put("ONLN", new OnlineResponseProcessor(client));
        definitions.put("LOGN", new LoginResponseProcessor(client));
        // M325 and C607 go to two different processors. M327 is registered just below, next to
        // C371, and also has its own processor.
        definitions.put("M325", new GroupsEndProcessor(client));
        definitions.put("C607", new GroupDefinitionProcessor(client));
        definitions.put("UOPT", new UserOptionsProcessor(client));
        definitions.put("CSVA", new ServerIpChangeProcessor(client));
        definitions.put("C371", new DefinitionTimeStampProcessor(client));
        definitions.put("M327", new DefinitionTimeStampObsProcessor(client));
        // Temperature codes come in three runs of four, one per sensor numbered 1 to 4: readings
        // C510 to C513, alarms C544 to C547 and errors C515 to C518. Each sensor number has its
        // own processor class. addHistoryDataTypes labels the same twelve codes, so adding a
        // sensor means adding a key in both places.
        definitions.put("C510", new TemperaturSensor1Processor(client));
        definitions.put("C511", new TemperaturSensor2Processor(client));
        definitions.put("C512", new TemperaturSensor3Processor(client));
        definitions.put("C513", new TemperaturSensor4Processor(client));
        definitions.put("C544", new TemperatureAlarm1Processor(client));
        definitions.put("C545", new TemperatureAlarm2Processor(client));
        definitions.put("C546", new TemperatureAlarm3Processor(client));
        definitions.put("C547", new TemperatureAlarm4Processor(client));
        definitions.put("C515", new TemperatureError1Processor(client));
        definitions.put("C516", new TemperatureError2Processor(client));
        definitions.put("C517", new TemperatureError3Processor(client));
        definitions.put("C518", new TemperatureError4Processor(client));
        // Door codes C618 to C629 form three consecutive runs of four: opened, closed, then left
        // open. Within each run the codes go in sensor order 1 to 4; for example, C626 is left
        // open for sensor 1 and C629 for sensor 4. The history table repeats this exact layout.
        definitions.put("C618", new DoorOpened1Processor(client));
        definitions.put("C619", new DoorOpened2Processor(client));
        definitions.put("C620", new DoorOpened3Processor(client));
        definitions.put("C621", new DoorOpened4Processor(client));
        definitions.put("C622", new DoorClosed1Processor(client));
        definitions.put("C623", new DoorClosed2Processor(client));
        definitions.put("C624", new DoorClosed3Processor(client));
        definitions.put("C625", new DoorClosed4Processor(client));
        definitions.put("C626", new DoorLeftOpen1Processor(client));
        definitions.put("C627", new DoorLeftOpen2Processor(client));
        definitions.put("C628", new DoorLeftOpen3Processor(client));
        definitions.put("C629", new DoorLeftOpen4Processor(client));
        // ACLC and ACL- are registered both here and in the history table, but not in the alarm
        // table. HJA- and IDL- appear only here, while HJAK and IDLE appear only in the alarm and
        // history tables.
        definitions.put("ACLC", new EmergencyProcessor(client));
        definitions.put("ACL-", new EmergencyEndProcessor(client));
        definitions.put("HJA-", new HijackEndProcessor(client));
        definitions.put("IDL-", new IdlingEndProcessor(client));
        // C374, C333 and C334 and the power and sleep codes below each get their own processor.
        // Apart from C374, C560 and C561, these codes also have history labels.
        definitions.put("C374", new CrashGProcessor(client));
        definitions.put("C333", new ContactTurnedOnProcessor(client));
        definitions.put("C334", new ContactTurnedOffProcessor(client));
        definitions.put("C574", new SwitchedToBatteryProcessor(client));
        definitions.put("C592", new SwitchedToAccumulator(client));
        definitions.put("C561", new DeviceSleepProcessor(client));
        definitions.put("C560", new DeviceWakeupProcessor(client));
        definitions.put("C548", new DeviceTurnedOffProcessor(client));
        definitions.put("C549", new TurnOffButtonPressedProcessor(client));
        // C525, and the route codes C557 to C559 with C721 below, are handled only here. None of
        // these five has a history label.
        definitions.put("C525", new InitialMapObsProcessor(client));
        // BOOT is a packet code here and also a key in the history table.
        definitions.put("BOOT", new DeviceBootProcessor(client));
        definitions.put("NTID", new GprsConnectionSetupProcessor(client));
        definitions.put("C557", new RouteCountProcessor(client));
        definitions.put("C558", new RouteDefItemProcessor(client));
        definitions.put("C559", new RouteItemProcessor(client));
        definitions.put("C721", new MapDefinitionProcessor(client));
        // Nine consecutive codes, C834 to C842, each get their own CAN bus processor. None of them
        // is in the history table.
        definitions.put("C834", new CanbusAccPedalPositionProcessor(client));
        definitions.put("C835", new CanbusSpeedProcessor(client));
        definitions.put("C836", new CanbusFuelLevelPercentProcessor(client));
        definitions.put("C837", new CanbusEngineSpeedProcessor(client));
        definitions.put("C838", new CanbusTotalEngineHoursProcessor(client));
        definitions.put("C839", new CanbusOdometerProcessor(client));
        definitions.put("C840", new CanbusEngineCoolantTemperatureProcessor(client));
        definitions.put("C841", new CanbusInstantFuelRateProcessor(client));
        definitions.put("C842", new CanbusTotalFuelUsedProcessor(client));
        // C608 and C609 go to two different POI processors, and C532 sits between them. The last
        // entry is C912.
        definitions.put("C608", new AddPoiPacketProcessor(client));
        definitions.put("C532", new UserRightsPacketPorcessor(client));
        definitions.put("C609", new PoiListPacketProcessor(client));
        definitions.put("C912", new AddressSearchProcessor(client));
    }

    /**
     * Each entry is an anonymous AlarmProcessor whose createAlarm returns a new Alarm. The Alarm
     * is built from the given device and time, a title string, a detail line and an AlarmType.
     * Context must be final because the anonymous classes capture it. Strings are resolved through
     * it on every createAlarm call, not at registration, so the processors keep the Context
     * referenced for as long as the table holds them.
     */
    public static void addAlarmDefinitions(Hashtable<String, AlarmProcessor> definitions,
                                           final Context context) {

        // One local variable is reassigned for each processor. Every put stores the current object
        // before the next reassignment, so each key keeps its own processor instance.
        AlarmProcessor alarmProcessor;
        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // The detail line is the HIZ_KM_S text, then ": ", then the speed. A NaN speed
                // prints as "0". Any other float goes through String.valueOf, so a speed of 90f
                // gives "90.0" and 87.5f gives "87.5". The speed alarms, SPD2, SPD+, SPD-, ACC+,
                // ACC- and C445 to C448, use this same format.
                Alarm alarm = new Alarm(device, time, context.getString(R.string.HIZ_ALARMI),
                        context.getString(R.string.HIZ_KM_S) + ": " + (Float
                                .isNaN(device.getSpeed()) ? "0" :
                                String.valueOf(device.getSpeed())),
                        Alarm.AlarmType.SpeedMax);
                return alarm;
            }
        };
        // SPD2 produces AlarmType.SpeedMax. Its title resource is also the history label for SPD2.
        definitions.put("SPD2", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // Same speed detail as the SpeedMax alarm; only the title and
                // AlarmType.MotionAlarm differ.
                Alarm alarm = new Alarm(device, time, context.getString(R.string.HAREKET_ALARMI),
                        context.getString(R.string.HIZ_KM_S) + ": " + (Float
                                .isNaN(device.getSpeed()) ? "0" :
                                String.valueOf(device.getSpeed())),
                        Alarm.AlarmType.MotionAlarm);
                return alarm;
            }
        };
        definitions.put("SPD+", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // Same speed detail again, with a different title and AlarmType.PauseAlarm.
                Alarm alarm = new Alarm(device, time, context.getString(R.string.DURAKLAMA_ALARMI),
                        context.getString(R.string.HIZ_KM_S) + ": " + (Float
                                .isNaN(device.getSpeed()) ? "0" :
                                String.valueOf(device.getSpeed())),
                        Alarm.AlarmType.PauseAlarm);
                return alarm;
            }
        };
        definitions.put("SPD-", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // ACC+ gives AlarmType.AccUp with the speed detail. The paired ACC- entry below
                // gives AccDown.
                Alarm alarm =
                        new Alarm(device, time, context.getString(R.string.ANI_HIZLANMA_ALARMI),
                                context.getString(R.string.HIZ_KM_S) + ": " + (Float
                                        .isNaN(device.getSpeed()) ? "0" :
                                        String.valueOf(device.getSpeed())),
                                Alarm.AlarmType.AccUp);
                return alarm;
            }
        };
        definitions.put("ACC+", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // ANI_YAVASLAMA is the title here and also the ACC- history label, so both show
                // the same text.
                Alarm alarm =
                        new Alarm(device, time, context.getString(R.string.ANI_YAVASLAMA),
                                context.getString(R.string.HIZ_KM_S) + ": " + (Float
                                        .isNaN(device.getSpeed()) ? "0" :
                                        String.valueOf(device.getSpeed())),
                                Alarm.AlarmType.AccDown);
                return alarm;
            }
        };
        definitions.put("ACC-", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // The coverage alarms pass an empty detail string rather than null, so any code
                // that shows the detail gets a blank line, not the text "null".
                Alarm alarm = new Alarm(device, time, context.getString(R.string
                        .GPS_KAPSAMINA_GIRILDI),
                        "", Alarm.AlarmType.CoverageOn);
                return alarm;
            }
        };
        definitions.put("COV+", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // Mirrors the COV+ entry with a different title and AlarmType.CoverageOff.
                Alarm alarm = new Alarm(device, time, context.getString(R.string
                        .GPS_KAPSAMINDAN_CIKILDI),
                        "", Alarm.AlarmType.CoverageOff);
                return alarm;
            }
        };
        definitions.put("COV-", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // Java string concatenation turns the region into text, so a null region shows as
                // the word "null" after ": ". For example, a region value of 5 gives the BOLGE
                // text followed by ": 5".
                Alarm alarm = new Alarm(device, time, context.getString(R.string.BOLGEYE_GIRIS),
                        context.getString(R.string.BOLGE) + ": " + device.getRegion(),
                        Alarm.AlarmType.EnterRegion);
                return alarm;
            }
        };
        definitions.put("REG+", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // Same detail as REG+. Only the title and AlarmType.ExitRegion differ.
                Alarm alarm = new Alarm(device, time, context.getString(R.string.BOLGEDEN_CIKIS),
                        context.getString(R.string.BOLGE) + ": " + device.getRegion(),
                        Alarm.AlarmType.ExitRegion);
                return alarm;
            }
        };
        definitions.put("REG-", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // The address is appended with string concatenation, so a null address prints as
                // "null". IDLE, SLLM, HJAK, ACDT, ROT-, ROT+ and C604 use this same address
                // detail.
                Alarm alarm = new Alarm(device, time, context.getString(R.string.ROLANTI_ALARMI),
                        context.getString(R.string.ADRES__Adres) + ": " + device.getAddress(),
                        Alarm.AlarmType.Idle);
                return alarm;
            }
        };
        definitions.put("IDLE", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // SLLM maps to AlarmType.Slalom with the address detail.
                Alarm alarm = new Alarm(device, time, context.getString(R.string.SAVRULMA),
                        context.getString(R.string.ADRES__Adres) + ": " + device.getAddress(),
                        Alarm.AlarmType.Slalom);
                return alarm;
            }
        };
        definitions.put("SLLM", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // HJAK maps to AlarmType.HiJack. HJA- is handled only in the packet table.
                Alarm alarm = new Alarm(device, time, context.getString(R.string.CEKILME),
                        context.getString(R.string.ADRES__Adres) + ": " + device.getAddress(),
                        Alarm.AlarmType.HiJack);
                return alarm;
            }
        };
        definitions.put("HJAK", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // ACDT gives AlarmType.CrashGps. Its title comes from the OLASI_KAZA_GPS resource,
                // while the history table labels ACDT with OLASI_KAZA.
                Alarm alarm =
                        new Alarm(device, time, context.getString(R.string.OLASI_KAZA_GPS),
                                context.getString(R.string.ADRES__Adres) + ": " + device
                                        .getAddress(),
                                Alarm.AlarmType.CrashGps);
                return alarm;
            }
        };
        definitions.put("ACDT", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // The four road-speed alarms, C445 to C448, share the speed detail format. They
                // differ in title resource and AlarmType: CityRoadSpeed, RuralRoadSpeed,
                // IntercityRoadSpeed and HighwaySpeed.
                Alarm alarm =
                        new Alarm(device, time, context.getString(R.string.SEHIR_ICI_HIZ_ALARMI),
                                context.getString(R.string.HIZ_KM_S) + ": " + (Float
                                .isNaN(device.getSpeed()) ? "0" : String.valueOf(device.getSpeed
                                        ())),
                                Alarm.AlarmType.CityRoadSpeed);
                return alarm;
            }
        };
        definitions.put("C445", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // C446 produces AlarmType.RuralRoadSpeed.
                Alarm alarm =
                        new Alarm(device, time, context.getString(R.string.SEHIR_DISI_HIZ_ALARMI),
                                context.getString(R.string.HIZ_KM_S) + ": " + (Float
                                .isNaN(device.getSpeed()) ? "0" : String.valueOf(device.getSpeed
                                        ())),
                                Alarm.AlarmType.RuralRoadSpeed);
                return alarm;
            }
        };
        definitions.put("C446", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // C447 produces AlarmType.IntercityRoadSpeed.
                Alarm alarm =
                        new Alarm(device, time, context.getString(R.string.SEHIR_DISI_HIZ_ALARMI),
                                context.getString(R.string.HIZ_KM_S) + ": " + (Float
                                .isNaN(device.getSpeed()) ? "0" : String.valueOf(device.getSpeed
                                        ())),
                                Alarm.AlarmType.IntercityRoadSpeed);
                return alarm;
            }
        };
        definitions.put("C447", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // C448 produces AlarmType.HighwaySpeed.
                Alarm alarm =
                        new Alarm(device, time, context.getString(R.string.OTOYOL_HIZ_ALARMI),
                                context.getString(R.string.HIZ_KM_S) + ": " + (Float
                                .isNaN(device.getSpeed()) ? "0" : String.valueOf(device.getSpeed
                                        ())),
                                Alarm.AlarmType.HighwaySpeed);
                return alarm;
            }
        };
        definitions.put("C448", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // ROT- and ROT+ build the same address detail and differ only in title and
                // AlarmType, RouteOff versus RouteOn.
                Alarm alarm = new Alarm(device, time, context.getString(R.string.ROTADAN_CIKILDI),
                        context.getString(R.string.ADRES__Adres) + ": " + device.getAddress(),
                        Alarm.AlarmType.RouteOff);
                return alarm;
            }
        };
        definitions.put("ROT-", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                Alarm alarm = new Alarm(device, time, context.getString(R.string.ROTAYA_GIRILDI),
                        context.getString(R.string.ADRES__Adres) + ": " + device.getAddress(),
                        Alarm.AlarmType.RouteOn);
                return alarm;
            }
        };
        definitions.put("ROT+", alarmProcessor);

        alarmProcessor = new AlarmProcessor() {
            @Override
            public Alarm createAlarm(Device device, Date time, String[] extraData) {
                // C604 gives AlarmType.RouteAndDateExceeded. It uses the same title resource as
                // its history label.
                Alarm alarm =
                        new Alarm(device, time, context.getString(R.string.ROTA_ZAMANI_ASILDI),
                                context.getString(R.string.ADRES__Adres) + ": " + device
                                        .getAddress(),
                                Alarm.AlarmType.RouteAndDateExceeded);
                return alarm;
            }
        };
        definitions.put("C604", alarmProcessor);
    }

    /**
     * Maps codes to display labels. Unlike the alarm processors, each label is resolved once, when
     * this method runs. The labels therefore stay in the language of the Context at that moment
     * until the method is called again.
     */
    public static void addHistoryDataTypes(Hashtable<String, String> historyDataTypes,
                                           Context context) {
        // MARK and NULL appear only in this table; neither is a packet or alarm key.
        historyDataTypes.put("MARK", context.getString(R.string.KONUM_BILGISI));
        historyDataTypes.put("SPD2", context.getString(R.string.HIZ_ALARMI));
        historyDataTypes.put("SPD+", context.getString(R.string.HAREKET_ALARMI));
        historyDataTypes.put("SPD-", context.getString(R.string.DURAKLAMA_ALARMI));
        historyDataTypes.put("ACC+", context.getString(R.string.ANI_HIZLANMA_ALARMI));
        historyDataTypes.put("ACC-", context.getString(R.string.ANI_YAVASLAMA));
        historyDataTypes.put("COV+", context.getString(R.string.GPS_KAPSAMINA_GIRILDI));
        historyDataTypes.put("COV-", context.getString(R.string.GPS_KAPSAMINDAN_CIKILDI));
        historyDataTypes.put("REG+", context.getString(R.string.BOLGEYE_GIRIS));
        historyDataTypes.put("REG-", context.getString(R.string.BOLGEDEN_CIKIS));
        historyDataTypes.put("IDLE", context.getString(R.string.ROLANTI_ALARMI));
        historyDataTypes.put("SLLM", context.getString(R.string.SAVRULMA));
        historyDataTypes.put("HJAK", context.getString(R.string.CEKILME));
        // This label uses the OLASI_KAZA resource, a different one from the ACDT alarm title.
        historyDataTypes.put("ACDT", context.getString(R.string.OLASI_KAZA));
        historyDataTypes.put("C445", context.getString(R.string.SEHIR_ICI_HIZ_ALARMI));
        historyDataTypes.put("C446", context.getString(R.string.SEHIR_DISI_HIZ_ALARMI));
        historyDataTypes.put("C447", context.getString(R.string.SEHIR_DISI_HIZ_ALARMI));
        historyDataTypes.put("C448", context.getString(R.string.OTOYOL_HIZ_ALARMI));
        historyDataTypes.put("ROT-", context.getString(R.string.ROTADAN_CIKILDI));
        historyDataTypes.put("ROT+", context.getString(R.string.ROTAYA_GIRILDI));
        historyDataTypes.put("C604", context.getString(R.string.ROTA_ZAMANI_ASILDI));
        // NULL here is an ordinary four-letter string key, not a Java null, which Hashtable would
        // reject.
        historyDataTypes.put("NULL", context.getString(R.string.GPS_SINYALI_ALINAMIYOR));
        // BOOT is also a packet key in addPacketDefinitions.
        historyDataTypes.put("BOOT", context.getString(R
                .string.CIHAZA_ELEKTRIK_GELDI_VE_CALISMAYA_BASLADI));
        // ACLC and ACL- have both a packet processor and a label here, but no alarm processor.
        historyDataTypes.put("ACLC", context.getString(R.string.ACIL_DURUM_ALARMI));
        historyDataTypes.put("ACL-", context.getString(R.string.ACIL_DURUM_SONA_ERDI));
        // C333 and C334 are also keys in the packet table.
        historyDataTypes.put("C333", context.getString(R.string.KONTAK_ACILDI));
        historyDataTypes.put("C334", context.getString(R.string.KONTAK_KAPANDI));
        // The door labels follow the same three runs of four, C618 to C629 in sensor order, as the
        // packet registrations.
        historyDataTypes.put("C618", context.getString(R.string.KAPI_ACILDI_SENSOR_1));
        historyDataTypes.put("C619", context.getString(R.string.KAPI_ACILDI_SENSOR_2));
        historyDataTypes.put("C620", context.getString(R.string.KAPI_ACILDI_SENSOR_3));
        historyDataTypes.put("C621", context.getString(R.string.KAPI_ACILDI_SENSOR_4));
        historyDataTypes.put("C622", context.getString(R.string.KAPI_KAPANDI_SENSOR_1));
        historyDataTypes.put("C623", context.getString(R.string.KAPI_KAPANDI_SENSOR_2));
        historyDataTypes.put("C624", context.getString(R.string.KAPI_KAPANDI_SENSOR_3));
        historyDataTypes.put("C625", context.getString(R.string.KAPI_KAPANDI_SENSOR_4));
        historyDataTypes.put("C626", context.getString(R.string.KAPI_ACIK_KALDI_SENSOR_1));
        historyDataTypes.put("C627", context.getString(R.string.KAPI_ACIK_KALDI_SENSOR_2));
        historyDataTypes.put("C628", context.getString(R.string.KAPI_ACIK_KALDI_SENSOR_3));
        historyDataTypes.put("C629", context.getString(R.string.KAPI_ACIK_KALDI_SENSOR_4));
        // C549, C548, C574 and C592 are also packet keys.
        historyDataTypes.put("C549", context.getString(R.string.CIHAZ_KAPATMA_BUTONUNA_BASILDI));
        historyDataTypes.put("C548", context.getString(R.string.CIHAZ_KAPANDI));
        historyDataTypes.put("C574", context.getString(R.string.CIHAZ_PILLE_CALISMAYA_BASLADI));
        historyDataTypes.put("C592", context.getString(R.string.CIHAZ_AKUYLE_CALISMAYA_BASLADI));
        // The temperature labels cover the same twelve codes as the temperature processors: alarms
        // C544 to C547, readings C510 to C513 and errors C515 to C518. Each run is in sensor order
        // 1 to 4.
        historyDataTypes.put("C544", context.getString(R.string.SICAKLIK_ALARMI_SENSOR_1));
        historyDataTypes.put("C545", context.getString(R.string.SICAKLIK_ALARMI_SENSOR_2));
        historyDataTypes.put("C546", context.getString(R.string.SICAKLIK_ALARMI_SENSOR_3));
        historyDataTypes.put("C547", context.getString(R.string.SICAKLIK_ALARMI_SENSOR_4));
        historyDataTypes.put("C510", context.getString(R.string.SICAKLIK_SENSOR_1));
        historyDataTypes.put("C511", context.getString(R.string.SICAKLIK_SENSOR_2));
        historyDataTypes.put("C512", context.getString(R.string.SICAKLIK_SENSOR_3));
        historyDataTypes.put("C513", context.getString(R.string.SICAKLIK_SENSOR_4));
        historyDataTypes.put("C515", context.getString(R.string.HATALI_SICAKLIK_SENSOR_1));
        historyDataTypes.put("C516", context.getString(R.string.HATALI_SICAKLIK_SENSOR_2));
        historyDataTypes.put("C517", context.getString(R.string.HATALI_SICAKLIK_SENSOR_3));
        historyDataTypes.put("C518", context.getString(R.string.HATALI_SICAKLIK_SENSOR_4));
    }
}
