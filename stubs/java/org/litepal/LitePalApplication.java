// Stand-in for LitePal's LitePalApplication: the Application base class the app extends.
package org.litepal;

import android.app.Application;

/**
 * The body is empty here, while LitePal's class keeps itself as the static context that LitePal
 * reads.
 */
public class LitePalApplication extends Application {
}
