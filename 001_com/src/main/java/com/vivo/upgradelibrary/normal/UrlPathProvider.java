/*
 * Resolves the address of the self-upgrade query. A non-empty settings value wins on every call.
 * Otherwise the address is built once, from a fixed domestic host or from an overseas domain
 * chosen by country and passed through DomainHelper, and cached in url.
 */
package com.vivo.upgradelibrary.normal;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.domain.DomainHelper;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UrlProvider;
import com.vivo.upgradelibrary.common.utils.RegionUtils;
import com.vivo.upgradelibrary.common.utils.SettingsUtil;

public final class UrlPathProvider implements UrlProvider {

	/**
	 * Cache of the built address; the settings override is never stored here.
	 */
	private String url;

	@Override
	public final String getUpgradeUrl(Context pContext) {
		// The setting points the query at the local stand-in server; it is read on every query.
		String localUrl = SettingsUtil.getString(pContext.getContentResolver(), "upgrade_server_url");
		if (!TextUtils.isEmpty(localUrl)) {
			return localUrl;
		}
		// Region and country are read only on the first build, so this instance does not pick up
		// later changes.
		if (TextUtils.isEmpty(this.url)) {
			if (!RegionUtils.isOverseas()) {
				this.url = "https://appupgrade.example/appSelfUpgrade";
			} else {
				String countryCode = RegionUtils.getCountryCode();
				Logger.info("NormalUrlPathImpl", "current country code: " + countryCode);
				String domain = null;
				// IN and RU get their own default domains; every other country uses the third.
				if ("IN".equals(countryCode)) {
					domain = "exappupgrade.example";
				} else if ("RU".equals(countryCode)) {
					domain = "ru-exappupgrade.example";
				} else {
					domain = "asia-exappupgrade.example";
				}
				Logger.info("NormalUrlPathImpl", "before domain helper, self upgrade domain: " + domain);
				// DomainHelper gets the default domain and the lookup key, and may return a
				// different runtime domain, which becomes the host.
				DomainHelper domainHelper = new DomainHelper(pContext);
				// 检查更新对应的KEY: appupgrade_checkupgrade_key
				String runtimeDomain = domainHelper.getDomain(
						"appupgrade_checkupgrade_key", domain, "com.vivo.upgradelibrary");
				Logger.info("NormalUrlPathImpl", "after domain helper, self upgrade domain: " + runtimeDomain);
				this.url = "https://" +  runtimeDomain + "/appSelfUpgrade";
			}
		}
		return this.url;
	}

}
