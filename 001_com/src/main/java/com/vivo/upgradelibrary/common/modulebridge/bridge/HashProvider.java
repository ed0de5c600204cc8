package com.vivo.upgradelibrary.common.modulebridge.bridge;

public interface HashProvider {
    String getFileSha256(String filePath);

    String getFileChecksum(String... file);

    String identity(String value);
}
