// Stand-in for the vendor fault-report builder vivo.app.ffpm.FFPMBuilder: buildAndRecord() records
// the report in RECORDED and sends nothing.
package vivo.app.ffpm;

import java.util.ArrayList;
import java.util.List;

public class FFPMBuilder {
    /** One entry per report: module id, session id, event code, trouble, subtype, reason, info key. */
    public static final List<Object[]> RECORDED = new ArrayList<>();

    private final Object[] report;

    public FFPMBuilder(int moduleId, String sessionId, int eventCode, int trouble) {
        report = new Object[]{moduleId, sessionId, eventCode, trouble, null, null, null};
    }

    public FFPMBuilder setSubType(String subType) { report[4] = subType; return this; }
    public FFPMBuilder setReason(String reason) { report[5] = reason; return this; }
    public FFPMBuilder setInfoKey(String infoKey) { report[6] = infoKey; return this; }

    public void buildAndRecord() {
        synchronized (RECORDED) {
            RECORDED.add(report.clone());
        }
    }
}
