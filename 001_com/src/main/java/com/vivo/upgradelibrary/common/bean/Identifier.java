package com.vivo.upgradelibrary.common.bean;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;

/** Base identifier supplier: the app overrides the ids it has, the others stay empty. */
public class Identifier implements IIdentifierInter {
    public String getAaid() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    @Override
    public String getVaid() {
        return null;
    }

    @Override
    public String getGaid() {
        return null;
    }

    @Override
    public boolean getGaidLimited() {
        return false;
    }

    @Override
    public String getGuid() {
        return null;
    }

    @Override
    public String getImei() {
        return null;
    }

    @Override
    public String getSn() {
        return null;
    }
}
