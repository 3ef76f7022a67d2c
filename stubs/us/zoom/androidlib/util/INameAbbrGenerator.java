/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.util;

/** Makes the short form of a name shown on an initials avatar. */
public interface INameAbbrGenerator {
    String getNameAbbreviation(String name, boolean isRTL);
}
