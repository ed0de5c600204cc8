package com.vivo.floatingball.events;

public class CutstomPolicyChangeEvent extends EventBus.BaseEvent {
    public String policy;
    public boolean forbidden;
    public boolean strict;

    public CutstomPolicyChangeEvent(String policy, boolean forbidden, boolean strict) {
        this.policy = policy;
        this.forbidden = forbidden;
        this.strict = strict;
    }
}
