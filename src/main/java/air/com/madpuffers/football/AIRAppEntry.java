/*
 * Declares an application entry class that adds nothing to AppEntry.
 */
package air.com.madpuffers.football;

import air.com.adobe.appentry.AppEntry;

public class AIRAppEntry extends AppEntry {
}
