// Stand-in for the bokecc live SDK's DWLiveException: why a live call failed.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    public DWLiveException(String message) { super(message); }
}
