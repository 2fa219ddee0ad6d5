// Stand-in for Fast Android Networking's error: a failed call, or an answer that is not 2xx.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }
}
