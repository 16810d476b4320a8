// Stand-in for the old AdMob SDK's AdRequest, which no registry serves: a request with no options.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        /**
         * The SDK's ErrorCode has more values, such as NO_FILL.
         */
        NETWORK_ERROR
    }
}
