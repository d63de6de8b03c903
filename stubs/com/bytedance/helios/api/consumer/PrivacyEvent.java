// Stand-in for the Helios privacy SDK's missing core (not served): one sensitive API call as it is reported.
package com.bytedance.helios.api.consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyEvent implements ConsumerEvent {
    private final int apiId;
    private final String apiName;
    private final Throwable stack;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private int eventSource;
    private String eventType = "";
    private String eventSubType = "";
    private boolean forceReport;
    private List<JsbEvent> jsbEvents;
    private String source = "";

    public PrivacyEvent(int apiId, String apiName, Throwable stack) {
        this.apiId = apiId;
        this.apiName = apiName;
        this.stack = stack;
    }

    public int getApiId() { return apiId; }
    public String getApiName() { return apiName; }
    public Throwable getStack() { return stack; }
    public Map<String, Object> getExtraInfo() { return extraInfo; }
    public int getEventSource() { return eventSource; }
    public void setEventSource(int eventSource) { this.eventSource = eventSource; }
    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public String getEventSubType() { return eventSubType; }
    public void setEventSubType(String eventSubType) { this.eventSubType = eventSubType; }
    public boolean getForceReport() { return forceReport; }
    public void setForceReport(boolean forceReport) { this.forceReport = forceReport; }
    public List<JsbEvent> getJsbEvents() { return jsbEvents; }
    public void setJsbEvents(List<JsbEvent> jsbEvents) { this.jsbEvents = jsbEvents; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }

    @Override
    public String toString() {
        return "PrivacyEvent(" + apiId + " " + apiName + " " + eventType + "/" + eventSubType + ")";
    }
}
