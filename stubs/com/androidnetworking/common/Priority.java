// Stand-in for Fast Android Networking's request priority; OkHttp does not use it.
package com.androidnetworking.common;

public enum Priority {
    LOW, HIGH
}
