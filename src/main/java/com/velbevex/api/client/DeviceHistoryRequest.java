/*
 * Requests a device's recorded history for a date range over HTTP and turns the reply into
 * HistoryData records for an OnHistoryDataListener. The HTTP client takes the query from getUrl
 * and hands the reply bytes to dataReceived. dataReceived decodes them as UTF-8, splits them into
 * lines, checks a four-field header naming the same device, then parses each later line as one
 * comma-separated record into a HistoryDataGroup. A nonzero response code, an empty reply or a
 * header mismatch goes through fail, which reports onError; a decoding or line-splitting exception
 * returns with no callback at all.
 */
package com.velbevex.api.client;

import android.util.Log;

import com.zennonix.location.Position;
import com.velbevex.api.ApiData;
import com.velbevex.api.data.HistoryData;
import com.velbevex.api.data.HistoryDataGroup;
import com.velbevex.api.model.Device;
import com.velbevex.api.network.HttpClient;
import com.velbevex.api.util.StringWork;
import com.velbevex.common.network.ByteBuffer;

import java.util.Date;

public class DeviceHistoryRequest implements HttpClient.HttpRequest
{
    private final VelbevexClient mVelbevexClient;
    private final Device mDevice;
    private final Date mStartDate;
    private final Date mEndDate;
    private final OnHistoryDataListener mListener;

    public DeviceHistoryRequest(VelbevexClient velbevexClient, Device device, OnHistoryDataListener listener, Date startDate, Date endDate)
    {
        mVelbevexClient = velbevexClient;
        mDevice = device;
        mListener = listener;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    public String getUrl()
    {
        // The pkt value is PLD4, the device node, the start and end dates in ApiData.yyDateFormat,
        // an empty field and 1; none of it is URL-encoded, so the commas reach the server
        // literally.
        return mVelbevexClient.defaults.getServerAddress() + ":" + mVelbevexClient.defaults.getServerPort() + "/" + "velbevex?sid=" + ApiData.sessionId + "&" + "lid=" + mVelbevexClient.localId + "&" + "enc=utf8&app=android&pkt=PLD4," + mDevice.node + "," + ApiData.yyDateFormat.dateToString(mStartDate) + "," + ApiData.yyDateFormat.dateToString(mEndDate) + ",,1";
    }

    @Override
    public void dataReceived(HttpClient client, int responseCode, ByteBuffer buffer)
    {
        // Only code 0 counts as success.
        if (responseCode != 0) {
            fail();
            return;
        }

        String response;
        try {
            response = buffer.getString("UTF-8");
        } catch (Exception e) {
            Log.d("Velbevex", e.getMessage());
            return;
        }

        String[] lines;
        try {
            lines = StringWork.parseCRLF(response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (lines.length == 0) {
            fail();
            return;
        }

        // Limit -1 keeps trailing empty fields, so a header such as PLDA,node,, still splits into
        // the four fields that the check below requires.
        String[] args = lines[0].split(",", -1);

        if (args.length != 4 || !args[0].equals(NetworkPackets.RECV_DEVICE_HISTORY) || !args[1].equals(mDevice.node)) {
            fail();
            return;
        }

        HistoryDataGroup historyDataGroup = new HistoryDataGroup();

        // Declared outside the loop, so a record whose engine fields are empty, or whose line has
        // 32 or fewer fields, reuses the previous record's values; only a parse failure resets
        // them to NaN.
        float engineTemperature = Float.NaN;
        float engineRpm = Float.NaN;

        for (int i = 1; i < lines.length; ++i) {
            args = lines[i].split(",", -1);

            int j = -1;
            while (++j < args.length) {
                // Values arrive with embedded commas written as a backslash followed by v; they
                // are restored only after splitting, so they cannot break field boundaries.
                args[j] = args[j].replace("\\v", ",");
            }

            String packetTypeDescription = mVelbevexClient.historyDataTypes.get(args[0]);
            if (packetTypeDescription == null) {
                Log.d("Velbevex", "History packet not found: " + args[0]);
                continue;
            }

            Date date;
            try {
                date = ApiData.yyDateFormat.stringToDate(args[3]);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            StringBuffer description = new StringBuffer();

            // Fields 17 to 26 form the description: the first non-empty one starts it and each
            // later non-empty one follows a comma and space, so fields A, empty, B give "A, B".
            // Lines of 17 or fewer fields give an empty string.
            int max = args.length > 26 ? 27 : args.length;
            j = 16;
            while (++j < max) {
                if (args[j].length() != 0) {
                    description.append(args[j]);
                    break;
                }
            }

            while (++j < max) {
                if (args[j].length() != 0) {
                    description.append(", ");
                    description.append(args[j]);
                }
            }

            // Battery, signal and satellite count each stay -1 when the field is missing or
            // non-numeric.
            int batt = -1;
            try {
                batt = Integer.parseInt(args[12]);
            } catch (Exception e) {}

            int signal = -1;
            try {
                signal = Integer.parseInt(args[13]);
            } catch (Exception e) {}

            int satCount = -1;
            try {
                satCount = Integer.parseInt(args[14]);
            } catch (Exception e) {}

            Position pos;
            try {
                pos = new Position(Double.parseDouble(args[6]), Double.parseDouble(args[5]));
            } catch (Exception e) {
                pos = null;
            }

            if (args.length > 32) {
                try {
                    if (args[30].length() > 0) {
                        engineTemperature = Float.parseFloat(args[30]);
                    }
                } catch (Exception e) {
                    engineTemperature = Float.NaN;
                }

                try {
                    if (args[31].length() > 0) {
                        engineRpm = Float.parseFloat(args[31]);
                    }
                } catch (Exception e) {
                    engineRpm = Float.NaN;
                }
            }

            try {
                // The constructor arguments read fields 7 to 9, 15 and 30 directly, so a line of
                // 30 or fewer fields, or a non-numeric float in one of them, throws and the record
                // is dropped. The index is the count plus one, which numbers only accepted
                // records, starting at 1.
                historyDataGroup.addHistoryData(new HistoryData(
                    historyDataGroup.getCount() + 1,
                    packetTypeDescription,
                    date,
                    pos,
                    args[7].length() > 0 ? Float.parseFloat(args[7]) : Float.NaN,
                    args[8].length() > 0 ? Float.parseFloat(args[8]) : Float.NaN,
                    args[9].length() > 0 ? Float.parseFloat(args[9]) : Float.NaN,
                    description.toString(),
                    args[30].length() > 0 ? Float.parseFloat(args[30]) : Float.NaN,
                    args[15],
                    batt,
                    satCount,
                    signal,
                    engineTemperature,
                    engineRpm
                ));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mListener != null) {
            mListener.onHistoryDataReceived(historyDataGroup.historyDataList);
        }
    }

    /**
     * Blocks the calling thread on this object's monitor for up to one second, or less if
     * something notifies it, before calling onError.
     */
    private void fail()
    {
        // Wait a second before reporting the error.
        synchronized (this) {
            try {
                wait(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mListener != null) {
            mListener.onError("ConnectionFailedError");
        }
    }

    @Override
    public boolean isValid()
    {
        return true;
    }
}
