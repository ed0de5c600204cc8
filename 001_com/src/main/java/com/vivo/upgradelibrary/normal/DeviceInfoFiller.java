/*
 * Adds device identifiers to the request parameter map, choosing them by region and device name
 * from the identifier supplied by ModuleBridge. Overseas builds add guid, gaid and id_limited, and
 * other builds add vaid when it is supported. An imei entry follows when
 * RegionUtils.isImeiSupported is false, and a domestic device named exactly "tablet" also gets sn.
 * Missing guid, gaid or vaid values and invalid imei values are written as empty strings.
 */
package com.vivo.upgradelibrary.normal;

import android.content.Context;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.InfoFiller;
import com.vivo.upgradelibrary.common.utils.BuildUtil;
import com.vivo.upgradelibrary.common.utils.HashUtils;
import com.vivo.upgradelibrary.common.utils.RegionUtils;
import com.vivo.upgradelibrary.common.utils.VaidUtils;
import com.vivo.upgradelibrary.normal.imei.ImeiUtils;

import java.util.Map;

public class DeviceInfoFiller implements InfoFiller {

	@Override
	public final void fillDeviceInfo(Context pContext, Map encryptParam) {
        IIdentifierInter identifierImpl = ModuleBridge.getInstance().getIdentifier();
        // Overseas with no identifier, no guid or gaid entries are written at all.
        if (RegionUtils.isOverseas()) {
            if (null != identifierImpl) {
                fillGuidInfo(encryptParam, identifierImpl);
                fillGaidInfo(encryptParam, identifierImpl);
            }
		} else {
            if (VaidUtils.isSupported()) {
                if (null != identifierImpl) {
                    fillVaidInfo(encryptParam, identifierImpl);
                } else {
                    Logger.info("NormalDeviceIdentifierImpl", "your identifier is null!");
                }
            }
        }

		// A domestic device named "tablet" writes an empty imei and leaves this block through the
		// label, skipping the validity check.
		imeiBlock:
		if (!RegionUtils.isImeiSupported()) {
			String imeiValue = "";
			if (RegionUtils.isOverseas()) {
				// 海外在应用侧直接读取IMEI并进行md5加密
                imeiValue = HashUtils.md5(ImeiUtils.getImei(pContext));
			} else {
				// The device name is compared as returned, without lowercasing.
				if ("tablet".equals(BuildUtil.getDeviceName())) {
					encryptParam.put("imei", "");
					break imeiBlock;
				}
				IIdentifierInter temp = ModuleBridge.getInstance().getIdentifier();
				if (null != temp) {
					imeiValue = temp.getImei();
				}
			}
			// A value that fails isValidImei is sent as an empty string; this includes the empty
			// default kept when no identifier exists.
			if (ImeiUtils.isValidImei(imeiValue)) {
				encryptParam.put("imei", imeiValue);
			} else {
				encryptParam.put("imei", "");
			}
		}

		// Separate from the imei block, so it runs whether or not IMEI is supported.
		if (!RegionUtils.isOverseas() && "tablet".equals(BuildUtil.getDeviceName())) {
			IIdentifierInter temp = ModuleBridge.getInstance().getIdentifier();
			if (null != temp) {
				encryptParam.put("sn", temp.getSn());
			}
		}
	}

    private void fillVaidInfo(Map<String, String> encryptParam, IIdentifierInter identifierImpl) {
        if (identifierImpl.getVaid() != null) {
            encryptParam.put("vaid", identifierImpl.getVaid());
        } else {
            encryptParam.put("vaid", "");
            Logger.info("NormalDeviceIdentifierImpl", "VAID is null!");
        }
    }

    private void fillGaidInfo(Map<String, String> encryptParam, IIdentifierInter identifierImpl) {
        if (identifierImpl.getGaid() != null) {
            encryptParam.put("gaid", identifierImpl.getGaid());
        } else {
            encryptParam.put("gaid", "");
            Logger.info("NormalDeviceIdentifierImpl", "identifier or GAID is null!");
        }
        // id_limited is written even when the GAID itself is missing.
        encryptParam.put("id_limited", String.valueOf(identifierImpl.getGaidLimited()));
    }

    private void fillGuidInfo(Map<String, String> encryptParam, IIdentifierInter identifierImpl) {
        if (identifierImpl.getGuid() != null) {
            encryptParam.put("guid", identifierImpl.getGuid());
        } else {
            encryptParam.put("guid", "");
            Logger.info("NormalDeviceIdentifierImpl", "identifier or GUID is null!");
        }
    }
}
