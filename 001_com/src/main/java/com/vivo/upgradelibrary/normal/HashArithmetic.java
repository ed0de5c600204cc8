/*
 * Supplies file hashes to the HashProvider bridge by delegating to HashUtils. An empty path yields
 * null, and identity returns its input unchanged.
 */
package com.vivo.upgradelibrary.normal;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.HashProvider;
import com.vivo.upgradelibrary.common.utils.HashUtils;

import java.io.File;

public final class HashArithmetic implements HashProvider {

	@Override
	public final String getFileSha256(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		Logger.debug("NormalHashArithmetic", "getSha256 path: " + filePath);
		return HashUtils.sha256(filePath);
	}

	@Override
	public final String getFileChecksum(String... file) {
		if (file == null || file.length == 0) {
			return null;
		}
		// Only the first path is used; any further arguments are ignored.
		String filePath = file[0];
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		long checkSum = HashUtils.checksum(new File(filePath));
		// The raw checksum is normalized and returned as a decimal string.
		return Long.toString(HashUtils.normalize(checkSum));
	}

	@Override
	public final String identity(String value) {
		return value;
	}

}
