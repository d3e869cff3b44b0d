// Stand-in for the AppLog analytics SDK (not served): the logger callback the app hands to it.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
