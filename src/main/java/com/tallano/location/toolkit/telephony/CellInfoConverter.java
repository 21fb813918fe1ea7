/*
 * Turns the platform's per-cell radio readings into CellRecord objects for a location lookup.
 * getAllCellInfo asks the monitor for its CellInfo list and converts each entry through
 * toCellRecord. It drops entries whose identifiers are unavailable or zero, then appends one more
 * record that fillFromMonitor builds from the monitor's cached GSM or CDMA state. Duplicates are
 * kept out through CellRecord's equals, so the first matching record wins and the result follows
 * the monitor's list order.
 */
package com.tallano.location.toolkit.telephony;

import android.content.Context;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.CellRecord;

import java.util.ArrayList;
import java.util.List;

public final class CellInfoConverter {

    /**
     * Maps one CellInfo onto a new CellRecord by checking its concrete subclass. LTE tracking area
     * code and cell identity go into the lac and cid fields, so every handled radio type fills the
     * same shape. A null or unrecognised CellInfo yields a record holding only CellRecord's
     * default field values, which the caller's filter then judges.
     */
    private static CellRecord toCellRecord(CellInfo cellInfo) {
        CellRecord cellRecord = new CellRecord();
        if (cellInfo != null) {
            if (cellInfo instanceof CellInfoGsm) {
                cellRecord.radioType = "gsm";
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();

                cellRecord.signalStrength = cellInfoGsm.getCellSignalStrength().getDbm();
                cellRecord.mcc = cellIdentityGsm.getMcc();
                cellRecord.mnc = cellIdentityGsm.getMnc();
                cellRecord.lac = cellIdentityGsm.getLac();
                cellRecord.cid = cellIdentityGsm.getCid();
            } else if (cellInfo instanceof CellInfoLte) {
                cellRecord.radioType = "lte";
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();

                cellRecord.signalStrength = cellInfoLte.getCellSignalStrength().getDbm();
                cellRecord.mcc = cellIdentityLte.getMcc();
                cellRecord.mnc = cellIdentityLte.getMnc();
                cellRecord.lac = cellIdentityLte.getTac();
                cellRecord.cid = cellIdentityLte.getCi();
            } else if (cellInfo instanceof CellInfoCdma) {
                cellRecord.radioType = "cdma";
                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
                cellRecord.signalStrength = cellInfoCdma.getCellSignalStrength()
                        .getDbm();
                // CDMA identity carries no country code, so mcc stays at its default while system
                // id, network id and base station id fill mnc, lac and cid.
                cellRecord.mnc = cellIdentityCdma.getSystemId();
                cellRecord.lac = cellIdentityCdma.getNetworkId();
                cellRecord.cid = cellIdentityCdma.getBasestationId();
            } else if (cellInfo instanceof CellInfoWcdma) {
                cellRecord.radioType = "wcdma";
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();

                cellRecord.signalStrength = cellInfoWcdma.getCellSignalStrength()
                        .getDbm();
                cellRecord.mcc = cellIdentityWcdma.getMcc();
                cellRecord.mnc = cellIdentityWcdma.getMnc();
                cellRecord.lac = cellIdentityWcdma.getLac();
                cellRecord.cid = cellIdentityWcdma.getCid();
            }
        }
        return cellRecord;
    }

    /**
     * Overwrites cellRecord with the monitor's cached network state, choosing the branch from the
     * monitor's integer network type. When the type matches no branch or the monitor returns null,
     * cellRecord is left untouched, and the caller detects that through radioType.
     */
    private static void fillFromMonitor(TelephonyStatusMonitor monitor, CellRecord cellRecord) {
        int type = monitor.getNetworkType();
        if (type == 2) {
            CdmaNetworkInfo network = monitor.getCdmaNetwork();
            if (network != null) {
                cellRecord.radioType = "cdma";
                cellRecord.signalStrength = network.getSignalStrength();
                // The CDMA info has no country code field, so a fixed mcc is written instead.
                cellRecord.mcc = 460;
                cellRecord.mnc = network.getSID();
                cellRecord.lac = network.getNID();
                cellRecord.cid = network.getCellID();
            }
        } else if (type == 1) {
            GsmNetworkInfo network = monitor.getGsmNetwork();
            if (network != null) {
                cellRecord.radioType = "gsm";
                cellRecord.signalStrength = network.getSignalStrength();
                cellRecord.mcc = network.getMCC();
                cellRecord.mnc = network.getMNC();
                cellRecord.lac = network.getLAC();
                cellRecord.cid = network.getCellID();
            }
        } else if (type == 13) {
            CdmaNetworkInfo network = monitor.getCdmaNetwork();
            if (network != null) {
                cellRecord.radioType = "lte";
                cellRecord.signalStrength = network.getSignalStrength();
                cellRecord.mcc = 460;
                cellRecord.mnc = network.getSID();
                cellRecord.lac = network.getNID();
                cellRecord.cid = network.getCellID();
            }
        }
    }

    public static List<CellRecord> getAllCellInfo(Context context, TelephonyStatusMonitor monitor) {
        List<CellRecord> cells = new ArrayList<CellRecord>();

        // The monitor can hand back null, for example when the platform query throws, so the null
        // and size check guards the loop.
        List<CellInfo> cellInfoList = monitor.getAllCellInfo(context);

        if (cellInfoList != null && cellInfoList.size() > 0) {
            for (CellInfo cellInfo : cellInfoList) {
                CellRecord cellRecord = toCellRecord(cellInfo);
                if (cellRecord != null) {
                    // skip cells with unavailable or empty identifiers
                    if (cellRecord.mcc == Integer.MAX_VALUE
                            || cellRecord.mnc == Integer.MAX_VALUE
                            || cellRecord.cid == 0
                            || cellRecord.cid == Integer.MAX_VALUE
                            || (cellRecord.mcc == 0 && cellRecord.mnc == 0
                            && cellRecord.lac == 0)) {
                        // The all-zero mcc, mnc and lac test also drops records where a nonzero
                        // cid came with no network identifiers at all.
                        continue;
                    }

                    // Relies on CellRecord's equals; when two entries match, only the first one is
                    // kept.
                    if (!cells.contains(cellRecord)) {
                        cells.add(cellRecord);
                    }
                }
            }
        }

        // A separate record built from the monitor's cached state is appended after the platform
        // list, giving a fallback when the list produced nothing usable.
        CellRecord cellRecord = new CellRecord();
        fillFromMonitor(monitor, cellRecord);

        // TextUtils.isEmpty covers a null or empty radioType, meaning fillFromMonitor found no
        // network; the literal string "null" is rejected as well. This record bypasses the
        // identifier filter above, so it can carry values, such as -1, that the filter would not
        // have checked.
        if (!TextUtils.isEmpty(cellRecord.radioType) && !"null".equals(cellRecord.radioType)
                && !cells.contains(cellRecord)) {
            cells.add(cellRecord);
        }

        return cells;
    }
}
