// Stand-in for the analytics library's type of the app data sent with each event.
package com.ralnero.analytics.confluence;

public interface EventData {
}
