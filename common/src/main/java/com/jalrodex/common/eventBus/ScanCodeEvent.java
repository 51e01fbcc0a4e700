package com.jalrodex.common.eventBus;

/**
 * A code scan ended; the result string "mipca_activity_capture_scan_fail" marks a failed scan.
 */
public class ScanCodeEvent {
    private String resultString;

    public ScanCodeEvent(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
