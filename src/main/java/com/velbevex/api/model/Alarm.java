/*
 * Holds one alarm raised for a device: the device, when it happened, a type string, a description
 * and an AlarmType code. Each instance gets its own random UId at construction, so alarms with
 * identical fields still differ by id. Every field is final except alarmType.
 */
package com.velbevex.api.model;

import java.util.Date;
import java.util.UUID;

public class Alarm {
    public final String UId;
    public final Device device;
    public final Date date;
    public final String type;
    public final String description;
    public AlarmType alarmType;

    public Alarm(final Device device, final Date date, final String type, final String description, final AlarmType alarmType) {
        this.device = device;
        this.date = date;
        this.type = type;
        this.description = description;
        this.alarmType = alarmType;
        this.UId = UUID.randomUUID().toString();
    }

    /**
     * Alarm kinds with explicit integer codes 0 to 54 that match declaration order. getIntValue
     * returns the stored code, so reordering the constants would change ordinal() but not the
     * codes.
     */
    public enum AlarmType {
        TemperatureAlarm1(0),
        TemperatureAlarm2(1),
        TemperatureAlarm3(2),
        TemperatureAlarm4(3),
        TemperatureError1(4),
        TemperatureError2(5),
        TemperatureError3(6),
        TemperatureError4(7),
        DoorOpened1(8),
        DoorOpened2(9),
        DoorOpened3(10),
        DoorOpened4(11),
        DoorClosed1(12),
        DoorClosed2(13),
        DoorClosed3(14),
        DoorClosed4(15),
        DoorLeftOpen1(16),
        DoorLeftOpen2(17),
        DoorLeftOpen3(18),
        DoorLeftOpen4(19),
        Emergency(20),
        EmergencyEnd(21),
        HijackEnd(22),
        IdlingEnd(23),
        CrashG(24),
        ContactTurnedOn(25),
        ContactTurnedOff(26),
        SwitchedToBattery(27),
        SwitchedToAccumulator(28),
        DeviceSleep(29),
        DeviceWakep(30),
        DeviceTurnedOff(31),
        TurnOffButtonPressed(32),
        DeviceBoot(33),
        GprsConnectionSetup(34),
        SpeedMax(35),
        MotionAlarm(36),
        PauseAlarm(37),
        AccUp(38),
        AccDown(39),
        CoverageOn(40),
        CoverageOff(41),
        EnterRegion(42),
        ExitRegion(43),
        Idle(44),
        Slalom(45),
        HiJack(46),
        CrashGps(47),
        CityRoadSpeed(48),
        RuralRoadSpeed(49),
        IntercityRoadSpeed(50),
        HighwaySpeed(51),
        RouteOff(52),
        RouteOn(53),
        RouteAndDateExceeded(54);

        private final int intValue;

        AlarmType(int intValue)
        {
            this.intValue = intValue;
        }

        /**
         * Only this direction is provided; nothing here maps a code back to a constant.
         */
        public int getIntValue() { return intValue; }
    }
}
