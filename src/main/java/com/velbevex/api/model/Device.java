/*
 * Models one tracked vehicle as a map object. Identity fields are parsed once from a property
 * array, while live telemetry fields change through the update methods and public assignments.
 * setState derives a DeviceStates value from the position, the age of the last GPS fix and the
 * speed; it records the prior state and picks the map icon through setIconId. setVehicle chooses
 * the map label from the global tracking choice in ApiData. Equality and hashing use node alone,
 * the key DeviceGroup stores devices under.
 */
package com.velbevex.api.model;

import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.map.IconTypes;
import com.velbevex.api.map.MapObject;

import java.util.Date;
import java.util.Hashtable;

public class Device extends MapObject {

    private static final long serialVersionUID = 1642022711075044921L;
    /**
     * Maps an icon file name to a shape. Names not listed map to IconTypes.Default in setIconType.
     */
    private static final Hashtable<String, IconTypes> mIconTypes = new Hashtable<>();

    public final String node;
    public final String plate;
    public final String driver;
    public final String crew;
    public final String vehicleGSM;
    public final String vehicleType;
    public final String vehicleClass;
    public final String vehicleBrand;
    public final String vehicleModel;
    public final String load;

    public String driverGSM = null;
    public Date date = null;
    public Date lastGpsDate = null;
    /**
     * Numeric readings start as NaN, or -1 for the int flags, and keep those values until
     * assigned, so callers can tell unset from zero.
     */
    public float speed = Float.NaN;
    public float odometer = Float.NaN;
    public String address = null;
    public String region = null;
    public int standStill = -1;
    public int ignition = -1;
    public int idling = -1;
    public String routeName = null;
    public String scDriver = null;
    public float temperature1 = Float.NaN;
    public float temperature2 = Float.NaN;
    public float temperature3 = Float.NaN;
    public float temperature4 = Float.NaN;
    public Date temperature1Date = null;
    public Date temperature2Date = null;
    public Date temperature3Date = null;
    public Date temperature4Date = null;
    public float fuelLevelPercent = Float.NaN;
    public float fuelLevelLiter = Float.NaN;
    public CanbusInfo canbusAccPedalPosition = null;
    public CanbusInfo canbusSpeed = null;
    public CanbusInfo canbusFuelLevelPercent = null;
    public CanbusInfo canbusEngineSpeed = null;
    public CanbusInfo canbusTotalEngineHours = null;
    public CanbusInfo canbusOdometer = null;
    public CanbusInfo canbusEngineCoolantTemperature = null;
    public CanbusInfo canbusInstantFuelRate = null;
    public CanbusInfo canbusTotalFuelUsed = null;
    /**
     * Saved by setState before each recomputation, so callers can see what changed.
     */
    public DeviceStates previousState = DeviceStates.Undefined;
    public DeviceStates state = DeviceStates.Undefined;
    public String vehicle = null;
    public IconTypes iconType = IconTypes.Default;
    public long timeDiffInSeconds = 0;
    public int index = 0;
    public String lastPacket = null;
    public boolean isLastPacketNull = false;

    static {
        mIconTypes.put("triangle.bmp", IconTypes.Triangle);
        mIconTypes.put("helicopter.bmp", IconTypes.Helicopter);
        mIconTypes.put("square.bmp", IconTypes.Square);
        mIconTypes.put("vhcl45.bmp", IconTypes.Hexagon);
        mIconTypes.put("vhcl46.bmp", IconTypes.Circle);
        mIconTypes.put("vhcl47.bmp", IconTypes.Star);
        mIconTypes.put("vhcl49.bmp", IconTypes.Honeycomb);
        mIconTypes.put("vhcl51.bmp", IconTypes.U);
        mIconTypes.put("vhcl52.bmp", IconTypes.Triangle2);
        mIconTypes.put("vhcl80.bmp", IconTypes.AU);
    }

    /**
     * Reads eleven values in order from startIndex, node through load, then skips one and takes
     * the icon name. With startIndex 0, load is element 10, element 11 is unused and the icon name
     * is element 12, so the array needs at least startIndex + 13 entries.
     */
    public Device(String[] deviceProperty, int startIndex, int index) {
        this.index = index;
        int i = startIndex;
        this.node = deviceProperty[i++];
        this.plate = deviceProperty[i++];
        this.driver = deviceProperty[i++];
        this.crew = deviceProperty[i++];
        this.driverGSM = deviceProperty[i++];
        this.vehicleGSM = deviceProperty[i++];
        this.vehicleType = deviceProperty[i++];
        this.vehicleClass = deviceProperty[i++];
        this.vehicleBrand = deviceProperty[i++];
        this.vehicleModel = deviceProperty[i++];
        this.load = deviceProperty[i++];
        // Both dates start at construction time, so the disappear and error timers in
        // setDeviceState count from creation until a GPS date is stored.
        this.date = new Date();
        this.lastGpsDate = new Date();

        setIconType(deviceProperty[++i]);

        // Reads ApiData's tracking choice at this point; call setVehicle again if that choice
        // changes later.
        setVehicle();
        // state is still Undefined here, so the icon id is set to DISAPPEAR_ICON_ID.
        setIconId();
    }

    public void setIconType(final String iconName) {
        // A null name throws, because Hashtable rejects null keys.
        iconType = mIconTypes.get(iconName);
        if (iconType == null) {
            iconType = IconTypes.Default;
        }
    }

    /**
     * Marks the latest packet as empty and moves the date. lastPacket keeps its earlier text, and
     * nothing in this class sets the flag back to false.
     */
    public void updateNull(final Date date) {
        isLastPacketNull = true;
        this.date = date;
    }

    public void updateLastPacket(final Date date, final String lastPacket) {
        this.date = date;
        this.lastPacket = lastPacket;
    }

    public void updateAddress(final String address) {
        this.address = address;
    }

    public void updateTemperature1(final float temperature, final Date temperatureDate) {
        this.temperature1 = temperature;
        this.temperature1Date = temperatureDate;
    }

    public void updateTemperature2(final float temperature, final Date temperatureDate) {
        this.temperature2 = temperature;
        this.temperature2Date = temperatureDate;
    }

    public void updateTemperature3(final float temperature, final Date temperatureDate) {
        this.temperature3 = temperature;
        this.temperature3Date = temperatureDate;
    }

    public void updateTemperature4(final float temperature, final Date temperatureDate) {
        this.temperature4 = temperature;
        this.temperature4Date = temperatureDate;
    }

    public boolean isLastPacketNull() {
        return this.isLastPacketNull;
    }

    /**
     * CommError leaves the current icon id unchanged. Undefined, Missing and any other state get
     * DISAPPEAR_ICON_ID (-99999).
     */
    public void setIconId() {
        switch (state) {
            case Undefined:
                super.setIconId(DISAPPEAR_ICON_ID);
                break;
            case Moving:
                super.setIconId(R.drawable.device__blue);
                break;
            case Stopped:
                super.setIconId(R.drawable.device__red);
                break;
            case CommError:
                break;
            case GpsError:
                super.setIconId(R.drawable.device__black);
                break;
            case Missing:
                super.setIconId(DISAPPEAR_ICON_ID);
                break;
            default: //same as DeviceStates.Undefined
                super.setIconId(DISAPPEAR_ICON_ID);
        }
    }

    public void setVehicle() {
        DeviceTrackingChoice mapObjectTrackingChoice = ApiData.getMapObjectTrackingChoice();

        switch (mapObjectTrackingChoice) {
            case TRACKING_CHOICE_PLATE:
                // An empty plate, driver or crew falls back to node. For example, plate "" with
                // the plate choice labels the device by its node.
                this.vehicle = this.plate.length() > 0 ? this.plate : this.node;
                break;
            case TRACKING_CHOICE_DRIVER:
                this.vehicle = this.driver.length() > 0 ? this.driver : this.node;
                break;
            case TRACKING_CHOICE_CREW:
                this.vehicle = this.crew.length() > 0 ? this.crew : this.node;
                break;
            case TRACKING_CHOICE_NODE:
                this.vehicle = this.node;
                break;
            default:
                this.vehicle = this.node;
                break;
        }

        // The unique id is node whatever the choice, matching equals and the DeviceGroup key.
        setUniqueId(node);
        setLabelText(vehicle);
    }

    public void setState() {
        // Saved before the new state is computed, so previousState holds the value from the prior
        // call.
        previousState = state;

        // No position means Missing, regardless of timers or speed.
        if (getPosition() != null) {
            setGpsState();
        } else {
            state = DeviceStates.Missing;
        }
        setIconId();
    }

    private void setGpsState() {
        // Each limit is the last GPS time plus a duration in seconds converted to milliseconds.
        // For example, a fix at time t with a 120-second short limit gives a deadline of t +
        // 120000 ms.
        long disappearTime = getLastGpsDate().getTime() + ApiData.getMapObjectDisappearDuration() * 1000;
        long errorLong = getLastGpsDate().getTime() + ApiData.getMapObjectErrorLong() * 1000;
        long errorShort = getLastGpsDate().getTime() + ApiData.getMapObjectErrorShort() * 1000;
        setDeviceState(disappearTime, errorLong, errorShort);
    }

    private void setDeviceState(long disappear, long errorLong, long errorShort) {
        // Checks run from Missing through CommError to GpsError, and the first match wins; a
        // duration of 0 or less turns its check off. With limits of 3600, 600 and 120 seconds and
        // a fix 300 seconds old, the first two fail and the state becomes GpsError.
        if (ApiData.getMapObjectDisappearDuration() > 0 && disappear < System.currentTimeMillis()) {
            state = DeviceStates.Missing;
        } else if (ApiData.getMapObjectErrorLong() > 0 && errorLong < System.currentTimeMillis()) {
            state = DeviceStates.CommError;
        } else if (ApiData.getMapObjectErrorShort() > 0 && errorShort < System.currentTimeMillis()) {
            state = DeviceStates.GpsError;
        } else {
            state = getDeviceState();
        }
    }

    private DeviceStates getDeviceState() {
        DeviceStates newState;

        // Zero, including -0.0, and NaN mean Stopped; positive speed means Moving. Only a negative
        // speed reaches Missing here.
        if (getSpeed() == 0 || Float.isNaN(getSpeed())) {
            newState = DeviceStates.Stopped;
        } else if(Float.compare(getSpeed(), 0f) > 0) {
            newState = DeviceStates.Moving;
        } else {
            newState = DeviceStates.Missing;
        }
        return newState;
    }

    public Date getDate() {
        return this.date;
    }

    public Date getLastGpsDate() {
        return this.lastGpsDate;
    }

    public float getSpeed() {
        return this.speed;
    }

    public float getOdometer() {
        return this.odometer;
    }

    public String getAddress() {
        return this.address;
    }

    public String getRegion() {
        return this.region;
    }

    public String getSCDriver() {
        return this.scDriver;
    }

    public int getStandStill() {
        return this.standStill;
    }

    public int getIdling() {
        return this.idling;
    }

    public int getIgnition() {
        return this.ignition;
    }

    /**
     * Returns the last packet text stored by updateLastPacket.
     */
    public String getType() {
        return this.lastPacket;
    }

    public String getRouteName() {
        return this.routeName;
    }

    public float getTemperature1() {
        return this.temperature1;
    }

    public float getTemperature2() {
        return this.temperature2;
    }

    public float getTemperature3() {
        return this.temperature3;
    }

    public float getTemperature4() {
        return this.temperature4;
    }

    public Date getTemperature1Date() {
        return this.temperature1Date;
    }

    public Date getTemperature2Date() {
        return this.temperature2Date;
    }

    public Date getTemperature3Date() {
        return this.temperature3Date;
    }

    public Date getTemperature4Date() {
        return this.temperature4Date;
    }

    public float getFuelLevelPercent() {
        return this.fuelLevelPercent;
    }

    public float getFuelLevelLiter() {
        return this.fuelLevelLiter;
    }

    public DeviceStates getState() {
        return this.state;
    }

    public long getTimeDiffInSeconds() {
        return this.timeDiffInSeconds;
    }

    /**
     * Valid means a position is present, the same test setState uses before checking the timers.
     */
    public boolean isContentValid() {
        return getPosition() != null;
    }

    @Override
    public int hashCode() {
        return this.node.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        // Two devices with the same node are equal even if every other field differs.
        return o instanceof Device && this.node.equals(((Device)o).node);
    }
}
