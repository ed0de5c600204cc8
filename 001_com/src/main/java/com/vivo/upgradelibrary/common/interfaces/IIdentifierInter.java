package com.vivo.upgradelibrary.common.interfaces;

/** Device identifiers that the query puts into its parameters. */
public interface IIdentifierInter {
    String getVaid();

    String getGaid();

    boolean getGaidLimited();

    String getGuid();

    String getImei();

    String getSn();
}
