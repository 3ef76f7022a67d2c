/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.data;

/** A screen that event actions run on. */
public interface EventTarget {
}
